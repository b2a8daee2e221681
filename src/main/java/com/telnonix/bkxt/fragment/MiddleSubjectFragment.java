/*
 * Offers six junior-middle-school subjects as tappable labels and turns a tap into a student
 * search. initView binds each label with the fragment as its click listener, and onClick maps the
 * view id to a subject name for toActivity. A logged-out user is sent to the login flow. Otherwise
 * the city chosen in the hosting AllSubjectActivity is read, and StudentSearchActivity is started
 * with subject, fixed grade, grade detail and area extras.
 */
package com.telnonix.bkxt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnonix.app.TelnonixFragment;
import com.telnonix.bkxt.AllSubjectActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.StudentSearchActivity;
import com.telnonix.bkxt.ext.UserService;

public class MiddleSubjectFragment extends TelnonixFragment {

    private View view;
    private TextView shuxue;
    private TextView yingyu;
    private TextView wuli;
    private TextView huaxue;
    private TextView kouyu;
    private TextView yuwen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_middle_subject, container, false);
        // initView looks up views inside the inflated layout, so it must run after the view field
        // is assigned.
        initView();

        return view;
    }

    private void initView() {
        yuwen = (TextView) view.findViewById(R.id.fragment_middle_subject_tv_yuwen);
        yuwen.setOnClickListener(this);
        shuxue = (TextView) view.findViewById(R.id.fragment_middle_subject_tv_shuxue);
        shuxue.setOnClickListener(this);
        yingyu = (TextView) view.findViewById(R.id.fragment_middle_subject_tv_yingyu);
        yingyu.setOnClickListener(this);
        wuli = (TextView) view.findViewById(R.id.fragment_middle_subject_tv_wuli);
        wuli.setOnClickListener(this);
        huaxue = (TextView) view.findViewById(R.id.fragment_middle_subject_tv_huaxue);
        huaxue.setOnClickListener(this);
        kouyu = (TextView) view.findViewById(R.id.fragment_middle_subject_tv_kouyu);
        kouyu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click; ids not matched below fall through and do
        // nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_middle_subject_tv_yuwen:
                toActivity("语文");
                break;
            case R.id.fragment_middle_subject_tv_shuxue:
                toActivity("数学");
                break;
            case R.id.fragment_middle_subject_tv_yingyu:
                toActivity("英语");
                break;
            case R.id.fragment_middle_subject_tv_wuli:
                toActivity("物理");
                break;
            case R.id.fragment_middle_subject_tv_huaxue:
                toActivity("化学");
                break;
            case R.id.fragment_middle_subject_tv_kouyu:
                toActivity("口语");
                break;
        }
    }

    private void toActivity(String subject) {
        UserService service = UserService.service(getActivity());
        if (!service.isLogin()) {
            // Nothing is launched in the logged-out branch; any exception from requireLogin is
            // printed and dropped, so the tap simply ends there.
            try {
                service.requireLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The host must be AllSubjectActivity or this cast throws, and getCityString must not
            // return null for equals to work. When the city text equals the literal 城市, an empty
            // area is sent instead.
            String area = ((AllSubjectActivity) getActivity()).getCityString();
            if (area.equals("城市")) {
                area = "";
            }
            Intent intent = new Intent(getContext(), StudentSearchActivity.class);
            intent.putExtra("subject", subject);
            intent.putExtra("grade", "初中");
            // gradeDetail is a two-character string made of two double quotes, not an empty
            // string.
            intent.putExtra("gradeDetail", "\"\"");
            intent.putExtra("member_areainfo", area);
            startActivity(intent);
        }
    }
}

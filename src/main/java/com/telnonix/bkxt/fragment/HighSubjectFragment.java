/*
 * Shows seven subject labels and, when one is tapped, opens the student search screen for that
 * subject with a fixed grade. initView runs after onCreateView inflates the layout, because it
 * looks up each label in that view and registers the fragment as the click listener. onClick maps
 * the tapped view's id to a subject literal and passes it to toActivity, which either asks for
 * login or builds the search intent using the city read from the host activity.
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

public class HighSubjectFragment extends TelnonixFragment {
    /**
     * Root of the inflated layout, set in onCreateView; initView does every label lookup against
     * it.
     */
    private View view;
    private TextView yuwen;
    private TextView shuxue;
    private TextView yingyu;
    private TextView wuli;
    private TextView huaxue;
    private TextView kouyu;
    private TextView shengwu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_high_subject, container, false);
        initView();
        return view;
    }

    private void initView() {
        yuwen = (TextView) view.findViewById(R.id.fragment_high_subject_tv_yuwen);
        yuwen.setOnClickListener(this);
        shuxue = (TextView) view.findViewById(R.id.fragment_high_subject_tv_shuxue);
        shuxue.setOnClickListener(this);
        yingyu = (TextView) view.findViewById(R.id.fragment_high_subject_tv_yingyu);
        yingyu.setOnClickListener(this);
        wuli = (TextView) view.findViewById(R.id.fragment_high_subject_tv_wuli);
        wuli.setOnClickListener(this);
        huaxue = (TextView) view.findViewById(R.id.fragment_high_subject_tv_huaxue);
        huaxue.setOnClickListener(this);
        kouyu = (TextView) view.findViewById(R.id.fragment_high_subject_tv_kouyu);
        kouyu.setOnClickListener(this);
        shengwu = (TextView) view.findViewById(R.id.fragment_high_subject_tv_shengwu);
        shengwu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base fragment's click handling runs first; ids not listed below reach the default
        // branch and do nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_high_subject_tv_yuwen:
                toActivity("语文");
                break;
            case R.id.fragment_high_subject_tv_shuxue:
                toActivity("数学");
                break;
            case R.id.fragment_high_subject_tv_yingyu:
                toActivity("英语");
                break;
            case R.id.fragment_high_subject_tv_wuli:
                toActivity("物理");
                break;
            case R.id.fragment_high_subject_tv_huaxue:
                toActivity("化学");
                break;
            case R.id.fragment_high_subject_tv_kouyu:
                toActivity("口语");
                break;
            case R.id.fragment_high_subject_tv_shengwu:
                toActivity("生物");
                break;
            default:
                break;
        }
    }

    private void toActivity(String subjectString) {
        String cityString;
        UserService userService = UserService.service(getActivity());
        // A user who isn't logged in is only sent to login; the tapped subject is not kept, so the
        // search needs another tap afterwards.
        if (!userService.isLogin()) {
            try {
                userService.requireLogin();
            } catch (Exception e) {
                // A failure from requireLogin is printed and swallowed, so the tap ends without
                // navigation.
                e.printStackTrace();
            }
        } else{
            // The host must be an AllSubjectActivity, or the cast throws; its city string must
            // also be non-null for the equals call below.
            String cityString2 = ((AllSubjectActivity)getActivity()).getCityString();
            // When the host reports the literal compared here, an empty area string is sent
            // instead of that literal.
            if (cityString2.equals("城市")) {
                cityString = "";
            } else {
                cityString = cityString2;
            }
            Intent intent = new Intent(getContext(), StudentSearchActivity.class);
            intent.putExtra("subject", subjectString);
            intent.putExtra("grade", "高中");
            // gradeDetail is a two-character string of double quotes, not an empty string.
            intent.putExtra("gradeDetail", "\"\"");
            intent.putExtra("member_areainfo", cityString);
            startActivity(intent);
        }
    }
}

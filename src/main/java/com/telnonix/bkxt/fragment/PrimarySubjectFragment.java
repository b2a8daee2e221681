/*
 * Offers five subject buttons and opens StudentSearchActivity with the chosen subject, a fixed
 * grade of "小学" and the host activity's city. initView wires every TextView to this fragment's
 * onClick, which maps the clicked view id to a subject label and passes it to toActivity.
 * toActivity checks login first and sends only a logged-in user on. The host must be an
 * AllSubjectActivity so that its city can be read.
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

public class PrimarySubjectFragment extends TelnonixFragment {
    private View view;
    /**
     * These fields are filled in by initView and serve only as click targets; the view id, not the
     * field, decides which subject is sent.
     */
    private TextView yuwen, shuxue, yingyu, aoshu, kouyu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_primary_subject, container, false);
        initView();
        return view;
    }

    private void initView() {
        yuwen = (TextView) view.findViewById(R.id.fragment_primary_subject_tv_yuwen);
        yuwen.setOnClickListener(this);
        shuxue = (TextView) view.findViewById(R.id.fragment_primary_subject_tv_shuxue);
        shuxue.setOnClickListener(this);
        yingyu = (TextView) view.findViewById(R.id.fragment_primary_subject_tv_yingyu);
        yingyu.setOnClickListener(this);
        aoshu = (TextView) view.findViewById(R.id.fragment_primary_subject_tv_aoshu);
        aoshu.setOnClickListener(this);
        kouyu = (TextView) view.findViewById(R.id.fragment_primary_subject_tv_kouyu);
        kouyu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, before the subject switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_primary_subject_tv_yuwen:
                toActivity("语文");
                break;
            case R.id.fragment_primary_subject_tv_shuxue:
                toActivity("数学");
                break;
            case R.id.fragment_primary_subject_tv_yingyu:
                toActivity("英语");
                break;
            case R.id.fragment_primary_subject_tv_aoshu:
                toActivity("作业辅导");
                break;
            case R.id.fragment_primary_subject_tv_kouyu:
                toActivity("口语");
                break;
            // A click from any other view id starts nothing.
            default:
                break;
        }
    }

    private void toActivity(String subject) {
        UserService service = UserService.service(getActivity());
        // When the user is not logged in, requireLogin is called and no search opens. Any
        // exception it throws is printed and swallowed, so the click does not crash the screen.
        if (!service.isLogin()) {
            try {
                service.requireLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Casting getActivity() throws if this fragment is placed in any other activity.
            String addressstr = ((AllSubjectActivity)getActivity()).getCityString();
            String address;
            // the default "city" label means no city was chosen
            if(addressstr.equals("城市")){
                address = "";
            }else{
                address = addressstr;
            }
            Intent intent = new Intent(getContext(), StudentSearchActivity.class);
            intent.putExtra("subject", subject);
            intent.putExtra("grade", "小学");
            // gradeDetail is sent as the two-character text of a pair of double quotes, not as an
            // empty string.
            intent.putExtra("gradeDetail", "\"\"");
            // Example: a city label of "城市" sends an empty member_areainfo, while a label such as
            // any chosen city name is passed through unchanged.
            intent.putExtra("member_areainfo", address);
            startActivity(intent);
        }
    }
}

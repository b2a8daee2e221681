/*
 * Displays nine art subject labels and, on a tap, opens a student search filtered by that subject,
 * its category and the city chosen in the host activity. onCreateView inflates the layout, and
 * initView binds each label with the fragment as its click listener. onClick maps the label's id
 * to a subject and category pair and hands them to toActivity. A user who is not logged in is sent
 * to requireLogin instead of the search.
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

public class ArticalSubjectFragment extends TelnonixFragment {
    /**
     * Root view from onCreateView; initView looks up all the labels in it, so it must be assigned
     * before initView runs.
     */
    private View view;
    private TextView gangqin;
    private TextView xiaotiqin;
    private TextView guzheng;
    private TextView sumiao;
    private TextView guohua;
    private TextView youhua;
    private TextView xinwen;
    private TextView hunsha;
    private TextView shangye;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_artical_subject, container, false);
        initView();
        return view;
    }

    private void initView() {
        gangqin = (TextView) view.findViewById(R.id.fragment_artical_subject_tv_gangqin);
        // Every label shares the fragment as its click listener, and onClick tells them apart by
        // view id.
        gangqin.setOnClickListener(this);
        xiaotiqin = (TextView) view.findViewById(R.id.fragment_artical_subject_tv_xiaotiqin);
        xiaotiqin.setOnClickListener(this);
        guzheng = (TextView) view.findViewById(R.id.fragment_artical_subject_tv_guzheng);
        guzheng.setOnClickListener(this);
        sumiao = (TextView) view.findViewById(R.id.fragment_artical_subject_tv_sumiao);
        sumiao.setOnClickListener(this);
        guohua = (TextView) view.findViewById(R.id.fragment_artical_subject_tv_guohua);
        guohua.setOnClickListener(this);
        youhua = (TextView) view.findViewById(R.id.fragment_artical_subject_tv_youhua);
        youhua.setOnClickListener(this);
        xinwen = (TextView) view.findViewById(R.id.fragment_artical_subject_tv_xinwen);
        xinwen.setOnClickListener(this);
        hunsha = (TextView) view.findViewById(R.id.fragment_artical_subject_tv_hunsha);
        hunsha.setOnClickListener(this);
        shangye = (TextView) view.findViewById(R.id.fragment_artical_subject_tv_shangye);
        shangye.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; ids not listed here fall through to the empty
        // default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_artical_subject_tv_gangqin:
                // Each case passes the subject first and its category second; the three instrument
                // labels share one category, the three painting labels another, and the three
                // photography labels a third.
                toActivity("钢琴","音乐");
                break;
            case R.id.fragment_artical_subject_tv_xiaotiqin:
                toActivity("小提琴","音乐");
                break;
            case R.id.fragment_artical_subject_tv_guzheng:
                toActivity("古筝","音乐");
                break;
            case R.id.fragment_artical_subject_tv_sumiao:
                toActivity("素描","美术");
                break;
            case R.id.fragment_artical_subject_tv_guohua:
                toActivity("国画","美术");
                break;
            case R.id.fragment_artical_subject_tv_youhua:
                toActivity("油画","美术");
                break;
            case R.id.fragment_artical_subject_tv_xinwen:
                toActivity("新闻摄影","摄影");
                break;
            case R.id.fragment_artical_subject_tv_hunsha:
                toActivity("婚纱摄影","摄影");
                break;
            case R.id.fragment_artical_subject_tv_shangye:
                toActivity("商业摄影","摄影");
                break;
            default:
                break;
        }
    }

    private void toActivity(String subject,String gradeDetail) {
        UserService service=UserService.service(getActivity());
        if (!service.isLogin()){
            // Any exception from requireLogin is only printed, so the tap does nothing further.
            try {
                service.requireLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // The cast assumes the host is AllSubjectActivity; hosting this fragment in any other
            // activity throws ClassCastException here.
            String cityString=((AllSubjectActivity)getActivity()).getCityString();
            // the placeholder label means no city was chosen
            if (cityString.equals("城市")){
                cityString="";
            }
            Intent intent=new Intent(getContext(), StudentSearchActivity.class);
            // The grade extra is the same fixed value for every label, while gradeDetail and
            // subject come from the tapped label; member_areainfo is empty when no city was
            // chosen.
            intent.putExtra("grade","艺术");
            intent.putExtra("gradeDetail",gradeDetail);
            intent.putExtra("subject",subject);
            intent.putExtra("member_areainfo",cityString);
            startActivity(intent);
        }
    }
}

/*
 * Shows a help screen of five rows, each opening an in-app web page with its own title. initView
 * binds every row and registers the activity as their click listener. onClick then maps the tapped
 * row's id to a help page path appended to the server host from Ants.HOST().
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnonix.ants.Ants;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;

/**
 * Rows rl1 to rl5 map in order to the account usage, teacher, order payment and refund, course,
 * and appeal pages.
 */
public class StudentHelpActivity extends TelnonixToolbarActivityTwo {
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private RelativeLayout rl4;
    private RelativeLayout rl5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_help);
        setToolBarText("帮助说明");
        // initView must run after setContentView, since findViewById searches the layout inflated
        // there.
        initView();
    }

    private void initView() {
        rl1 = (RelativeLayout) findViewById(R.id.activity_student_help_rl_1);
        // Passing this works because the base activity acts as a View.OnClickListener; all five
        // rows share the one onClick below.
        rl1.setOnClickListener(this);
        rl2 = (RelativeLayout) findViewById(R.id.activity_student_help_rl_2);
        rl2.setOnClickListener(this);
        rl3 = (RelativeLayout) findViewById(R.id.activity_student_help_rl_3);
        rl3.setOnClickListener(this);
        rl4 = (RelativeLayout) findViewById(R.id.activity_student_help_rl_4);
        rl4.setOnClickListener(this);
        rl5 = (RelativeLayout) findViewById(R.id.activity_student_help_rl_5);
        rl5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; any id not listed in the switch does nothing more
        // here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_student_help_rl_1:
                // For a host h, this row opens h + "/Seqi/helpcentre/MyAccounts1.jsp" under the
                // account usage title.
                ActivityDispatchCenter.openWebview(StudentHelpActivity.this,Ants.HOST()+"/Seqi/helpcentre/MyAccounts1.jsp","账号使用说明");
                break;
            case R.id.activity_student_help_rl_2:
                ActivityDispatchCenter.openWebview(StudentHelpActivity.this,Ants.HOST()+"/Seqi/helpcentre/TeacherXiangguan.jsp","老师相关问题");
                break;
            case R.id.activity_student_help_rl_3:
                ActivityDispatchCenter.openWebview(StudentHelpActivity.this,Ants.HOST()+"/Seqi/helpcentre/Indent.jsp","订单支付和退款问题");
                break;
            case R.id.activity_student_help_rl_4:
                ActivityDispatchCenter.openWebview(StudentHelpActivity.this,Ants.HOST()+"/Seqi/helpcentre/subjecycorrelation.jsp","课程相关问题");
                break;
            case R.id.activity_student_help_rl_5:
                ActivityDispatchCenter.openWebview(StudentHelpActivity.this,Ants.HOST()+"/Seqi/helpcentre/appeal.jsp","我要申诉");
                break;
        }
    }
}

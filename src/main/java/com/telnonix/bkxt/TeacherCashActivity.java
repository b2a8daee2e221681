/*
 * Shows the teacher's cash figures, with links to a withdrawal screen and a cash detail screen.
 * onCreate binds the views first and then requests /BookMis/app/Rmb/sum. The success callback
 * writes the rmbNum, income30 and rmbext fields of the returned record into three text views, each
 * prefixed with a yuan sign.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;

public class TeacherCashActivity extends TelnonixToolbarActivityTwo {

    private TextView cash;
    private TextView shouRu;
    private TextView total;
    private TextView tixian;
    private TextView detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_purse_cash_layout);
        setToolBarText("我的现金");

        // initView must come before loadData, because the response callback writes to the views it
        // binds.
        initView();
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        AntsGet antsGet=new AntsGet();
        antsGet.setRefresh(true);
        antsGet.setUrl("/BookMis/app/Rmb/sum");
        antsGet.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record t) {
                // Each value is shown as a string after the sign, so an rmbNum of "12.50" displays
                // as "￥12.50".
                cash.setText(String.format("￥%s",t.getString("rmbNum")));
                shouRu.setText(String.format("￥%s",t.getString("income30")));
                total.setText(String.format("￥%s",t.getString("rmbext")));
            }

            @Override
            public void onRequestFailure(Request request, Throwable t) {

            }
        });
        antsGet.setAntsQueue(antsQueue());
        antsGet.request();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        cash = (TextView) findViewById(R.id.activity_teacher_purse_cash_tv_count);

        shouRu = (TextView) findViewById(R.id.activity_teacher_purse_cash_tv_shouru);

        total = (TextView) findViewById(R.id.activity_teacher_purse_cash_tv_total);

        tixian = (TextView) findViewById(R.id.activity_teacher_purse_cash_tv_tixian);
        // Only tixian and detail take clicks, and both route to onClick below.
        tixian.setOnClickListener(this);

        detail = (TextView) findViewById(R.id.activity_teacher_purse_cash_tv_mingxi);
        detail.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_teacher_purse_cash_tv_tixian:
                startActivity(PostalCashActivity.class);
                break;
            case R.id.activity_teacher_purse_cash_tv_mingxi:
                startActivity(CashDetailActivity.class);
                break;
        }
    }
}

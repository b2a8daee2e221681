/*
 * Shows the amount paid for an order and offers three follow-up actions. onCreate inflates the
 * layout and binds the three clickable text views. It then sends a GET for the order cost, keyed
 * by the "course_id" intent extra; the success callback fills in the amount and stores the teacher
 * id. The click handler reuses the same extra to open the order detail screen, passes the stored
 * teacher id to the chat entry point, or starts sharing.
 */
package com.telnonix.bkxt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.im.Ims;
import com.telnonix.bkxt.thridp.Share;

/**
 * 支付成功
 */
public class PaySuccessActivity extends TelnonixToolbarActivityTwo {
    /**
     * payNum receives the fetched cost; the other three are the clickable actions handled in
     * onClick.
     */
    private TextView payNum,orderDetail,contactTo,shareCourse;
    private String payNumString;
    /**
     * Only a successful cost request sets this, so it stays null until that response arrives.
     */
    private String teacherId;//记录老师id用于聊天界面;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        setToolBarText("支付成功");
        initView();
    }

    private void initView() {
        payNum = (TextView) findViewById(R.id.activity_pay_success_tv_payNum);
        orderDetail = (TextView) findViewById(R.id.activity_pay_success_tv_orderDetail);
        orderDetail.setOnClickListener(this);

        contactTo = (TextView) findViewById(R.id.activity_pay_success_tv_contactTo);
        contactTo.setOnClickListener(this);
        shareCourse = (TextView) findViewById(R.id.activity_pay_success_tv_share);
        shareCourse.setOnClickListener(this);

        setCourseData();
    }

    /**
     * @desc 请求服务器获取课程数据
     * */
    private void setCourseData() {
        AntsGet antsGet = new AntsGet();
        antsGet.setUrl("/Seqi/select_dingdancost.ohtml");
        // getExtras() must not return null, so the launching intent has to carry at least the
        // "course_id" extra.
        antsGet.param("id",getIntent().getExtras().getString("course_id"));
        antsGet.setProgress(new PostProgress(this,null));
        antsGet.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record t) {
                // The cost and teacher id sit inside the nested "rows" record, not at the top
                // level of the reply.
                Record data = t.getRecord("rows");
                payNumString = data.getString("cost");
                payNum.setText(payNumString);
                teacherId = data.getString("teacherid");
            }

            @Override
            public void onRequestFailure(Request request, Throwable throwable) {

            }
        });
        antsGet.setAntsQueue(antsQueue());
        antsGet.request();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.activity_pay_success_tv_orderDetail:
                //订单详情
                String orderId = getIntent().getExtras().getString("course_id");
                Intent intent = new Intent();
                intent.setClass(this, OrdersDetailActivity.class);
                intent.putExtra("id", orderId);
                startActivity(intent);

                break;
            case R.id.activity_pay_success_tv_contactTo:
                //联系老师
                Ims.toConversation(this,teacherId,null);

                break;
            case R.id.activity_pay_success_tv_share:
                //分享课程
                 Share.sshareApp(this);
                break;
            default:
                break;
        }
    }
}

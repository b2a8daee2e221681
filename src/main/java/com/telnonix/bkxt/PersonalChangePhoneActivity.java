/*
 * Shows the phone number currently on the account and lets the user go on to change it. onCreate
 * binds the views, then requests account info with refresh on, and the reply's "phone" field fills
 * the text view. The change button opens PersonalTextCodeActivity and closes this screen.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;

/**
 * 修改手机号界面
 */
public class PersonalChangePhoneActivity extends TelnonixToolbarActivityTwo {

    private TextView phoneTextView;
    private Button changeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        setToolBarText("更换手机号");
        initView();
        // Passes true so the number shown comes from a refreshed request.
        accInfo(true);
    }

    /**
     * @param refresh
     * @desc 请求网络获取当前手机号
     */
    private void accInfo(boolean refresh) {
        AntsGet antsGet = new AntsGet();
        antsGet.setRefresh(refresh);
        antsGet.setUrl("/BookMis/app/account");
        antsGet.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record t) {
                String phone = t.getString("phone");
                phoneTextView.setText(phone);
            }

            // Nothing happens on failure, so phoneTextView keeps its layout text.
            @Override
            public void onRequestFailure(Request request, Throwable throwable) {

            }
        });
        antsGet.setAntsQueue(antsQueue());
        antsGet.request();
    }

    private void initView() {

        phoneTextView = (TextView) findViewById(R.id.activity_changephone_telphone);
        changeButton = (Button) findViewById(R.id.activity_changephone_change);

        changeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.activity_changephone_change:
                //更换手机号
                startActivity(PersonalTextCodeActivity.class);
                // Calling finish() right after starting the next screen removes this one from the
                // back stack, so backing out of PersonalTextCodeActivity does not return here.
                finish();

                break;
            default:
                break;
        }
    }
}

/*
 * Binds a new phone number to the account through SMS verification. The user enters a number and
 * taps the code view to request a code; a successful reply starts a 60-second countdown on that
 * view, driven by a Handler and a Runnable that reposts itself. Submit posts the number and code,
 * and on success sends a member-info event and closes the screen. Both paths check the number
 * against the same pattern first. onDestroy removes the pending Runnable and clears both
 * references.
 */
package com.telnonix.bkxt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.gum.Forms;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

/**
 * 绑定手机号
 */
public class PersonalBandPhoneActivity extends TelnonixToolbarActivityTwo {

    private TextView getcodeTextView;
    private EditText phoneEditText,codeEditText;
    private Button submitButton;
    private Handler handler;  //获取验证码延时
    /**
     * Counts down from 60; djs resets it before each start, so every successful code request
     * restarts at 60.
     */
    private int sec = 60;  //延时倒计时秒数
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_phone);
        setToolBarText("绑定手机号");
        initView();

        initSDK(this);


        /*
        修改手机号:验证码发送以60秒处理!
         */
        handler = new Handler();
        // Each run shows sec and then decrements it. Starting from 60, the view shows 60, 59, and
        // so on down to 1. The run that shows 1 drops sec to 0 and resets the label in the same
        // run, so 2 is the last number that stays on screen.
        runnable = new Runnable() {
            @Override
            public void run() {
                getcodeTextView.setText(sec+"");
                sec--;
                if (sec > 0) {
                    // Stops the code view from taking taps while the countdown runs; the else
                    // branch makes it clickable again.
                    getcodeTextView.setClickable(false);
                    // After onDestroy has nulled these fields, a run that is already executing
                    // stops here instead of posting again.
                    if (handler != null && runnable != null)
                        handler.postDelayed(runnable, 1000);
                } else {
                    getcodeTextView.setText("获取验证码");
                    getcodeTextView.setClickable(true);
                }
            }
        };
    }

    private void initView() {

        submitButton = (Button) findViewById(R.id.activity_updata_phone_bt_submit);

        getcodeTextView = (TextView) findViewById(R.id.activity_updata_phone_tv_code);
        phoneEditText = (EditText) findViewById(R.id.activity_updata_phone_et_phone);
        codeEditText = (EditText) findViewById(R.id.activity_updata_et_code);

        getcodeTextView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_updata_phone_bt_submit:
                //更改手机号
                checkAndSubmit();

                break;
            case R.id.activity_updata_phone_tv_code:
                //获取验证码
                getCode();

                break;
            default:
                break;
        }
    }

    /**
     * @desc 检查手机号验证码格式并提交
     */
    private void checkAndSubmit() {
        String account = phoneEditText.getEditableText().toString();
        // A true result from disValid counts as a bad number. The pattern needs 11 digits starting
        // with 13, 15 (not 154), 17 or 18. For example, 13812345678 passes, while 15412345678 and
        // 12812345678 fail.
        if(Forms.disValid(account, "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")){
            tips("请输入正确的手机号");
            return;
        }

        String codeStr = codeEditText.getEditableText().toString();
        if(Strings.isBlank(codeStr)){
            tips("请输入短信验证码");
            return;
        }

        AntsPost antspost = new AntsPost();
        antspost.setUrl("/BookMis/app/validForChangePhone");
        antspost.param("account", account);
        antspost.param("code", codeStr);
        antspost.setProgress(new PostProgress(this, "提交中...",submitButton));
        antspost.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String message, Record head, Record body) {
                showShort(message);
                if(success){
                    // Sends MEMBER_BASIC on the default EventBus before finishing, so subscribers
                    // elsewhere are told the member data changed.
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
                    PersonalBandPhoneActivity.this.finish();
                }
            }
        });
        antspost.setAntsQueue(antsQueue());
        antspost.request();
    }


    private void getCode() {
        String account = phoneEditText.getEditableText().toString();
        if(Forms.disValid(account, "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")){
            tips("请输入正确的手机号");
            return;
        }

        AntsGet antsget = new AntsGet();
        antsget.setReadCache(false);
        antsget.setUrl("/BookMis/app/smCodeEver");
        antsget.param("to", account);
        // This screen calls smCodeEver with check "1"; the password screen uses a different
        // endpoint and check value.
        antsget.param("check", "1");
        antsget.setProgress(new PostProgress(this, "获取中...",getcodeTextView));
        antsget.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String message, Record head, Record body) {
                showShort(message);
                if(success){
                    // The countdown starts only after the server reports success, so a failed
                    // request leaves the view clickable.
                    djs();
                }
            }
        });
        antsget.setAntsQueue(antsQueue());
        antsget.request();
    }

    public void djs(){
        sec = 60;
        // 马上执行,无延时
        handler.post(runnable);
    }



    /**
     * 修改手机号:关闭时清除runnable
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清除
        if (handler != null) {
            if (runnable != null) {
                // Drops any queued repost so the countdown cannot touch the views after the screen
                // is gone.
                handler.removeCallbacks(runnable);
                runnable = null;
            }
            handler = null;
        }
    }

    /**
     * @desc 初始化第三方分享sdk
     * */
    private void initSDK(Context context) {
        ShareSDK.initSDK(context);
    }
}

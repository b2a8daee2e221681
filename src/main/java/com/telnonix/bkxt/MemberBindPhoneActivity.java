/*
 * Binds a phone number: the user requests an SMS code, then submits the number with that code. A
 * successful code request starts a 60-second countdown on the code label, driven by a Handler and
 * a Runnable that reposts itself each second. A successful bind broadcasts BIND_PHONE and closes
 * the screen. onDestroy removes the pending countdown callback.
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
 * 绑定手机号（账号与安全）：成功后发1900
 */
public class MemberBindPhoneActivity extends TelnonixToolbarActivityTwo {

    private TextView getcodeTextView;
    private EditText phoneEditText,codeEditText;
    private Button submitButton;
    private Handler handler;  //获取验证码延时
    private int sec = 60;  //延时倒计时秒数
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_bind_phone);
        setToolBarText("绑定手机号");
        initView();

        initSDK(this);


        /*
        修改手机号:验证码发送以60秒处理!
         */
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Trace from sec 60: each run shows sec, then decrements it. When "1" is shown,
                // sec becomes 0 and the else branch replaces it at once, so the label reads 60
                // down to 2 and resets after about 59 s.
                getcodeTextView.setText(sec+"");
                sec--;
                if (sec > 0) {
                    // Keeps the label unclickable while counting, so getCode, and with it djs,
                    // cannot be reached mid-countdown.
                    getcodeTextView.setClickable(false);
                    // After onDestroy nulls these fields, a run already in progress does not
                    // reschedule itself.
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

        submitButton = (Button) findViewById(R.id.activity_member_bind_phone_bt_submit);

        getcodeTextView = (TextView) findViewById(R.id.activity_member_bind_phone_tv_code);
        phoneEditText = (EditText) findViewById(R.id.activity_member_bind_phone_et_phone);
        codeEditText = (EditText) findViewById(R.id.activity_member_bind_phone_et_code);

        // The activity itself handles both clicks, in onClick below.
        getcodeTextView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_member_bind_phone_bt_submit:
                //更改手机号
                checkAndSubmit();

                break;
            case R.id.activity_member_bind_phone_tv_code:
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
        // Same 13x/15x (not 154)/17x/18x 11-digit check as getCode; the text is not trimmed, so
        // surrounding spaces fail it.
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
        antspost.setUrl("/BookMis/app/auth/bind/phone");
        antspost.param("account", account);
        antspost.param("code", codeStr);
        antspost.setProgress(new PostProgress(this, "提交中...",submitButton));
        antspost.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String message, Record head, Record body) {
                showShort(message);
                if(success){
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.BIND_PHONE));
                    MemberBindPhoneActivity.this.finish();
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
        // Cache reads are off, so each tap asks the server for a new code.
        antsget.setReadCache(false);
        antsget.setUrl("/BookMis/app/smCodeEver");
        antsget.param("to", account);
        antsget.param("check", "1");
        antsget.setProgress(new PostProgress(this, "获取中...",getcodeTextView));
        antsget.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String message, Record head, Record body) {
                showShort(message);
                if(success){
                    djs();
                }
            }
        });
        antsget.setAntsQueue(antsQueue());
        antsget.request();
    }

    public void djs(){
        // Resetting sec makes each successful request count the full 60 seconds again. post() runs
        // the first tick without delay.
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
                // Removing the queued tick stops the countdown once the screen is gone.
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

/*
 * Resets a password for a phone number. getCode validates the number and requests an SMS code from
 * /BookMis/app/smCode; on success, djs starts a countdown on the code button. checkAndSubmit
 * validates number, code and new password, posts them to /BookMis/app/repassword and closes the
 * screen on success. handler, runnable and sec are shared between djs, the runnable itself and
 * onDestroy, which stops the countdown by removing and clearing both.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.gum.Forms;
import com.telnonix.gum.Gum;

import org.nutz.lang.Strings;

/**
 * 忘记密码/修改密码：手机号、短信验证码、新密码；标题取 _TITLE，没有时为"忘记密码"
 */
public class MemberPasswordActivity extends TelnonixToolbarActivityTwo {

    @Gum(resId = R.id.textInputLayout1)
    TextInputLayout textInputLayout1;
    @Gum(resId = R.id.textInputLayout2)
    TextInputLayout textInputLayout2;
    @Gum(resId = R.id.textInputLayout3)
    TextInputLayout textInputLayout3;

    @Gum(resId = R.id.editText1)
    EditText account;
    @Gum(resId = R.id.editText2)
    EditText code;
    @Gum(resId = R.id.editText3)
    EditText password;
    @Gum(resId = R.id.button1)
    Button codeButton;
    @Gum(resId = R.id.button2)
    Button submitButton;
    /**
     * Seconds left in the code countdown. djs resets it to 60 and the runnable decrements it.
     */
    private int sec = 60;
    private Handler handler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_password);
        String title = getIntent().getStringExtra(_TITLE);
        // A blank or missing _TITLE extra falls back to the "forgot password" title.
        setToolBarText(Strings.isBlank(title) ? "忘记密码" : title);
        handler = new Handler();
        // Each run shows sec, decrements it and reposts itself one second later while sec stays
        // above zero. Trace from 60: the label shows 60 down to 2. The run that shows 1 drops sec
        // to 0 and resets the label and button at once, 59 seconds after the first run.
        runnable = new Runnable() {
            public void run() {
                codeButton.setText("" + sec);
                sec--;
                if (sec > 0) {
                    codeButton.setEnabled(false);
                    // Both are nulled in onDestroy, so a run already in progress at that point
                    // does not schedule another.
                    if (handler != null && runnable != null) {
                        handler.postDelayed(runnable, 1000);
                    }
                } else {
                    codeButton.setText("获取验证码");
                    codeButton.setEnabled(true);
                }

            }

        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Clicks are matched by view id: button2 submits the reset, button1 requests the code.
        if (v.getId() == R.id.button2) {
            checkAndSubmit();
        }

        if (v.getId() == R.id.button1) {
            getCode();
        }

    }

    private void getCode() {
        String accout = account.getEditableText().toString();
        // Same 11-digit mobile pattern as the login screen. An invalid number shows the error and
        // sends no request.
        if (Forms.disValid(accout, "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")) {
            account.requestFocus();
            textInputLayout1.setError("请输入正确的手机号.");
        } else {
            textInputLayout1.setError(null);
            AntsGet antsGet = new AntsGet();
            antsGet.setReadCache(false);
            antsGet.setUrl("/BookMis/app/smCode");
            antsGet.param("to", accout);
            antsGet.param("check", "0");
            antsGet.setProgress(new PostProgress(this, "获取中...", codeButton));
            antsGet.setResponse(new BurroPostResponse() {
                @Override
                public void process(boolean success, String msg, Record data, Record bodyRecord) {
                    showShort(msg);
                    if (success) {
                        // The countdown starts only when the server confirms the code was sent, so
                        // after a failure the button can be tapped again at once.
                        djs();
                    }

                }
            });
            antsGet.setAntsQueue(antsQueue());
            antsGet.request();
        }

    }

    /**
     * Fields are checked in the order number, code, password. The first failure focuses that
     * field, shows its error and stops. Each field that passes has its earlier error cleared.
     */
    private void checkAndSubmit() {
        String accout = account.getEditableText().toString();
        if (Forms.disValid(accout, "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")) {
            account.requestFocus();
            textInputLayout1.setError("请输入正确的手机号.");
            return;
        } else {
            textInputLayout1.setError(null);
        }

        String codeStr = code.getEditableText().toString();
        if (Strings.isBlank(codeStr)) {
            code.requestFocus();
            textInputLayout2.setError("请输入短信验证码.");
            return;
        } else {
            textInputLayout2.setError(null);
        }

        String pw = password.getEditableText().toString();

        // A blank password or one under six characters is rejected. Longer ones are accepted.
        if (Strings.isBlank(pw) || pw.length() < 6) {
            password.requestFocus();
            textInputLayout3.setError("请输入6位密码.");
            return;
        } else {
            textInputLayout3.setError(null);
        }

        AntsPost antspost = new AntsPost();
        antspost.setUrl("/BookMis/app/repassword");
        antspost.param("account", accout);
        antspost.param("code", codeStr);
        antspost.param("password", pw);
        antspost.setProgress(new PostProgress(this, "提交中...", submitButton));
        antspost.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String msg, Record data, Record bodyRecord) {
                showShort(msg);
                // Only a successful reset closes the screen. On failure the message is shown and
                // the entries stay for another try.
                if (success) {
                    finish();
                }

            }
        });
        antspost.setAntsQueue(antsQueue());
        antspost.request();

    }

    /**
     * Restarts the countdown from 60. The code button stays disabled while sec is above zero, so
     * it cannot start a second chain in the meantime.
     */
    public void djs() {
        sec = 60;
        handler.post(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending run and nulling both references ends the countdown with the screen.
        if (handler != null) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
                runnable = null;
            }
            handler = null;
        }
    }
}

/*
 * Registers a teacher by phone number and SMS code, and also offers sign-in through QQ, WeChat or
 * Sina Weibo via ShareSDK. Asking for a code checks the number, has the server send an SMS and, on
 * success, runs a 60-second countdown on the code button through handler and runnable. Submitting
 * checks number and code and, on success, moves to the profile completion screen. A third-party
 * click stores the platform in type and authorizes it. When user info arrives, a handler message
 * makes tlogin post the platform user id to the server.
 */
package com.telnonix.bkxt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.flyco.roundview.RoundRelativeLayout;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Forms;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import java.util.HashMap;

import org.nutz.lang.Strings;

public class TeacherRegisterActivity extends TelnonixToolbarActivityTwo implements PlatformActionListener, Handler.Callback {

    @Gum(resId = R.id.editText1)
    EditText account;
    @Gum(resId = R.id.editText2)
    EditText code;
    @Gum(resId = R.id.button1)
    Button codeButton;
    @Gum(resId = R.id.button2)
    Button regButton;

    Record data = new Record();
    @Gum(resId = R.id.textInputLayout1)
    TextInputLayout textInputLayout1;
    @Gum(resId = R.id.textInputLayout2)
    TextInputLayout textInputLayout2;

    private Handler handler;
    private Runnable runnable;

    /**正常登陆按钮*/
    @Gum(resId = R.id.button3)
    Button loginButton;

    @Gum(resId = R.id.imageView1)
    RoundRelativeLayout sinalogin;
    @Gum(resId = R.id.imageView2)
    RoundRelativeLayout wxlogin;
    @Gum(resId = R.id.imageView3)
    RoundRelativeLayout qqlogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_register);
        setToolBarText("注册");
        // This first Handler is replaced further down by Handler(this). The countdown runnable
        // reads the handler field each time it runs, so it always posts to whatever that field
        // holds at that moment.
        handler = new Handler();
        // Each run shows sec and then decrements it. While sec stays above zero the button is
        // disabled and the runnable reposts itself one second later. From 60 the button shows 60,
        // 59 and so on down to 2. On the run that shows 1, sec drops to 0, so the label is reset
        // and the button re-enabled at once, about 59 seconds after the start.
        runnable = new Runnable() {

            @Override
            public void run() {
                codeButton.setText(sec + "");
                sec--;
                if (sec > 0) {
                    codeButton.setEnabled(false);
                    // These null checks end the chain once onDestroy has cleared handler or
                    // runnable.
                    if (handler != null && runnable != null)
                        handler.postDelayed(runnable, 1000);
                } else {
                    codeButton.setText("获取验证码");
                    codeButton.setEnabled(true);
                }
            }
        };
        // type starts as the plain account kind and is overwritten by each third-party button.
        // tlogin later reads it.
        type = UserService.ACCP;
        // 初始化第三方登录==========================================================
        handler = new Handler(this);
        qqlogin.setOnClickListener(this);
        wxlogin.setOnClickListener(this);
        sinalogin.setOnClickListener(this);
    }

    /**
     * The number must be 11 digits starting with 13, 15 (third digit not 4), 17 or 18, so
     * 13812345678 passes and 15412345678 fails. On failure the field takes focus and its layout
     * shows an error. A pass clears any earlier error, and the code is then checked for blankness
     * the same way.
     */
    private void checkAndSubmit() {
        String accout = this.account.getEditableText().toString();
        if (Forms.disValid(accout, "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")) {
            account.requestFocus();
            textInputLayout1.setError("请输入正确的手机号");
            return;
        } else {
            textInputLayout1.setError(null);
        }
        String codeStr = this.code.getEditableText().toString();
        if (Strings.isBlank(codeStr)) {
            code.requestFocus();
            textInputLayout2.setError("请输入短信验证码");
            return;
        } else {
            textInputLayout2.setError(null);
        }

        // The server checks account and code while the register button shows progress. remind is
        // shown either way, and only success opens TeacherCompleteInfoActivity and closes this
        // screen.
        AntsPost antspost = new AntsPost();
        antspost.setUrl("/BookMis/app/valid");
        antspost.param("account", accout);
        antspost.param("code", codeStr);
        antspost.setProgress(new PostProgress(this, "提交中...", regButton));
        antspost.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String remind, Record data, Record body) {
                showShort(remind);
                if (success) {
                    startActivity(TeacherCompleteInfoActivity.class);
                    finish();
                }
            }
        });
        antspost.setAntsQueue(antsQueue());
        antspost.request();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.button2) {
            checkAndSubmit();
        }
        if (v.getId() == R.id.button1) {
            getCode();
        }
        // 跳转登录========================================
        if (v.getId() == R.id.button3) {
            // Transitions are zeroed around the switch to the login screen, which then replaces
            // this one.
            overridePendingTransition(0, 0);
            startActivity(TeacherLoginActivity.class);
            overridePendingTransition(0, 0);
            finish();
        }

        // 第三方登录===================================================
        if (v == qqlogin) {
            doQQLogin();
        }

        if (v == wxlogin) {
            doWXLogin();
        }

        if (v == sinalogin) {
            doSinaLogin();
        }
    }

    /**
     * Uses the same phone check as submission. The cache is not read, so each tap reaches the
     * server. Progress shows on the code button, and only a success reply starts the countdown.
     */
    private void getCode() {
        String accout = this.account.getEditableText().toString();
        if (Forms.disValid(accout, "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")) {
            account.requestFocus();
            textInputLayout1.setError("请输入正确的手机号.");
            return;
        } else {
            textInputLayout1.setError(null);
        }
        AntsGet antsGet = new AntsGet();
        antsGet.setReadCache(false);
        antsGet.setUrl("/BookMis/app/smCode");
        antsGet.param("to", accout);
        antsGet.param("check", "1");
        antsGet.setProgress(new PostProgress(this, "获取中...", codeButton));
        antsGet.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String remind, Record data, Record body) {
                showShort(remind);
                if (success) {
                    djs();
                }
            }
        });
        antsGet.setAntsQueue(antsQueue());
        antsGet.request();
    }

    /**
     * Seconds left in the countdown, shared by djs and the runnable.
     */
    private int sec = 60;

    /**
     * Resetting sec to 60 before posting makes each successful code request count from the top.
     */
    public void djs() {
        sec = 60;
        handler.post(runnable);
    }

    @Override
    public void onDestroy() {
        // Removing the pending callback and clearing both fields ends the countdown, since run
        // only reposts when both are non-null.
        super.onDestroy();
        if (handler != null) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
                runnable = null;
            }
            handler = null;
        }
    }

    /**
     * Codes sent from the ShareSDK callbacks. handleMessage matches the same values written as 2,
     * 3 and 4.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[]{platform.getName(), res};
            handler.sendMessage(msg);
        }
    }

    private void initSDK(Context context) {
        ShareSDK.initSDK(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2: {
                Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT).show();
            }
            break;
            case 3: {
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
            }
            break;
            case 4: {
                tlogin();
            }
            break;
        }
        return false;
    }

    /**
     * The platform is chosen from type, so type must still hold the value set by the login call
     * that began this authorization. With the initial account type no platform matches and nothing
     * is sent.
     */
    private void tlogin() {
        Platform plat = null;
        if (UserService.QQ.equals(type)) {
            plat = ShareSDK.getPlatform(QQ.NAME);
        }
        if (UserService.WECHAT.equals(type))
            plat = ShareSDK.getPlatform(Wechat.NAME);
        if (UserService.SINA.equals(type))
            plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (plat != null) {
            AntsPost antspost = new AntsPost();
            antspost.setUrl("/BookMis/app/tlogin");
            antspost.param("type", type);
            // The platform's stored user id is sent as the token, and later saved as the account's
            // credential.
            final String token = plat.getDb().getUserId();
            antspost.param("token", token);
            antspost.setProgress(new PostProgress(this, "跳转登录…", loginButton));
            antspost.setResponse(new BurroPostResponse() {
                @Override
                public void process(boolean success, String remind, Record data, Record body) {
                    showShort(remind);

                    UserService userService = UserService.service(TeacherRegisterActivity.this);
                    if (success) {
                        // When unreg is "1", the user goes to TeacherCompleteInfoActivity with the
                        // type as _type. Otherwise the reply's uid and im_token are stored, login
                        // is set, and a log-in/out event is posted on the EventBus.
                        String unreg = data.getString("unreg");
                        if ("1".equals(unreg)) {
                            startActivity(TeacherCompleteInfoActivity.class, "_type", type);
                            finish();
                        } else {// 登录
                            UserService.SimpleAccount sa = new UserService.SimpleAccount(token, "", type);
                            userService.saveAccount(sa);
                            userService.setLogin(true);
                            userService.setMemberId(data.getString("uid"));
                            userService.setIM_Token(data.getString("im_token"));
                            EventBus.getDefault().post(BurroEvent.event(BurroEvent.LOG_IN_OUT));
                            // The screen closes one second after the login event is posted.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }
                    } else {
                        // A failed reply marks the user as logged out.
                        userService.setLogin(false);
                    }
                }
            });
            antspost.setAntsQueue(antsQueue());
            antspost.request();
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    String type = UserService.ACCP;

    /**
     * Each third-party entry initializes ShareSDK, drops any still-valid authorization so the user
     * is asked again, records type, and then authorizes.
     */
    private void doQQLogin() {
        initSDK(this);
        final Platform plat = ShareSDK.getPlatform(QQ.NAME);
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        type = UserService.QQ;
        authorize(plat);
    }

    private void doWXLogin() {
        initSDK(this);
        final Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        type = UserService.WECHAT;
        authorize(plat);
    }

    private void doSinaLogin() {
        initSDK(this);
        final Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        type = UserService.SINA;
        authorize(plat);
    }

    /**
     * This activity becomes the platform's listener. showUser(null) asks for the user's info, and
     * the answer arrives through onComplete, onError or onCancel with ACTION_USER_INFOR.
     */
    private void authorize(final Platform plat) {
        {
            showShort("正在请求认证");
            plat.setPlatformActionListener(this);
            plat.SSOSetting(false);
            plat.showUser(null);
        }
    }
}

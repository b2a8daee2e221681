/*
 * Registers a member by phone number and SMS code, and also offers QQ, WeChat and Sina Weibo
 * sign-in through ShareSDK. Requesting a code sends a GET to /BookMis/app/smCode. On success it
 * starts a 60-second countdown on the code button, driven by a Runnable that reposts itself
 * through the handler field. Submitting posts the account and code to /BookMis/app/valid.
 * Third-party sign-in sets the type field and asks the platform for user info. The callback is
 * relayed through the handler to handleMessage, and tlogin then posts the platform user id to
 * /BookMis/app/tlogin.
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

public class MemberRegisterActivity extends TelnonixToolbarActivityTwo implements PlatformActionListener,
        Handler.Callback {

    @Gum(resId = R.id.button3)
    Button loginButton;

    @Gum(resId = R.id.editText1)
    EditText account;
    @Gum(resId = R.id.editText2)
    EditText code;
    @Gum(resId = R.id.textInputLayout1)
    TextInputLayout textInputLayout1;
    @Gum(resId = R.id.textInputLayout2)
    TextInputLayout textInputLayout2;
    @Gum(resId = R.id.button1)
    Button codeButton;
    @Gum(resId = R.id.button2)
    Button regButton;
    @Gum(resId = R.id.imageView3)
    RoundRelativeLayout qqlogin;
    @Gum(resId = R.id.imageView2)
    RoundRelativeLayout wxlogin;
    @Gum(resId = R.id.imageView1)
    RoundRelativeLayout sinalogin;
    Record data = new Record();

    Handler handler1;
    private Handler handler;
    private Runnable runnable;
    /**
     * Login type that tlogin sends and uses to pick the platform. The doQQLogin, doWXLogin and
     * doSinaLogin methods overwrite it before authorizing, so it must be set before authorize
     * runs.
     */
    String type = UserService.ACCP;

    /**
     * What codes that onCancel, onError and onComplete send to handleMessage, which picks a toast
     * or tlogin from them.
     */
    private final static int MSG_AUTH_CANCEL = 2;
    private final static int MSG_AUTH_ERROR = 3;
    private final static int MSG_AUTH_COMPLETE = 4;
    /**
     * Seconds left on the code countdown. djs resets it to 60, and each run of the runnable
     * decrements it once.
     */
    private int sec = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuce);
        setToolBarText("注册");

        // This first Handler is replaced a few steps later by one that has this activity as
        // callback. The runnable reads the field when it runs, so ticks go through the second
        // handler, which runs a posted Runnable directly instead of calling handleMessage.
        handler = new Handler();
        runnable = new Runnable() {

            @Override
            public void run() {
                // The count is shown before it is decremented. A run with sec 2 shows 2 and
                // reposts. The run with sec 1 shows 1, then at once replaces it with the label and
                // re-enables the button, so the button unlocks about 59 seconds after djs.
                codeButton.setText(sec + "");
                sec--;
                if (sec > 0) {
                    codeButton.setEnabled(false);
                    // The null checks end the chain once onDestroy has cleared both fields.
                    if (handler != null && runnable != null)

                        handler.postDelayed(runnable, 1000);
                } else {
                    codeButton.setText("获取验证码");
                    codeButton.setEnabled(true);
                }
            }
        };
        this.type = UserService.ACCP;
        // Handler with this activity as Handler.Callback, so messages from onComplete, onError and
        // onCancel reach handleMessage.
        handler = new Handler(this);
        // The three sign-in tiles are matched by reference in onClick. The buttons are matched by
        // id.
        qqlogin.setOnClickListener(this);
        wxlogin.setOnClickListener(this);
        sinalogin.setOnClickListener(this);
    }

    /**
     * Validates the phone, then the code, and stops at the first bad field with focus and an
     * inline error. A field that now passes has its old error cleared. The POST is queued only
     * when both pass, and on success it opens MemberCompleteInfoActivity and closes this screen.
     */
    private void checkAndSubmit() {
        final String accout = account.getEditableText().toString();
        // The pattern accepts 11 digits starting with 13, 15, 17 or 18. After 15, [^4,\\D] allows
        // any digit but 4, so 15512345678 matches and 15412345678 does not. The field is marked
        // when Forms.disValid returns true.
        if (Forms.disValid(accout, "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")) {
            account.requestFocus();
            textInputLayout1.setError("请输入正确的手机号.");
            return;
        } else {
            textInputLayout1.setError(null);
        }

        final String codeStr = code.getEditableText().toString();
        if (Strings.isBlank(codeStr)) {
            code.requestFocus();
            textInputLayout2.setError("请输入短信验证码.");
            return;
        } else {
            textInputLayout2.setError(null);
        }
        AntsPost antspost = new AntsPost();
        antspost.setUrl("/BookMis/app/valid");
        antspost.param("account", accout);
        antspost.param("code", codeStr);
        antspost.setProgress(new PostProgress(this, "提交中...", regButton));
        antspost.setResponse(new BurroPostResponse() {

            @Override
            public void process(boolean success, String msg, Record data,
                    Record bodyRecord) {
                // The server message is shown whether or not the request succeeded.
                showShort(msg);
                if (success) {
                    startActivity(MemberCompleteInfoActivity.class);
                    finish();
                }
            }
        });
        antspost.setAntsQueue(antsQueue());
        antspost.request();
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        // Each branch is a separate if, so a view that matches none of them gets nothing beyond
        // super.onClick.
        if (v.getId() == R.id.button2) {
            checkAndSubmit();
        }
        if (v.getId() == R.id.button1) {
            getCode();
        }
        if (v.getId() == R.id.button3) {
            // Switches to the login screen with the transition animation set to none, then closes
            // this screen.
            overridePendingTransition(0, 0);
            startActivity(MemberLoginActivity.class);
            overridePendingTransition(0, 0);
            finish();
        }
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
     * Runs the same phone check as checkAndSubmit, then asks the server to send an SMS code to
     * that number. The countdown starts only when the server reports success.
     */
    private void getCode() {
        final String accout = account.getEditableText().toString();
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
            public void process(boolean success, String msg, Record data,
                    Record bodyRecord) {
                showShort(msg);
                if (success) {
                    djs();
                }
            }
        });
        antsGet.setAntsQueue(antsQueue());
        antsGet.request();
    }

    /**
     * Restarts the countdown at 60 and runs the first tick at once, which disables the code
     * button. It must run after onCreate and before onDestroy, because handler is null outside
     * that span.
     */
    public void djs() {
        this.sec = 60;
        handler.post(runnable);
    }

    /**
     * Cancels any pending countdown tick and clears both fields, so a tick that is already running
     * does not repost.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
                runnable = null;
            }
            handler = null;
        }

    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[] { plat.getName(), res };
            handler.sendMessage(msg);
        }
    }

    private void initSDK(Context context) {
        ShareSDK.initSDK(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT).show();
            }
                break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
            }
                break;
            case MSG_AUTH_COMPLETE: {
                tlogin();
            }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Maps type to its ShareSDK platform. With any other value, such as the initial ACCP, plat
     * stays null and no request is sent. The platform's stored user id is sent as the token.
     */
    private void tlogin() {
        Platform plat = null;
        if (UserService.QQ.equals(type)) {
            plat = ShareSDK.getPlatform(QQ.NAME);
        }
        if (UserService.WECHAT.equals(type)) {
            plat = ShareSDK.getPlatform(Wechat.NAME);
        }
        if (UserService.SINA.equals(type)) {
            plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        }
        if (plat != null) {
            AntsPost antspost = new AntsPost();
            antspost.setUrl("/BookMis/app/tlogin");
            antspost.param("type", type);
            final String token = plat.getDb().getUserId();
            antspost.param("token", token);
            antspost.setProgress(new PostProgress(this, "跳转登录…", loginButton));
            antspost.setResponse(new BurroPostResponse() {

                @Override
                public void process(boolean success, String msg, Record data,
                        Record bodyRecord) {
                    showShort(msg);
                    UserService userService = UserService.service(MemberRegisterActivity.this);
                    if (success) {
                        // When unreg is "1", the user goes to MemberCompleteInfoActivity with the
                        // type as _type. Any other value, a missing one included, takes the
                        // signed-in branch.
                        String unreg = data.getString("unreg");
                        if ("1".equals(unreg)) {
                            startActivity(MemberCompleteInfoActivity.class,
                                    "_type", type);
                            finish();
                        } else {
                            // Stores the platform user id with an empty second field and the type.
                            // It then marks the session logged in with the returned uid and IM
                            // token and broadcasts LOG_IN_OUT on EventBus.
                            UserService.SimpleAccount account = new UserService.SimpleAccount(token, "", type);
                            userService.saveAccount(account);
                            userService.setLogin(true);
                            userService.setMemberId(data.getString("uid"));
                            userService.setIM_Token(data
                                    .getString("im_token"));
                            EventBus.getDefault().post(BurroEvent.event(BurroEvent.LOG_IN_OUT));
                            // The close is delayed by 1000 ms through a Handler created inside
                            // this callback.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    finish();

                                }
                            }, 1000);
                        }
                    } else {
                        // A failed tlogin clears the logged-in flag.
                        userService.setLogin(false);
                    }

                }
            });
            antspost.setAntsQueue(antsQueue());
            antspost.request();
        }
    }

    @Override
    public void onError(Platform platform, int action, final Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            // Only user-info failures become a toast, but the stack trace is printed for any
            // action.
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

    /**
     * A stored authorization that is still valid is removed first, so showUser must authorize
     * again. doWXLogin and doSinaLogin repeat these steps, differing only in platform and type.
     */
    private void doQQLogin() {
        initSDK(this);
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        type = UserService.QQ;
        authorize(plat);
    }

    private void doWXLogin() {
        initSDK(this);
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        type = UserService.WECHAT;
        authorize(plat);
    }

    private void doSinaLogin() {
        initSDK(this);
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        type = UserService.SINA;
        authorize(plat);
    }

    /**
     * Registers this activity as the listener and asks for the current user's info. The outcome
     * returns through onComplete, onError or onCancel with ACTION_USER_INFOR.
     */
    private void authorize(Platform plat) {
        showShort("正在请求认证");
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

}

/*
 * Signs a teacher in, either with a phone number and password or through QQ, WeChat or Sina Weibo
 * authorization via ShareSDK. Password login validates the two fields, posts them to the login
 * endpoint, and on success stores the account, member id and IM token in UserService before
 * opening the main screen. Third-party login sets the type field, asks the chosen platform for the
 * user's info, and routes the ShareSDK callback through a Handler into tlogin. tlogin posts the
 * platform user id, then either opens the info-completion screen or stores the account like a
 * password login.
 */
package com.telnonix.bkxt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.awesome.material.AwesomeText;
import com.awesome.material.FontCharacterMaps;
import com.flyco.roundview.RoundRelativeLayout;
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

public class TeacherLoginActivity extends TelnonixToolbarActivityTwo implements PlatformActionListener, Handler.Callback {

    @Gum(resId = R.id.editText1)
    EditText account;

    @Gum(resId = R.id.editText2)
    EditText password;

    @Gum(resId = R.id.button1)
    Button loginButton;

    @Gum(resId = R.id.textView1)
    TextView textView;

    @Gum(resId = R.id.textView2)
    TextView textView2;

    @Gum(resId = R.id.imageView1)
    RoundRelativeLayout sinalogin;

    @Gum(resId = R.id.imageView2)
    RoundRelativeLayout wxlogin;

    @Gum(resId = R.id.imageView3)
    RoundRelativeLayout qqlogin;

    @Gum(resId = R.id.button2)
    Button regButton;

    @Gum(resId = R.id.textInputLayout1)
    TextInputLayout textInputLayout1;

    @Gum(resId = R.id.textInputLayout2)
    TextInputLayout textInputLayout2;

    @Gum(resId = R.id.awesomeText1)
    AwesomeText awesomeText;

    /**
     * Login kind shared across the flow: onCreate resets it to ACCP, each doXLogin sets it before
     * authorizing, and tlogin reads it both to pick the platform again and as the "type" request
     * parameter, so it must still hold the platform chosen when the callback arrives.
     */
    String type = UserService.ACCP;

    /**
     * Tracks whether the password field currently masks its text; togglePassword flips it after
     * each switch.
     */
    private boolean passwordHidden = true;

    /**
     * Handler message codes used to carry ShareSDK callback results from the listener methods to
     * handleMessage.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_denglu);

        type = UserService.ACCP;

        UserService userService = UserService.service(this);

        UserService.SimpleAccount simpleAccount = userService.account();

        setToolBarText("登录");

        // Fields are prefilled only from a saved account of the ACCP kind, so a stored third-party
        // user id with its empty password is never shown as a phone number.
        if (simpleAccount.isValid() && simpleAccount.isType(UserService.ACCP)) {
            account.setText(simpleAccount.getAccount());
            password.setText(simpleAccount.getPassword());
        }

        // Built here so that handleMessage runs on the thread that created the activity, which is
        // where the toasts and the tlogin request are issued.
        handler = new Handler(this);

        textView2.setOnClickListener(this);
        qqlogin.setOnClickListener(this);
        wxlogin.setOnClickListener(this);
        sinalogin.setOnClickListener(this);
        awesomeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == textView) {
            startActivity(new Intent(this, TeacherRegisterActivity.class));
        }

        if (v == textView2) {
            startActivity(new Intent(this, TeacherForgetPasswordActivity.class));
        }

        if (v == loginButton) {
            checkAndSubmit();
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

        // Opens registration with transitions disabled before and after the start, then finishes,
        // so registration replaces this screen instead of stacking on it.
        if (v == regButton) {

            overridePendingTransition(0, 0);

            startActivity(TeacherRegisterActivity.class);

            overridePendingTransition(0, 0);

            finish();
        }

        if (v == awesomeText) {
            togglePassword();
        }
    }

    private void togglePassword() {

        // When masked, switch to visible text and show the "visibility off" icon as the next
        // action; otherwise mask again and show the "visibility" icon.
        if (passwordHidden) {
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            awesomeText.setMaterialDesignIcon(FontCharacterMaps.MaterialDesign.MD_VISIBILITY_OFF);
        } else {
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            awesomeText.setMaterialDesignIcon(FontCharacterMaps.MaterialDesign.MD_VISIBILITY);
        }

        // Puts the cursor back after the last character once the input type has been changed.
        Editable etable = password.getText();
        Selection.setSelection(etable, etable.length());

        passwordHidden = !passwordHidden;
    }

    private void doQQLogin() {
        initSDK(this);
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        // Discards a still-valid authorization so the user is asked to authorize again; the same
        // pattern is repeated for WeChat and Sina Weibo below.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }

        // Set before authorize so tlogin can find this platform when the completion message
        // arrives.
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
     * Registers this activity as the listener and requests the user's info, so the result arrives
     * through onComplete, onError or onCancel with ACTION_USER_INFOR.
     */
    private void authorize(Platform plat) {
        showShort("正在请求认证");
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    private void checkAndSubmit() {
        String accout = account.getEditableText().toString();
        // Pattern accepts 11 digits starting with 13, 17 or 18, or 15 followed by any digit except
        // 4. For example "13812345678" passes, while "15412345678" and a 10-digit number fail. The
        // failing branch focuses the field, shows the error and stops.
        if (Forms.disValid(accout, "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")) {
            account.requestFocus();
            textInputLayout1.setError("请输入正确的手机号.");
            return;
        } else {
            textInputLayout1.setError(null);
        }

        final String pw = password.getEditableText().toString();
        // Rejects blank input and anything shorter than 6 characters, e.g. "12345"; longer
        // passwords are accepted.
        if (Strings.isBlank(pw) || pw.length() < 6) {
            password.requestFocus();
            textInputLayout2.setError("请输入6位密码.");
            return;
        } else {
            textInputLayout2.setError(null);
        }

        AntsPost antspost = new AntsPost();
        antspost.setUrl("/BookMis/app/login");
        antspost.param("account", accout);
        antspost.param("password", pw);
        // Shows a progress indicator tied to the login button while the request runs.
        antspost.setProgress(new PostProgress(this, "登录中...", loginButton));
        antspost.setResponse(new BurroPostResponse() {

            @Override
            public void process(boolean success, String msg, Record data, Record bodyRecord) {
                showShort(msg);

                UserService userService = UserService.service(TeacherLoginActivity.this);

                if (success) {
                    // On success the phone number and password are saved as an ACCP account, so
                    // onCreate can prefill them next time.
                    UserService.SimpleAccount simpleAccount = new UserService.SimpleAccount(accout, pw, UserService.ACCP);
                    userService.saveAccount(simpleAccount);

                    userService.setLogin(true);
                    userService.setMemberId(data.getString("uid"));
                    userService.setIM_Token(data.getString("im_token"));

                    // Broadcasts the login change before leaving; the main screen is started after
                    // a one-second delay so the toast with the server message can be seen first.
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.LOG_IN_OUT));

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            startActivity(TeacherMainActivity.class);
                            finish();
                        }
                    }, 1000);
                } else {
                    // Any failed response clears the logged-in flag.
                    userService.setLogin(false);
                }
            }
        });
        antspost.setAntsQueue(antsQueue());
        antspost.request();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only the user-info action from authorize is forwarded; the platform name and result map
        // are packed into the message, though handleMessage only reacts to the code.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[]{platform.getName(), res};
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        // The stack trace is printed for every action, even those that send no message.
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    Handler handler;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_COMPLETE:
                tlogin();
                break;
            case MSG_AUTH_ERROR:
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_CANCEL:
                Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT).show();
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    private void tlogin() {
        // Stays null unless type names one of the three platforms, so a completion arriving while
        // type is ACCP sends no request.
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
            // The platform's user id is sent as "token" and later saved as the account name with
            // an empty password.
            final String token = plat.getDb().getUserId();
            antspost.param("token", token);
            antspost.setProgress(new PostProgress(this, "跳转登录…", loginButton));
            antspost.setResponse(new BurroPostResponse() {

                @Override
                public void process(boolean success, String msg, Record data, Record bodyRecord) {
                    showShort(msg);

                    UserService userService = UserService.service(TeacherLoginActivity.this);

                    if (success) {
                        String unreg = data.getString("unreg");

                        // An "unreg" value of "1" means the server knows no account for this user
                        // id; the user is sent to complete their info with the login type passed
                        // as "_type", and nothing is saved.
                        if ("1".equals(unreg)) {
                            startActivity(TeacherCompleteInfoActivity.class, "_type", type);
                            finish();
                        } else {
                            UserService.SimpleAccount simpleAccount = new UserService.SimpleAccount(token, "", type);
                            userService.saveAccount(simpleAccount);

                            userService.setLogin(true);
                            userService.setMemberId(data.getString("uid"));
                            userService.setIM_Token(data.getString("im_token"));

                            // Unlike password login, the main screen starts at once and only
                            // finish is delayed by one second.
                            startActivity(TeacherMainActivity.class);

                            EventBus.getDefault().post(BurroEvent.event(BurroEvent.LOG_IN_OUT));

                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }

                    } else {
                        userService.setLogin(false);
                    }
                }
            });
            antspost.setAntsQueue(antsQueue());
            antspost.request();
        }

    }

    /**
     * Called before each platform lookup so ShareSDK is set up with this context before
     * getPlatform.
     */
    private void initSDK(Context context) {
        ShareSDK.initSDK(context);
    }

}

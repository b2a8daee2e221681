/*
 * Shows which sign-in methods the member has linked, and lets them change the password, bind a
 * phone, and bind or unbind QQ, Sina Weibo and WeChat. accInfo loads /BookMis/app/auth/account and
 * labels each platform button 绑定 or 解绑. Clicking a platform row stores the platform in type and,
 * from the button label, whether to bind in isBind. Unbinding goes straight to a confirm dialog
 * and /BookMis/app/auth/unbind. Binding first authorizes with ShareSDK, and once the user-info
 * callback reaches handleMessage, it posts the platform user id to /BookMis/app/auth/bind. Each
 * successful change and each BIND_PHONE event reloads the account info.
 */
package com.telnonix.bkxt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.TelnonixToolbarActivity;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Gum;

import java.util.HashMap;

public class MemberSafeActivity extends TelnonixToolbarActivity implements PlatformActionListener, Handler.Callback {

    @Gum(resId = R.id.button1)
    TextView button1;
    @Gum(resId = R.id.button2)
    TextView button2;
    @Gum(resId = R.id.button3)
    TextView button3;
    @Gum(resId = R.id.relativeLayout1)
    RelativeLayout relativeLayout1;
    @Gum(resId = R.id.relativeLayout2)
    RelativeLayout relativeLayout2;
    @Gum(resId = R.id.relativeLayout3)
    RelativeLayout relativeLayout3;
    @Gum(resId = R.id.relativeLayout4)
    RelativeLayout relativeLayout4;
    @Gum(resId = R.id.relativeLayout5)
    RelativeLayout relativeLayout5;
    @Gum(resId = R.id.textView2)
    TextView textView1;
    @Gum(resId = R.id.textView4)
    TextView textView2;
    /**
     * Platform chosen by the last row click, read later by cBind and unBind. accInfo resets it to
     * null.
     */
    String type = null;
    /**
     * True when the clicked row's button read 绑定, so the next action is a bind; false leads to an
     * unbind. accInfo resets it to true.
     */
    boolean isBind = true;
    Handler handler;
    private final static int MSG_AUTH_CANCEL = 2;
    private final static int MSG_AUTH_ERROR = 3;
    private final static int MSG_AUTH_COMPLETE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grzl_safe);
        handler = new Handler(this);
        relativeLayout1.setOnClickListener(this);
        relativeLayout2.setOnClickListener(this);
        relativeLayout3.setOnClickListener(this);
        relativeLayout4.setOnClickListener(this);
        relativeLayout5.setOnClickListener(this);
        // The first load passes false to setRefresh. Every reload after a change passes true.
        accInfo(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == relativeLayout2) {// 修改密码
            startActivity(MemberPasswordActivity.class, TelnonixActivity._TITLE,
                    "修改密码");
        } else if (v == relativeLayout1) {// 去绑定
            // Only an unbound phone, shown as accInfo's default 去绑定, opens the bind screen. A
            // number already shown makes the row do nothing.
            if ("去绑定".equals(textView1.getText())) {
                startActivity(MemberBindPhoneActivity.class);
            }
        } else if (v == relativeLayout3) {
            type = UserService.QQ;
            // For example, a QQ button reading 解绑 gives isBind false, so doGet skips authorization
            // and goes to the unbind confirmation.
            isBind = "绑定".equals(button1.getText());
            doGet(QQ.NAME);
        } else if (v == relativeLayout4) {
            type = UserService.SINA;
            isBind = "绑定".equals(button2.getText());
            doGet(SinaWeibo.NAME);
        } else if (v == relativeLayout5) {
            type = UserService.WECHAT;
            isBind = "绑定".equals(button3.getText());
            doGet(Wechat.NAME);
        }
    }

    /**
     * Unbinding needs no platform login, so it goes straight to _bind. Binding clears any stored
     * authorization and requests user info, and the bind request is sent later from handleMessage.
     */
    private void doGet(String platstr) {
        if (!isBind) {
            _bind();
        } else {
            initSDK(this);
            Platform plat = ShareSDK.getPlatform(platstr);
            if (plat.isAuthValid()) {
                plat.removeAccount(true);
            }
            showShort("正在请求认证");
            plat.setPlatformActionListener(this);
            plat.SSOSetting(false);
            plat.showUser(null);
        }
    }

    private void initSDK(Context context) {
        ShareSDK.initSDK(context);
    }

    private void accInfo(boolean refresh) {
        isBind = true;
        type = null;
        AntsGet antsGet = new AntsGet();
        antsGet.setRefresh(refresh);
        antsGet.setUrl("/BookMis/app/auth/account");
        antsGet.setResponse(new JsonResponse() {

            @Override
            public void onRequestSuccess(Request request, Record t) {
                // Each missing key falls back to a default. No phone shows 去绑定, a missing or "0"
                // flag shows 绑定, and any other flag value shows 解绑.
                String phone = t.getString("phone", "去绑定");
                textView1.setText(phone);
                String qq_bind = t.getString("qq_bind", "0");
                button1.setText("0".equals(qq_bind) ? "绑定" : "解绑");
                String sina_bind = t.getString("sina_bind", "0");
                button2.setText("0".equals(sina_bind) ? "绑定" : "解绑");
                String wx_bind = t.getString("wx_bind", "0");
                button3.setText("0".equals(wx_bind) ? "绑定" : "解绑");
            }

            @Override
            public void onRequestFailure(Request request, Throwable t) {
            }
        });
        antsGet.setAntsQueue(antsQueue());
        antsGet.request();
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // A BIND_PHONE event reloads with refresh true, so textView1 shows the newly bound phone
        // instead of 去绑定.
        if (event.getCode() == BurroEvent.BIND_PHONE) {
            accInfo(true);
        }
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // Only user-info results from showUser are forwarded. handleMessage then calls _bind,
        // which reads the type and isBind set at click time.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[] { plat.getName(), res };
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action, final Throwable t) {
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
            _bind();
        }
            break;
        }
        return false;
    }

    /**
     * With isBind true it binds at once. Otherwise the user must accept a confirm dialog, which is
     * dismissed before unBind queues its request.
     */
    private void _bind() {
        if (isBind) {
            cBind();
        } else {
            confirm("确认解绑？", new OnBtnClickL() {

                @Override
                public void onBtnClick(BaseDialog<?> dialog) {
                    dialog.superDismiss();
                    unBind();
                }
            });
        }
    }

    private void unBind() {
        AntsPost antspost = new AntsPost();
        antspost.setUrl("/BookMis/app/auth/unbind");
        // Sends only type. The server message is shown either way, and a success reloads the
        // button labels.
        antspost.param("type", type);
        antspost.setProgress(new PostProgress(this, null));
        antspost.setResponse(new BurroPostResponse() {

            @Override
            public void process(boolean success, String msg, Record data,
                    Record bodyRecord) {
                showShort(msg);
                if (success) {
                    accInfo(true);
                }
            }
        });
        antspost.setAntsQueue(antsQueue());
        antspost.request();
    }

    /**
     * Resolves type to its ShareSDK platform and sends that platform's stored user id as the
     * token. If type is null or matches none of the three, no request is sent.
     */
    private void cBind() {
        AntsPost antspost = new AntsPost();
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
            String token = plat.getDb().getUserId();
            antspost.setUrl("/BookMis/app/auth/bind");
            antspost.param("token", token);
            antspost.param("type", type);
            antspost.setProgress(new PostProgress(this, null));
            antspost.setResponse(new BurroPostResponse() {

                @Override
                public void process(boolean success, String msg, Record data,
                        Record bodyRecord) {
                    showShort(msg);
                    if (success) {
                        accInfo(true);
                    }
                }
            });
            antspost.setAntsQueue(antsQueue());
            antspost.request();
        }
    }
}

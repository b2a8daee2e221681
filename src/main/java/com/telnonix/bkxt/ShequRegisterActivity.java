/*
 * Registers a member by phone: the user requests an SMS code, which starts a 60-second countdown
 * on the code button, then submits phone and code for validation and, on success, moves on to
 * ShequCompleteInfoActivity. The screen also offers the QQ, WeChat and Sina Weibo sign-in flow:
 * doQQLogin, doWXLogin or doSinaLogin set type and start ShareSDK, whose callbacks post messages
 * to handler, and handleMessage then calls tlogin. handler and runnable are shared by the
 * countdown and the ShareSDK messages, and onDestroy clears both.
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

/**
 * 注册页面
 */
public class ShequRegisterActivity extends TelnonixToolbarActivityTwo implements PlatformActionListener,Handler.Callback {

	@Gum(resId = R.id.editText1)
	EditText account;
	@Gum(resId = R.id.editText2)
	EditText code;
	@Gum(resId = R.id.button1)
	Button codeButton;

	@Gum(resId = R.id.button2)
	Button regButton;
	
	@Gum(resId = R.id.imageView3)
    RoundRelativeLayout qqlogin;
    @Gum(resId = R.id.imageView2)
    RoundRelativeLayout wxlogin;
    @Gum(resId = R.id.button3)
    Button loginButton;
    @Gum(resId = R.id.imageView1)
    RoundRelativeLayout sinalogin;
	
	Record data = new Record();
	/**
	 * Account kind of the current attempt; the social login methods set it and tlogin reads it to
	 * pick the platform and as the type parameter.
	 */
	String type = UserService.ACCP;
	Handler handler1;

	@Gum(resId = R.id.textInputLayout1)
	TextInputLayout textInputLayout1;
	@Gum(resId = R.id.textInputLayout2)
	TextInputLayout textInputLayout2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_zhuce);
		setToolBarText("注册");
		// This first Handler is replaced a few lines below; the runnable reads the handler field
		// each time it runs, so it posts to whichever Handler the field holds then.
		handler = new Handler();
		// Shows sec, then decrements it; while sec is still positive the button stays disabled and
		// the step repeats after 1000 ms. From 60 the button shows 60 down to 1; on the step that
		// shows 1, sec reaches 0, so the label is replaced at once by 获取验证码 and the button is
		// enabled again.
		runnable = new Runnable() {
			@Override
			public void run() {
				codeButton.setText(sec + "");
				sec--;
				if (sec > 0) {
					codeButton.setEnabled(false);
					// These null checks stop the chain once onDestroy has cleared handler and
					// runnable.
					if (handler != null && runnable != null) {
						handler.postDelayed(runnable, 1000);
					}
				} else {
					codeButton.setText("获取验证码");
					codeButton.setEnabled(true);
				}
			}
		};
		type = UserService.ACCP;
		// Bound to this Callback on the onCreate thread; it delivers the ShareSDK messages and
		// also runs the posted countdown steps.
		handler = new Handler(this);
		qqlogin.setOnClickListener(this);
        wxlogin.setOnClickListener(this);
        sinalogin.setOnClickListener(this);
		
	}

	/**
	 * 简单验证
	 */
	private void checkAndSubmit() {
		final String accout = account.getEditableText().toString();
		// Accepts 11 digits starting 13, 15, 17 or 18, with any third digit but 4 after 15:
		// 13812345678 passes, 15412345678 fails.
		if (Forms.disValid(accout, "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")) {
			account.requestFocus();
			textInputLayout1.setError("请输入正确的手机号.");
		} else {
			textInputLayout1.setError(null);
			String codeStr = code.getEditableText().toString();
			// Only blankness is checked here; the code's content is sent to the valid endpoint
			// along with the phone.
			if (Strings.isBlank(codeStr)) {
				code.requestFocus();
				textInputLayout2.setError("请输入短信验证码.");
			} else {
				textInputLayout2.setError(null);
				AntsPost antspost = new AntsPost();
				antspost.setUrl("/BookMis/app/valid");
				antspost.param("account", accout);
				antspost.param("code", codeStr);
				antspost.setProgress(new PostProgress(this, "提交中...", this.regButton));
				antspost.setResponse(new BurroPostResponse() {
					@Override
					public void process(boolean ok, String _message, Record json, Record bodyRecord) {
						ShequRegisterActivity.this.showShort(_message);
						if (ok) {
							// Opens ShequCompleteInfoActivity without the _type extra that tlogin
							// passes on the social path.
							ShequRegisterActivity.this.startActivity(ShequCompleteInfoActivity.class);
							ShequRegisterActivity.this.finish();
						}
					}
				});

				antspost.setAntsQueue(this.antsQueue());
				antspost.request();
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The three buttons are matched by view id and the social tiles by reference.
		if (v.getId() == R.id.button2) {
			checkAndSubmit();
		}
		if (v.getId() == R.id.button1) {
			getCode();
		}
		if (v.getId() == R.id.button3) {
			// Swaps to the login screen with no transition animation and finishes this one, so
			// back does not return here.
			this.overridePendingTransition(0, 0);
            this.startActivity(ShequLoginActivity.class);
            this.overridePendingTransition(0, 0);
            finish();
        }
        if (v==qqlogin) {
            doQQLogin();
        }
        if (v==wxlogin) {
            doWXLogin();
        }
        if (v==sinalogin) {
            doSinaLogin();
        }
	}

	/**
	 * Checks the phone with the same pattern as checkAndSubmit, then requests smCode with to set
	 * to the phone and check set to 1, calling setReadCache(false) on the request.
	 */
	private void getCode() {
		final String accout = account.getEditableText().toString();
		if (Forms.disValid(accout, "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")) {
			account.requestFocus();
			textInputLayout1.setError("请输入正确的手机号.");
		} else {
			textInputLayout1.setError(null);
			AntsGet antsGet = new AntsGet();
			antsGet.setReadCache(false);
			antsGet.setUrl("/BookMis/app/smCode");
			antsGet.param("to", accout);
			antsGet.param("check", "1");
			antsGet.setProgress(new PostProgress(this, "获取中...", this.codeButton));
			antsGet.setResponse(new BurroPostResponse() {

				@Override
				public void process(boolean ok, String _message, Record json, Record bodyRecord) {
					ShequRegisterActivity.this.showShort(_message);
					// The countdown starts only when the request reports success.
					if (ok) {
						djs();
					}
				}
			});
			antsGet.setAntsQueue(this.antsQueue());
			antsGet.request();
		}
	}

	/**
	 * Seconds left in the countdown; djs resets it to 60 and each run of runnable shows it and
	 * decrements it.
	 */
	private int sec = 60;
	private Handler handler;
	private Runnable runnable;

	/**
	 * Resets sec to 60 and posts the first countdown step to run as soon as the handler's thread
	 * is free.
	 */
	public void djs() {
		sec = 60;
		handler.post(runnable);
	}

	/**
	 * Removes any pending countdown step and nulls both fields, so a step already running does not
	 * post again.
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
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only user-info results are forwarded; handleMessage then runs them on the thread that
        // created handler in onCreate.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[] { platform.getName(), res };
            handler.sendMessage(msg);
        }
    }
	
	
	private void initSDK(Context context) {
        ShareSDK.initSDK(context);
    }
	
	 /**
	  * Distinct message codes shared between the ShareSDK callbacks and handleMessage.
	  */
	 private static final int MSG_AUTH_CANCEL = 2;
	    private static final int MSG_AUTH_ERROR = 3;
	    private static final int MSG_AUTH_COMPLETE = 4;

	    @Override
	    public boolean handleMessage(Message msg) {
	        // Returning false lets the Handler go on to its own handleMessage after this callback.
	        switch (msg.what) {
	        case MSG_AUTH_CANCEL: {
	            // 取消授权
	            Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT).show();
	        }
	            break;
	        case MSG_AUTH_ERROR: {
	            // 授权失败
	            Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
	        }
	            break;
	        case MSG_AUTH_COMPLETE: {
	            // 授权成功
	            tlogin();
	        }
	            break;
	        default:
	            break;
	        }
	        return false;
	    }
	    
	    /**
	     * Maps type back to its platform; with ACCP none matches, platform stays null and no
	     * request is sent.
	     */
	    private void tlogin() {
	        Platform platform = null;
	        if (UserService.QQ.equals(type)) {
	            platform = ShareSDK.getPlatform(QQ.NAME);
	        }
	        if (UserService.WECHAT.equals(type)) {
	            platform = ShareSDK.getPlatform(Wechat.NAME);
	        }
	        if (UserService.SINA.equals(type)) {
	            platform = ShareSDK.getPlatform(SinaWeibo.NAME);
	        }
	        if (platform!=null) {
	            AntsPost antspost = new AntsPost();
	            antspost.setUrl("/BookMis/app/tlogin");
	            antspost.param("type", type);
	            // The platform's stored user id is sent as token and, on success, also saved as
	            // the account name.
	            final String token = platform.getDb().getUserId();
	            antspost.param("token", token);
	            antspost.setProgress(new PostProgress(this, "跳转登录…", loginButton));
	            antspost.setResponse(new BurroPostResponse() {
	                @Override
	                public void process(boolean ok, String _message, Record json, Record bodyRecord) {
	                    ShequRegisterActivity.this.showShort(_message);
	                    UserService userService = UserService.service(ShequRegisterActivity.this);
	                    if (ok) {
	                        String unreg = json.getString("unreg");
	                        // When unreg is "1" no session is stored; the user goes to
	                        // ShequCompleteInfoActivity with the platform kind under _type.
	                        if ("1".equals(unreg)) {
	                            ShequRegisterActivity.this.startActivity(ShequCompleteInfoActivity.class,"_type",type);
	                            ShequRegisterActivity.this.finish();
	                        }else {
	                            // Saves the social account with an empty password, then marks the
	                            // user logged in and stores uid and im_token from the response.
	                            UserService.SimpleAccount simpleAccount = new UserService.SimpleAccount(token, "", type);
	                            userService.saveAccount(simpleAccount);
	                            userService.setLogin(true);
	                            userService.setMemberId(json.getString("uid"));
	                            userService.setIM_Token(json.getString("im_token"));
	                            // Posts LOG_IN_OUT so event-bus subscribers can react, then opens
	                            // ShequActivity after a 1000 ms delay.
	                            EventBus.getDefault().post(BurroEvent.event(BurroEvent.LOG_IN_OUT));
	                            new Handler().postDelayed(new Runnable() {

	                                @Override
	                                public void run() {
	                                    ShequRegisterActivity.this.startActivity(ShequActivity.class);
	                                    ShequRegisterActivity.this.finish();
	                                }
	                            }, 1000);
	                        }
	                    } else {
	                        // Any failure marks the user as logged out.
	                        userService.setLogin(false);
	                    }
	                }
	            });
	            antspost.setAntsQueue(this.antsQueue());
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
	    
	    
	    /**
	     * Drops any still-valid stored QQ authorization so the user authorizes again, and records
	     * type before the request so tlogin can find this platform.
	     */
	    private void doQQLogin() {
	        initSDK(this);
	        Platform pf = ShareSDK.getPlatform(QQ.NAME);
	        if (pf.isAuthValid()) {
	            pf.removeAccount(true);
	        }
	        type = UserService.QQ;
	        authorize(pf);
	    }
	    
	    
	    private void doWXLogin() {
	        initSDK(this);
	        Platform pf = ShareSDK.getPlatform(Wechat.NAME);
	        if (pf.isAuthValid()) {
	            pf.removeAccount(true);
	        }
	        type = UserService.WECHAT;
	        authorize(pf);
	    }
	    
	    private void doSinaLogin() {
	        initSDK(this);
	        Platform pf = ShareSDK.getPlatform(SinaWeibo.NAME);
	        if (pf.isAuthValid()) {
	            pf.removeAccount(true);
	        }
	        type = UserService.SINA;
	        authorize(pf);
	    }
	    
	    
	    /**
	     * Registers this activity for the result and asks for the current user's info with
	     * showUser(null); the outcome comes back through onComplete, onError or onCancel.
	     */
	    private void authorize(Platform plat) {
	        this.showShort("正在请求认证");
	        plat.setPlatformActionListener(this);
	        plat.SSOSetting(false);
	        plat.showUser(null);
	    }


}

/*
 * Runs a shake-for-reward screen. A shake vibrates the phone, shakes the image, stops the listener
 * for 1.5 s, then restarts it and calls yyy(). The field left caches today's remaining tries from
 * "/BookMis/app/auth/left": -1 means not loaded, so yyy() loads it instead of playing; 0 shows the
 * no-tries dialog; otherwise it posts to "/BookMis/app/auth/yyy", shows a coin dialog or the tries
 * left, then reloads the count. Requests only go out when requireLogin does not throw; otherwise
 * yyy and loadInfo return at once.
 */
package com.telnonix.bkxt;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.Ants;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivity;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.ImageDialog;
import com.telnonix.bkxt.ext.ShakeListener;
import com.telnonix.bkxt.ext.ShakeListener.OnShakeListener;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

public class ShopShakeActivity extends TelnonixToolbarActivity {

    @Gum(resId = R.id.imageView1)
    ImageView imageView;
    @Gum(resId = R.id.textView3)
    TextView textView;
    @Gum(resId = R.id.textView4)
    TextView textView4;

    /**
     * Stopped during each 1.5 s pause, so extra shakes in that time are ignored.
     */
    ShakeListener mShakeListener = null;
    Vibrator vibrator;
    /**
     * Holds the delayed restart; onDestroy removes its callbacks so it cannot fire after the
     * screen closes.
     */
    private final Handler shakeHandler = new Handler();

    /**
     * -1 until the first successful load; afterwards the server's raw count, lowered by one
     * locally after a miss.
     */
    int left = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaoyiyao);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(new OnShakeListener() {
            public void onShake() {
                mShakeListener.stop();
                startVibrato();
                makeAnim();
                // The 1500 ms delay matches the animation length and outlasts the vibration
                // pattern (500 + 200 + 500 + 200 = 1400 ms).
                shakeHandler.postDelayed(new Runnable() {
                    public void run() {
                        // 停止震动
                        vibrator.cancel();
                        // 重启开始监听摇一摇
                        mShakeListener.start();
                        // The result request is sent only after the pause, not at the moment of
                        // the shake.
                        yyy();
                    }
                }, 1500);
            }
        });
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityDispatchCenter.openWebview(ShopShakeActivity.this, Ants.HOST() + "/BookMis/app/at?tag=摇一摇", "摇一摇");
            }
        });
        mShakeListener.start();
        // Fills left and the label at start; if the user is not logged in, left stays -1 and a
        // later shake retries the load.
        loadInfo();
    }

    public void yyy() {
        UserService userService = UserService.service(this);
        try {
            userService.requireLogin();
        } catch (Exception exception) {
            return;
        }

        // Example: a load returns 3, so a shake posts; if value is 0, show2(2) asks for 2 more
        // shakes and loadInfo then replaces left with the server's count.
        if (left == -1)
            loadInfo();
        else if (left == 0)
            show1();
        else {
            // 请求摇一摇结果
            AntsPost antsPost = new AntsPost();
            antsPost.setUrl("/BookMis/app/auth/yyy");
            antsPost.setProgress(new PostProgress(this, null));
            antsPost.setResponse(new BurroPostResponse() {
                @Override
                public void process(boolean ok, String msg, Record data, Record content) {
                    if (ok) {
                        int value = data.getInt("value");
                        if (value > 0) {
                            show3(value);
                            EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
                        } else {
                            // The pre-decrement makes the dialog show the count after this miss;
                            // when it reaches 0, show2 shows the no-tries image.
                            show2(--left);
                        }
                        // Runs only when ok; after a failed post left keeps its old value.
                        loadInfo();
                    }
                }
            });
            antsPost.setAntsQueue(antsQueue());
            antsPost.request();
        }
    }

    /**
     * Image-only dialog shown when no tries remain.
     */
    private void show1() {
        ImageDialog dialog = new ImageDialog(this);
        dialog.tpis(R.drawable.yyy_bg_01);
        dialog.show();
    }

    private void show2(int left) {
        if (left == 0) {
            show1();
        } else {
            ImageDialog dialog = new ImageDialog(this);
            dialog.tpis(R.drawable.yyy_bg_02);
            dialog.tpis(String.format("再摇%d次，嗨翻天", left));
            dialog.show();
        }
    }

    /**
     * Prize dialog: the amount in red text, with a top margin over the image.
     */
    private void show3(int value) {
        ImageDialog dialog = new ImageDialog(this);
        dialog.tpis(R.drawable.yyy_bg_03);
        dialog.tpis(String.format("%d奇币", value));
        dialog.setFontColor(Color.RED);
        dialog.setTopMargin(true);
        dialog.show();
    }

    public void loadInfo() {
        UserService userService = UserService.service(this);
        try {
            userService.requireLogin();
        } catch (Exception exception) {
            return;
        }
        AntsGet antsGet = new AntsGet();
        antsGet.setUrl("/BookMis/app/auth/left");
        antsGet.setRefresh(true);
        antsGet.setAntsQueue(antsQueue());
        antsGet.setProgress(new PostProgress(this, null));
        antsGet.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean ok, String msg, Record data, Record content) {
                if (ok) {
                    // Counts of 0 or below are shown as 0 on the label, but left keeps the raw
                    // number.
                    left = data.getInt("count");
                    if (left > 0) {
                        textView.setText(String.format("今日剩余次数：%d", left));
                    } else {
                        textView.setText(String.format("今日剩余次数：%d", 0));
                    }
                }
            }
        });
        antsGet.request();
    }

    /***
     * 手机震动
     */
    public void startVibrato() {
        // Vibrator就是用来控制手机振动的类
        vibrator.vibrate(new long[]{500, 200, 500, 200}, -1); // 震动
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, including the restart runnable.
        shakeHandler.removeCallbacksAndMessages(null);
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // Logging in or out changes which count applies, so it is fetched again.
        if (event.getCode() == BurroEvent.LOG_IN_OUT) {
            loadInfo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_yyy, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The log screen needs a login; it is opened with "_is_refresh" set to "1".
        if (item.getItemId() == R.id.action_yyy_log) {
            UserService userService = UserService.service(this);
            try {
                userService.requireLogin();
            } catch (Exception exception) {
                return result;
            }
            startActivity(ShopShakeLogActivity.class, "_is_refresh", "1");
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void makeAnim() {
        if (imageView != null) {
            // 每次摇晃过程中都重新设置动画,保持摇晃效果的持续性
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 40);
            animation.setDuration(1500);// 设置动画持续时间
            CycleInterpolator cycleInterpolator = new CycleInterpolator(7);
            animation.setInterpolator(cycleInterpolator);
            imageView.startAnimation(animation);
        }
    }
}

/*
 * Drives the UI around a single request. On start it disables the lock view, swaps its text with
 * the loading text and schedules the loading dialog. On end it dismisses the dialog, re-enables
 * the view and swaps the text back. A failure becomes a toast, and an "s401" message also marks
 * the user logged out and asks for login. isComplete is never reset, so one instance serves one
 * start-then-end pair.
 */
package com.telnonix.app.tool;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telnonix.ants.Progress;
import com.telnonix.ants.Request;
import com.telnonix.ants.TimeoutError;
import com.telnonix.bkxt.ext.LoadingDialog;
import com.telnonix.bkxt.ext.UserService;

import org.nutz.lang.Strings;

/**
 * 提交进度，如读取数据进度.
 * 用于提交中，弹出进度框，提交完毕，关闭进度框，并将失败信息提示出来。
 *
 */
public class PostProgress implements Progress {

    /**
     * Controls both text swaps, at start and at end.
     */
    private boolean autoResume = true;
    private LoadingDialog loadDialog;
    private Context context;
    private String loadingText;
    private View lockView;
    private Handler handler;
    /**
     * Milliseconds before the dialog appears, so a request that ends within 350 ms never shows it.
     */
    private int delayShow = 350;
    private boolean isComplete = false;

    public PostProgress(Context context, String loadingText, View lockView, boolean auto) {
        this.context = context;
        this.loadingText = loadingText;
        this.lockView = lockView;
        this.autoResume = auto;
        loadDialog = new LoadingDialog(context);
        loadDialog.tpis(this.loadingText);
        handler = new Handler();
    }

    public PostProgress(Context context, View lockView) {
        this(context, "加载中...", lockView, true);
    }

    public PostProgress(Context context, View lockView, boolean auto) {
        this(context, "加载中...", lockView, auto);
    }

    public PostProgress(Context context, String loadingText, View lockView) {
        this(context, loadingText, lockView, true);
    }

    public void onLoading(int index, int current, int total) {

    }

    /**
     * A null context or a blank message shows nothing.
     */
    public void showMsg(String msg) {
        if (context != null && !Strings.isBlank(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * "s401" overrides the timeout text. An exception from requireLogin is swallowed, so the toast
     * still appears.
     */
    public void onRequestFailure(Request antsRequest, Throwable throwable) {
        String tip = "操作失败";
        if (throwable instanceof TimeoutError) {
            tip = "连接超时，请检查您的网络情况";
        }
        if ("s401".equals(throwable.getMessage())) {
            tip = "当前用户不在线，请重新登录";
            UserService us = UserService.service(context);
            us.setLogin(false);
            try {
                us.requireLogin();
            } catch (Exception e) {
            }
        }
        showMsg(tip);
    }

    /**
     * The text swap keeps the view's original text in loadingText. A button reading "Submit" shows
     * the loading text, and end then restores "Submit".
     */
    public void onRequestStart(Request antsRequest) {
        if (lockView != null) {
            lockView.setEnabled(false);
            if (lockView instanceof TextView && autoResume) {
                String temp = ((TextView) lockView).getText().toString();
                ((TextView) lockView).setText(loadingText);
                loadingText = temp;
            }
        }

        if (handler != null) {
            // The delayed task checks isComplete, so a request that has already ended does not
            // open the dialog.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isComplete) {
                        if (loadDialog != null) {
                            loadDialog.show();
                        }
                    }
                }
            }, delayShow);
        } else {
            if (loadDialog != null) {
                loadDialog.show();
            }
        }


    }

    public void onRequestSucess(Request antsRequest) {

    }

    /**
     * The dialog is dismissed only if it is already showing, because a delayed show still pending
     * sees isComplete and skips.
     */
    public void onRequestEnd(Request antsRequest) {
        isComplete = true;
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.superDismiss();
        }

        if (lockView != null) {
            lockView.setEnabled(true);
            if (lockView instanceof TextView && autoResume) {
                ((TextView) lockView).setText(loadingText);
            }
        }
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    /**
     * Change this only while no request is running. Turning it on after start makes end write the
     * loading text into the view instead of the original.
     */
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }
}

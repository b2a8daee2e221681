/*
 * Starts the app's shared services once per process: onCreate stores the singleton, then sets up
 * crash reporting, server hosts, push, messaging and install tracking in that order. initAnts must
 * run before initIm, because initIm builds a queue with Ants.antsQueue, which copies the host at
 * creation.
 */
package com.telnonix;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.fm.openinstall.OpenInstall;
import com.telnonix.ants.Ants;
import com.telnonix.bkxt.im.IMGroupAtConversationProvider;
import com.telnonix.bkxt.im.Ims;
import com.tencent.bugly.crashreport.CrashReport;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;

public class BkxtApplication extends Application {

	private static BkxtApplication instance;

	/**
	 * Returns null until onCreate has run in this process.
	 */
	public static BkxtApplication instance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initCrash();
		initAnts();
		initPush();
		initIm();
		initInstall();
	}
	
	private void initInstall() {
		OpenInstall.init(this);
		OpenInstall.setDebug(true);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Calling defalutImageCache here creates the image cache if nothing has used it yet, then
		// clears it.
		Ants.defalutImageCache(getApplicationContext()).clear();
		Glide.get(getApplicationContext()).onLowMemory();
	}

	private void initCrash() {
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}

	private void initPush() {
		JPushInterface.init(this);
	}

	private void initIm() {
		// 通知设置为none 并且初始化
		Ims.noneNotify(this);
		// The IM library starts in the main process and in its "io.rong.push" process; any other
		// process only gets the notification setting.
		if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) || "io.rong.push".equals(BkxtApplication.getCurProcessName(getApplicationContext()))) {
			RongIM.init(this);
			// Only the main process sets the provider, starts the map SDK and logs in.
			if(getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))){
				// 当为主进程时更新用户
				Ims.stepProvider(Ants.antsQueue(getApplicationContext()));
				SDKInitializer.initialize(getApplicationContext());
				// 登录im服务器
				Ims.stepConnect(this);
			}
			// A failed registration is printed and ignored, so startup continues.
			try {
				RongContext.getInstance().registerConversationTemplate(new IMGroupAtConversationProvider());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initAnts() {
		// The system property "bkxt.host" points the app at another server, e.g. the stand-in.
		String host = System.getProperty("bkxt.host", "http://www.app-server.example");
		Ants.setHOST(host);
		Ants.setLOCALHOST(host);
		Ants.setFILE_HOST(host);
	}

	/**
	 * Matches this process's pid against the running processes and returns its name, or null when
	 * none matches.
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}
	
}

package com.telnonix.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telnonix.BkxtApplication;
import com.telnonix.ants.Ants;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.tool.Record;
import com.telnonix.bkxt.ext.BurroEvent;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.nutz.json.Json;
import org.nutz.lang.Strings;

/**
 * Activity 基类：请求队列、EventBus 事件、提示与对话框、带参数启动
 */
public class TelnonixActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Intent extra 的键：编号、标题、数据（Json 串）
	 */
	public static final String _ID = "_id";
	public static final String _TITLE = "_title";
	public static final String _DATA = "_data";

	private AntsQueue antsQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the bus never holds a destroyed
		// activity.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (antsQueue != null) {
			// Queued requests never run after this. Callbacks already posted still reach the main
			// thread.
			antsQueue.stop();
		}
		super.onDestroy();
	}

	public AntsQueue antsQueue() {
		if (antsQueue == null) {
			// One queue per activity, created on first use and stopped with the activity.
			antsQueue = Ants.antsQueue(this);
		}
		return antsQueue;
	}

	/**
	 * Works on an instance that was never started too: the toast uses the application context.
	 */
	public void tips(String msg) {
		showShort(msg);
	}

	public void showShort(String msg) {
		if (!Strings.isBlank(msg)) {
			// Blank text shows nothing.
			Toast.makeText(BkxtApplication.instance(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void alert(String msg) {
		new NormalDialog(this).content(msg).isTitleShow(false).btnNum(1).btnText("确定").show();
	}

	/**
	 * 确认对话框：取消关闭对话框，确定调用 onOk（由它关闭对话框）
	 */
	public void confirm(String msg, OnBtnClickL onOk) {
		NormalDialog dialog = new NormalDialog(this);
		dialog.setOnBtnClickL(null, onOk);
		dialog.content(msg).isTitleShow(false).btnNum(2).btnText("取消", "确定").show();
	}

	/**
	 * keyValues 为成对的 extra 键与值
	 */
	public void startActivity(Class<?> c, String... keyValues) {
		Intent intent = new Intent(this, c);
		// Values are read in pairs. An odd last key has no value and is dropped, e.g. ("a", "1",
		// "b") puts only a=1.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			intent.putExtra(keyValues[i], keyValues[i + 1]);
		}
		startActivity(intent);
	}

	public String _ID() {
		// Null when the activity was started without this extra.
		return getIntent().getStringExtra(_ID);
	}

	public Record getDataFromStr() {
		return getDataFromStr(_DATA);
	}

	/**
	 * extra 中的 Json 对象；没有时为空 Record
	 */
	public Record getDataFromStr(String extraKey) {
		String json = getIntent().getStringExtra(extraKey);
		if (Strings.isBlank(json)) {
			return new Record();
		}
		return new Record(Json.fromJsonAsMap(Object.class, json));
	}

	/**
	 * The fragments this activity's manager holds in the container, e.g. those it restored there.
	 */
	public List<Fragment> fragmentsIn(int containerId) {
		List<Fragment> in = new ArrayList<Fragment>();
		// In the support library this list can be null and can hold null slots.
		if (getSupportFragmentManager().getFragments() != null) {
			for (Fragment f : getSupportFragmentManager().getFragments()) {
				// A fragment's id is the id of the container it was added to.
				if (f != null && f.getId() == containerId) {
					in.add(f);
				}
			}
		}
		return in;
	}

	/**
	 * Removes the fragments from this activity's manager in one transaction, so that tabs built
	 * again don't sit on top of them.
	 */
	public void removeFragments(List<Fragment> fragments) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment f : fragments) {
			ft.remove(f);
		}
		// commit() applies the change later and throws once the activity's state has been saved.
		// An empty list commits an empty transaction.
		ft.commit();
	}

	/**
	 * Subclasses override this to receive BurroEvent on the main thread. It also gives register()
	 * a handler on every activity.
	 */
	public void onEventMainThread(BurroEvent event) {
	}

	@Override
	public void onClick(View v) {
	}
}

package com.telnonix.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.telnonix.ants.Ants;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.tool.Record;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.gum.Gums;

import io.rong.eventbus.EventBus;

/**
 * Fragment 基类：请求队列、EventBus 事件，onViewCreated 时注入 @Gum 字段
 */
public class TelnonixFragment extends Fragment implements View.OnClickListener {

	private AntsQueue antsQueue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Gums.bindViews(this, view, null);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// A fragment object may be added again later (tab switching), so a new queue is made then
		// (and a list fragment's adapter on it, TelnonixRecyclerViewFragment.onDestroy).
		if (antsQueue != null) {
			antsQueue.stop();
			antsQueue = null;
		}
		super.onDestroy();
	}

	public AntsQueue antsQueue() {
		if (antsQueue == null) {
			antsQueue = Ants.antsQueue(getContext());
		}
		return antsQueue;
	}

	/**
	 * null 表示未附着到 Activity
	 */
	public TelnonixActivity getTelnonixActivity() {
		return (TelnonixActivity) getActivity();
	}

	public TelnonixToolbarActivity getTelnonixToolBarActivity() {
		return (TelnonixToolbarActivity) getActivity();
	}

	public Record getDataFromStr() {
		return getTelnonixActivity().getDataFromStr();
	}

	/**
	 * keyValues 为成对的 extra 键与值
	 */
	public void startActivity(Class<?> c, String... keyValues) {
		Intent intent = new Intent(getContext(), c);
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			intent.putExtra(keyValues[i], keyValues[i + 1]);
		}
		startActivity(intent);
	}

	public void onEventMainThread(BurroEvent event) {
	}

	@Override
	public void onClick(View v) {
	}
}

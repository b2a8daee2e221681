package com.telnonix.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * Base of the app's tests: the backend stand-in runs before the first application is made, and the screens a test
 * opened stop listening to the process-wide EventBus when it ends (Robolectric never destroys them), so that they
 * don't act on the next test's events.
 */
public abstract class AppTest {

	private final List<Activity> opened = new ArrayList<Activity>();

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Before
	public void trackScreens() {
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {
				opened.add(activity);
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle state) {
			}

			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/** The screen the app started last, which must be of the type, created from its Intent; its first answers arrived. */
	protected static <T extends Activity> T next(Class<T> type) {
		return nextController(type).get();
	}

	protected static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		Waits.settle();
		return controller;
	}

	@After
	public void closeScreens() {
		for (Activity activity : opened) {
			unregister(activity);
			// one destroyed (as when re-created) let go of its fragments itself
			if (activity instanceof FragmentActivity && !activity.isDestroyed())
				unregister(((FragmentActivity) activity).getSupportFragmentManager());
		}
	}

	private static void unregister(FragmentManager fm) {
		for (Fragment f : fm.getFragments()) {
			unregister(f);
			unregister(f.getChildFragmentManager());
		}
	}

	private static void unregister(Object subscriber) {
		if (EventBus.getDefault().isRegistered(subscriber))
			EventBus.getDefault().unregister(subscriber);
	}
}

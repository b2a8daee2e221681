package com.telnonix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Idles the main looper until the stand-in's answers have arrived and the condition holds. */
public class Waits {

	public static void until(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (true) {
				// Idles first, so the condition sees pending main-thread work done; the sleep
				// gives background threads time to deliver.
				shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
				if (condition.call())
					return;
				if (System.currentTimeMillis() > end)
					throw new AssertionError("condition not met in time");
				Thread.sleep(20);
			}
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Idles for a while so that late answers are handled too. */
	public static void settle() {
		// About 300 ms of 20 ms idles, then one more, so work posted near the end still runs.
		long end = System.currentTimeMillis() + 300;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
	}
}

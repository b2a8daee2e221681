package com.telnonix.testing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Starts the program in its host, Robolectric: the backend stand-in, the application from the manifest, then the
 * launcher entry named by the system property bkxt.start (MainActivity when unset; TeacherLoginActivity, ShequLoginActivity);
 * prints the texts on screen and writes target/screenshots/start.png.
 * Run: mvn -q test -Dtest=StartApp [-Dbkxt.start=TeacherLoginActivity] (surefire's default run skips it: its name does not
 * end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Test
	public void start() throws Exception {
		// The name is relative to com.telnonix.bkxt. An unknown name throws
		// ClassNotFoundException, and a class that is not an activity throws ClassCastException.
		Class<? extends Activity> entry = Class.forName("com.telnonix.bkxt." + System.getProperty("bkxt.start", "MainActivity"))
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(entry).setup();
		final Activity activity = controller.get();
		Waits.settle();
		// Waits, for up to 30 s, until any non-blank text is shown.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return !Views.texts(activity.getWindow().getDecorView(), new StringBuilder()).toString().trim().isEmpty();
			}
		});
		// Gives late answers another 1.5 s of wall time before the texts are read; the settle
		// after it handles what they posted.
		Thread.sleep(1500);
		Waits.settle();
		View decor = activity.getWindow().getDecorView();
		System.out.println("== texts on screen ==");
		System.out.println(Views.texts(decor, new StringBuilder()));
		screenshot(decor, "start");
	}

	/** With -Dshots: the screen as a PNG under target/screenshots, to look at. */
	public static void shot(View v, String name) throws Exception {
		// Any value of shots, even an empty one, turns screenshots on.
		if (System.getProperty("shots") != null)
			screenshot(v, name);
	}

	public static void screenshot(View v, String name) throws Exception {
		// A view not laid out yet has size 0, which createBitmap rejects, so 1080 by 1920 is used
		// instead.
		int w = v.getWidth() > 0 ? v.getWidth() : 1080, h = v.getHeight() > 0 ? v.getHeight() : 1920;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		File dir = new File("target/screenshots");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + new File(dir, name + ".png").getAbsolutePath());
	}

	public static void main(String[] args) {
		// The exit code is 0 only when the test passed.
		Result result = JUnitCore.runClasses(StartApp.class);
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}

package com.telnonix.app.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.File;

/**
 * 常用工具
 */
public abstract class AppUtils {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds positive results to the nearest pixel. For 0.5 dp,
		// density 1.5 gives 1.25, so 1 px; density 0.75 gives 0.875, so 0 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * (屏幕宽度 - diffDp) / count，单位像素
	 */
	public static int getWidthOfScreen(Context context, int diffDp, int count) {
		// Integer division, so count must be non-zero. Example: 1080 px wide, diffDp 20 at density
		// 3.0 and count 3 gives (1080 - 60) / 3 = 340.
		return (context.getResources().getDisplayMetrics().widthPixels - dip2px(context, diffDp)) / count;
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * May be null when no external storage is mounted.
	 */
	public static File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}

	public static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The checked lookup exception for the app's own package is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 应用可用内存，单位 MB
	 */
	public static int getMemoryClass(Context context) {
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}

	/**
	 * Blurs by shrinking to a tenth and scaling back up with filtering. A new bitmap is always
	 * returned; when canReuseInBitmap is true the source is recycled.
	 */
	public static Bitmap doBlur(Bitmap src, boolean canReuseInBitmap) {
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		// Each side is at least 1 px, because a zero size cannot be created: 1000x600 shrinks to
		// 100x60 and 5x8 to 1x1.
		Bitmap small = Bitmap.createScaledBitmap(src, Math.max(1, w / 10), Math.max(1, h / 10), true);
		Bitmap result = Bitmap.createScaledBitmap(small, w, h, true);
		// The small copy is only needed to build result.
		small.recycle();
		if (canReuseInBitmap) {
			// The caller must not use src after this.
			src.recycle();
		}
		return result;
	}
}

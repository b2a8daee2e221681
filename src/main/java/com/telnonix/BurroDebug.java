/*
 * Holds switches and log helpers for debug output: each Eable method returns a public static flag,
 * and each logging method writes to Log.d under a fixed tag without checking any flag, so callers
 * test the flag first.
 */
package com.telnonix;

import android.util.Log;

/**
 * 
 * 描述：调试信息开关
 * 
 */
public abstract class BurroDebug {

	public static boolean gumsBind = false;
	public static boolean gumsInject = false;
	public static boolean gumsForm = false;
	public static boolean bitmap = false;
	/**
	 * The only switch on by default; dataEable reads it.
	 */
	public static boolean ants = true;
	public static boolean cache = false;
	public static boolean printDatas = false;

	public static boolean gumsBindEable() {
		return gumsBind;
	}

	public static void gumsBind(String info) {
		Log.d("GumsBind", info);
	}

	public static boolean gumsInjectEable() {
		return gumsInject;
	}

	public static void gumsInject(String info) {
		Log.d("GumsInject", info);
	}

	public static boolean gumsFormEable() {
		return gumsForm;
	}

	public static void gumsForm(String info) {
		Log.d("GumsForm", info);
	}

	public static boolean bitmapEable() {
		return bitmap;
	}

	public static void bitmap(String info) {
		Log.d("Bitmap", info);
	}

	public static boolean dataEable() {
		return ants;
	}

	public static void data(String info) {
		Log.d("Ants", info);
	}

	/**
	 * String.format throws when the pattern and arguments disagree, so a bad call fails here
	 * instead of logging.
	 */
	public static void dataf(String info, Object... objects) {
		Log.d("Ants", String.format(info, objects));
	}

	public static boolean printDatasEable() {
		return printDatas;
	}

	/**
	 * Writes under the same "Ants" tag as data, so both outputs appear together in the log.
	 */
	public static void printDatas(String info) {
		Log.d("Ants", info);
	}

	public static void printDatas(String info, Object... objects) {
		Log.d("Ants", String.format(info, objects));
	}

	public static boolean cacheEable() {
		return cache;
	}

	public static void cache(String info) {
		Log.d("Cache", info);
	}

	public static void cachef(String info, Object... objects) {
		Log.d("Cache", String.format(info, objects));
	}
}

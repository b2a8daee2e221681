/*
 * Stores flags and strings in the private "_burro_s_cache" preferences file. Every key gets a
 * per-member prefix built at construction, so one member's cached values stay apart from
 * another's. setmId can switch that prefix, as JPushReceiver does with APP_MID for app-wide
 * values.
 */
package com.telnonix.bkxt.ext;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheService {

	private static final String CACHE_PREFS = "_burro_s_cache";
	public static final String APP_MID = "_app";

	private SharedPreferences cachePreferences;
	private String mId;

	public static CacheService service(Context context) {
		return new CacheService(context);
	}

	public CacheService(Context context) {
		super();
		cachePreferences = context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
		// For a member id of 42 the prefix is "u42:", so putKey("x", true) stores the key "u42:x".
		setmId("u" + UserService.service(context).getMemberId() + ":");
	}

	public boolean hasBool(String key) {
		key = getmId() + key;
		return cachePreferences.getBoolean(key, false);
	}

	/**
	 * A false flag removes the key rather than storing false; hasBool reads the absent key as
	 * false either way.
	 */
	public CacheService putKey(String key, boolean flag) {
		key = getmId() + key;
		if (flag) {
			cachePreferences.edit().putBoolean(key, flag).apply();
		} else {
			cachePreferences.edit().remove(key).apply();
		}
		return this;
	}

	/**
	 * Opens a new editor with no edits and commits it; the putKey calls have already handed their
	 * own changes to apply.
	 */
	public void commit() {
		cachePreferences.edit().commit();
	}

	public CacheService putKey(String key, String data) {
		key = getmId() + key;
		cachePreferences.edit().putString(key, data).apply();
		return this;
	}

	public String getData(String key) {
		key = getmId() + key;
		// Absent keys come back as an empty string.
		return cachePreferences.getString(key, "");
	}

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}
}

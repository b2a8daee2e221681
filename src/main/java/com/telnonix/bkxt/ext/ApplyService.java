/*
 * Keeps pending apply entries as JSON strings in the private "_burro_s_apply" preferences file,
 * keyed by apply id. putKey and remove write synchronously with commit. applys turns each
 * non-blank stored value into a Record, but only for a logged-in user. count reports the raw
 * number of stored keys.
 */
package com.telnonix.bkxt.ext;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnonix.ants.tool.Record;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.nutz.json.Json;
import org.nutz.lang.Strings;

public class ApplyService {

	private static final String CACHE_PREFS = "_burro_s_apply";
	private Context context;
	private SharedPreferences cachePreferences;

	public static ApplyService service(Context context) {
		return new ApplyService(context);
	}

	public ApplyService(Context context) {
		super();
		this.context = context;
		cachePreferences = context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
	}

	public boolean hasBool(String key) {
		return cachePreferences.getBoolean(key, false);
	}

	public void putKey(String key, String msg) {
		cachePreferences.edit().putString(key, msg).commit();
	}

	public void remove(String key) {
		cachePreferences.edit().remove(key).commit();
	}

	/**
	 * Returns null, not an empty list, when UserService reports no login. Otherwise each non-blank
	 * value is parsed as a JSON object and tagged with its preference key under "_apply_id", so a
	 * stored key "a7" yields a Record whose "_apply_id" is "a7". List order follows the map from
	 * getAll.
	 */
	public List<Record> applys() {
		List<Record> records = null;
		UserService userService = UserService.service(context);
		if (userService.isLogin()) {
			Map<String, ?> datas = cachePreferences.getAll();
			if (datas != null) {
				records = new ArrayList<Record>();
				for (String key : datas.keySet()) {
					String json = (String) datas.get(key);
					if (!Strings.isBlank(json)) {
						Map<String, Object> object = Json.fromJson(Map.class, json);
						object.put("_apply_id", key);
						Record record = new Record(object);
						records.add(record);
					}
				}
			}
		}
		return records;
	}

	/**
	 * Counts every stored key, blank values included, and ignores login state, so it can exceed
	 * the size of the list from applys.
	 */
	public int count() {
		Map<String, ?> datas = cachePreferences.getAll();
		return datas == null ? 0 : datas.size();
	}
}

/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * The data: tables (lists of maps) loaded from data.json with nutz, changed in memory only; plus the record shapes the app reads.
 */
package standin.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.nutz.json.Json;

@SuppressWarnings("unchecked")
public class Store {
	final Map<String, Object> data;

	Store(File file) throws Exception {
		data = (Map<String, Object>) Json.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/** A table (made empty if absent). */
	public List<Map<String, Object>> t(String table) {
		if (!(data.get(table) instanceof List))
			data.put(table, new ArrayList<Object>());
		return (List<Map<String, Object>>) data.get(table);
	}

	/** A single object, e.g. "version". */
	public Map<String, Object> obj(String name) {
		return (Map<String, Object>) data.get(name);
	}

	public Map<String, Object> one(String table, String key, Object value) {
		for (Map<String, Object> r : t(table))
			if (eq(r.get(key), value))
				return r;
		return null;
	}

	public List<Map<String, Object>> where(String table, String key, Object value) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : t(table))
			if (eq(r.get(key), value))
				l.add(r);
		return l;
	}

	/** Highest numeric id in the table + 1. */
	public String nextId(String table, String key) {
		long max = 0;
		for (Map<String, Object> r : t(table))
			try {
				max = Math.max(max, Long.parseLong(str(r.get(key))));
			} catch (NumberFormatException e) {
			}
		return String.valueOf(max + 1);
	}

	// ---- record shapes (api.md section 2) ----

	static final Set<String> SECRET = new HashSet<String>(Arrays.asList("password", "qq_bind", "wx_bind", "sina_bind"));

	/** A member's own/public info: every stored field but the secrets. */
	public static Map<String, Object> info(Map<String, Object> member) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(member);
		m.keySet().removeAll(SECRET);
		return m;
	}

	/** M: the member block nested in topics, posts, replies. */
	public Map<String, Object> mini(Object memberId) {
		Map<String, Object> m = one("members", "member_id", memberId);
		return m == null ? map() : pick(m, "member_id", "member_name", "member_avatar", "member_sex", "member_level", "member_budge");
	}

	/** TOPIC with member and topicBar. */
	public Map<String, Object> topic(Map<String, Object> t) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(t);
		m.put("member", mini(t.get("topic_member_id")));
		Map<String, Object> bar = one("topic_bars", "topic_bar_id", t.get("topic_bar_id"));
		m.put("topicBar", bar == null ? map() : bar);
		return m;
	}

	public List<Map<String, Object>> topics(List<Map<String, Object>> l) {
		List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : l)
			r.add(topic(t));
		return r;
	}

	/** DT (member post) with member. */
	public Map<String, Object> dt(Map<String, Object> d) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(d);
		m.put("member", mini(d.get("dt_member_id")));
		return m;
	}

	/** BANNER with the topicBar of its topic. */
	public Map<String, Object> banner(Map<String, Object> b) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(b);
		Map<String, Object> t = one("topics", "topic_id", b.get("banner_topic"));
		Map<String, Object> bar = t == null ? null : one("topic_bars", "topic_bar_id", t.get("topic_bar_id"));
		m.put("topicBar", bar == null ? map() : bar);
		return m;
	}

	public List<Map<String, Object>> banners(String place) {
		List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : where("banners", "place", place))
			r.add(banner(b));
		return r;
	}

	// ---- money: 奇币 (member_gold, logged in gold_logs) and the cash balance (member_rmb, logged in rmb_logs) ----

	/** Adds delta 奇币 to the member (negative: takes them) and logs it: add_time, gold_reason, gold_type (+/-), gold_number. */
	public void gold(Map<String, Object> member, long delta, String reason) {
		member.put("member_gold", (long) num(member.get("member_gold")) + delta);
		t("gold_logs").add(map("member_id", member.get("member_id"), "add_time", now(), "gold_reason", reason,
				"gold_type", delta >= 0 ? "+" : "-", "gold_number", Math.abs(delta)));
	}

	/** Adds delta yuan to the member's cash balance (negative: takes it) and logs it: add_time, rmb_reason, rmb_type, rmb_number. */
	public void rmb(Map<String, Object> member, double delta, String reason) {
		member.put("member_rmb", Math.round((num(member.get("member_rmb")) + delta) * 100) / 100.0);
		t("rmb_logs").add(map("member_id", member.get("member_id"), "add_time", now(), "rmb_reason", reason,
				"rmb_type", delta >= 0 ? "+" : "-", "rmb_number", Math.abs(delta)));
	}

	// ---- helpers ----

	public static boolean eq(Object a, Object b) {
		return a != null && b != null && str(a).equals(str(b));
	}

	public static String str(Object o) {
		if (o instanceof Double && (Double) o == Math.rint((Double) o))
			return String.valueOf(((Double) o).longValue());
		return o == null ? "" : String.valueOf(o);
	}

	public static double num(Object o) {
		try {
			return Double.parseDouble(str(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** key, value, key, value ... as an ordered map. */
	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	public static Map<String, Object> pick(Map<String, Object> src, String... keys) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : keys)
			if (src.containsKey(k))
				m.put(k, src.get(k));
		return m;
	}

	/** Sorted copy, descending by a string key (dates as "yyyy-MM-dd HH:mm:ss" sort right). */
	public static List<Map<String, Object>> newestFirst(List<Map<String, Object>> l, final String key) {
		List<Map<String, Object>> r = new ArrayList<Map<String, Object>>(l);
		Collections.sort(r, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return str(b.get(key)).compareTo(str(a.get(key)));
			}
		});
		return r;
	}

	static final String TIME = "yyyy-MM-dd HH:mm:ss";

	public static String now() {
		return new SimpleDateFormat(TIME).format(new Date());
	}

	public static long millis(Object time) {
		try {
			return new SimpleDateFormat(TIME).parse(str(time)).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}

/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * Home screens (student home, teacher home, topic-bar home) and the nearby lists (members, groups, posts).
 */
package standin.server;

import static standin.server.BackendServer.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class HomeApi {
	/** "Nearby" = within this many metres. */
	static final double NEAR = 50000;

	static void register() {
		on("/BookMis/app/home", q -> {
			List<Map<String, Object>> newest = Store.newestFirst(store().t("topics"), "add_time");
			List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>(newest);
			Collections.sort(hot, Comparator.comparingDouble(t -> -(Store.num(t.get("topic_reply_num")) + Store.num(t.get("topic_zan_num")))));
			return ok("", "banners", store().banners("home"), "navs", store().t("navs"),
					"topics", store().topics(first(hot, 5)), "topics_new", store().topics(first(newest, 5)),
					"rows", store().topics(page(q, newest)));
		});
		on("/BookMis/app/homeTeacher", q -> {
			Map<String, Object> m = store().one("members", "member_id", q.get("member_id"));
			if (m == null)
				return fail("用户不存在");
			Map<String, Object> t = store().one("teachers", "member_id", m.get("member_id"));
			Map<String, Object> info = Store.pick(m, "member_id", "member_name", "member_avatar");
			info.put("seqi_shimingrenzheng", t == null ? "" : Store.str(t.get("seqi_shimingrenzheng")));
			return ok("", "banners", store().banners("teacher"), "info", info, "rows", page(q, Collections.singletonList(info)));
		});
		// mybars = bars the session's member follows; bars = the others
		on("/BookMis/app/tb/topic/home", q -> {
			Map<String, Object> me = q.memberOrNull();
			List<Map<String, Object>> mybars = new ArrayList<Map<String, Object>>(), bars = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : store().t("topic_bars")) {
				boolean follows = false;
				if (me != null)
					for (Map<String, Object> f : store().where("bar_follows", "member_id", me.get("member_id")))
						follows |= Store.eq(f.get("topic_bar_id"), b.get("topic_bar_id"));
				(follows ? mybars : bars).add(b);
			}
			List<Map<String, Object>> news = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : first(Store.newestFirst(store().t("topics"), "add_time"), 5))
				news.add(Store.pick(t, "topic_id", "topic_title"));
			return ok("", "banners", store().banners("topic"), "navs", store().t("topic_navs"), "news", news,
					"mybars", mybars, "bars", bars);
		});
		on("/BookMis/app/tb/nearby/member", q -> {
			Map<String, Object> me = q.memberOrNull();
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : store().t("members")) {
				double d = distance(q, m.get("member_lat"), m.get("member_lon"));
				if (m == me || d > NEAR)
					continue;
				Map<String, Object> r = Store.pick(m, "member_id", "member_name", "member_sex", "member_age", "member_level", "member_sign", "member_avatar");
				r.put("_distance", d);
				r.put("_tm", Store.millis(m.get("loc_time")));
				rows.add(r);
			}
			return ok("", "rows", page(q, nearestFirst(rows)));
		});
		on("/BookMis/app/tb/nearby/group", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : store().t("groups")) {
				double d = distance(q, g.get("latitude"), g.get("longitude"));
				if (d <= NEAR)
					rows.add(Store.map("group", g, "_distance", d));
			}
			return ok("", "rows", page(q, nearestFirst(rows)));
		});
		// posts by members whose last position is near, nearest first (newest first at one distance)
		on("/BookMis/app/tb/nearby/dt", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> dt : Store.newestFirst(store().t("dts"), "add_time")) {
				Map<String, Object> m = store().one("members", "member_id", dt.get("dt_member_id"));
				double d = m == null ? Double.MAX_VALUE : distance(q, m.get("member_lat"), m.get("member_lon"));
				if (d <= NEAR) {
					Map<String, Object> r = store().dt(dt);
					r.put("_distance", d);
					rows.add(r);
				}
			}
			return ok("", "rows", page(q, nearestFirst(rows)));
		});
	}

	/** Metres from the request's latitude/longitude to a stored position; MAX_VALUE when either is missing. */
	static double distance(Req q, Object lat, Object lon) {
		double qlat = Store.num(q.get("latitude")), qlon = Store.num(q.get("longitude"));
		if (qlat == 0 || qlon == 0 || Store.num(lat) == 0 || Store.num(lon) == 0)
			return Double.MAX_VALUE;
		return Store.distance(qlat, qlon, Store.num(lat), Store.num(lon));
	}

	static List<Map<String, Object>> nearestFirst(List<Map<String, Object>> rows) {
		Collections.sort(rows, Comparator.comparingDouble(r -> Store.num(r.get("_distance"))));
		return rows;
	}

	static <T> List<T> first(List<T> l, int n) {
		return new ArrayList<T>(l.subList(0, Math.min(n, l.size())));
	}
}

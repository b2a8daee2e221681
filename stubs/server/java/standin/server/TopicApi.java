/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * The community: leaderboards, daily sign-in, topic bars and their follows, topics, likes, replies (and replies inside
 * a reply), gifts (paid in 奇币 through Store.gold) and their log.
 */
package standin.server;

import static standin.server.BackendServer.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TopicApi {
	/** Most 奇币 one member may give to one topic (the app says "最多只能打赏100奇币"). */
	static final long TOPIC_GIFT_MAX = 100;

	static void register() {
		on("/BookMis/app/member/topic", q -> ok("", "rows",
				store().topics(page(q, Store.newestFirst(store().where("topics", "topic_member_id", q.get("topic_member_id")), "add_time")))));
		// ml: charm board by 奇币; pk: by points; highest first
		on("/BookMis/app/board", q -> {
			final String col = "pk".equals(q.get("type")) ? "member_points" : "member_gold";
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : store().t("members"))
				rows.add(Store.pick(m, "member_id", "member_name", "member_sex", "member_level", "member_avatar", col));
			Collections.sort(rows, Comparator.comparingDouble(r -> -Store.num(r.get(col))));
			return ok("", "rows", page(q, rows));
		});
		// once a day; times = the days signed so far
		on("/BookMis/app/auth/sign", q -> {
			Map<String, Object> me = q.member();
			String day = Store.now().substring(0, 10);
			List<Map<String, Object>> signs = store().where("signs", "member_id", me.get("member_id"));
			for (Map<String, Object> s : signs)
				if (Store.eq(s.get("sign_day"), day))
					return fail("今天已签过了");
			store().t("signs").add(Store.map("member_id", me.get("member_id"), "sign_day", day));
			return ok("签到成功，已签" + (signs.size() + 1) + "天", "times", signs.size() + 1);
		});
		on("/BookMis/app/tb/topic/bar/list", q -> ok("", "bars", store().t("topic_bars")));
		// a toggle: flag = following now
		on("/BookMis/app/auth/follow/bar", q -> {
			Map<String, Object> me = q.member();
			if (store().one("topic_bars", "topic_bar_id", q.get("topic_bar_id")) == null)
				return fail("吧不存在");
			Map<String, Object> f = follow("bar_follows", "member_id", me.get("member_id"), "topic_bar_id", q.get("topic_bar_id"));
			if (f != null) {
				store().t("bar_follows").remove(f);
				return ok("已取消关注", "flag", false);
			}
			store().t("bar_follows").add(Store.map("member_id", me.get("member_id"), "topic_bar_id", q.get("topic_bar_id")));
			return ok("关注成功", "flag", true);
		});
		// a bar: info, pinned (featured) titles, its topics newest first; jinghua=1 only featured ones
		on("/BookMis/app/tb/topic/bar", q -> {
			Map<String, Object> bar = store().one("topic_bars", "topic_bar_id", q.get("topic_bar_id"));
			if (bar == null)
				return fail("吧不存在");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(), pinned = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : Store.newestFirst(store().where("topics", "topic_bar_id", bar.get("topic_bar_id")), "add_time")) {
				boolean featured = Boolean.TRUE.equals(t.get("jinghua"));
				if (featured && pinned.size() < 3)
					pinned.add(Store.pick(t, "topic_id", "topic_title"));
				if (!"1".equals(q.get("jinghua")) || featured)
					rows.add(t);
			}
			return ok("", "info", bar, "dingzhi", pinned, "rows", store().topics(page(q, rows)));
		});
		on("/BookMis/app/auth/topic/add", q -> {
			Map<String, Object> me = q.member();
			String title = q.get("topic_title").trim(), content = q.get("topic_content").trim();
			if (title.isEmpty() || content.isEmpty())
				return fail("请输入标题和内容");
			if (store().one("topic_bars", "topic_bar_id", q.get("topic_bar_id")) == null)
				return fail("吧不存在");
			String id = store().nextId("topics", "topic_id");
			store().t("topics").add(Store.map("topic_id", id, "topic_title", title, "topic_content", content,
					"topic_images", q.files("image"), "topic_reply_num", 0, "topic_zan_num", 0, "add_time", Store.now(),
					"location", q.get("location"), "jinghua", false, "topic_member_id", me.get("member_id"),
					"topic_bar_id", q.get("topic_bar_id")));
			return ok("发布成功", "topic_id", id);
		});
		on("/BookMis/app/auth/topic/remove", q -> {
			Map<String, Object> me = q.member();
			Map<String, Object> t = store().one("topics", "topic_id", q.get("topic_id"));
			if (t == null || !Store.eq(t.get("topic_member_id"), me.get("member_id")))
				return fail("只能删除自己的帖子");
			store().t("topics").remove(t);
			store().t("topic_replies").removeAll(store().where("topic_replies", "topic_id", t.get("topic_id")));
			return ok("删除成功");
		});
		// the topic, its gifts and top-level replies (oldest first) with their newest sub-replies; seelz=1: the poster's only
		on("/BookMis/app/tb/topic", q -> {
			Map<String, Object> t = store().one("topics", "topic_id", q.get("topic_id"));
			if (t == null)
				return fail("帖子不存在");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : store().where("topic_replies", "topic_id", t.get("topic_id")))
				if (Store.str(r.get("topic_to_reply_id")).isEmpty()
						&& (!"1".equals(q.get("seelz")) || Store.eq(r.get("topic_reply_member_id"), t.get("topic_member_id"))))
					rows.add(reply(r, true));
			return ok("", "info", store().topic(t), "gift", gifters(t.get("topic_id"), "帖子"), "hzs", new ArrayList<Object>(),
					"rows", page(q, rows));
		});
		// type 0 like, 1 unlike; one like per member
		on("/BookMis/app/tb/topic/zan", q -> {
			Map<String, Object> me = q.member();
			Map<String, Object> t = store().one("topics", "topic_id", q.get("topic_id"));
			if (t == null)
				return fail("帖子不存在");
			return zan("topic_zans", "topic_id", t, "topic_zan_num", me, !"1".equals(q.get("type")));
		});
		on("/BookMis/app/auth/reply/add", q -> {
			Map<String, Object> me = q.member();
			Map<String, Object> t = store().one("topics", "topic_id", q.get("topic_id"));
			if (t == null)
				return fail("帖子不存在");
			if (q.get("topic_reply_content").trim().isEmpty() && q.files("image").isEmpty())
				return fail("请输入内容");
			Map<String, Object> to = q.get("topic_to_reply_id").isEmpty() ? null
					: store().one("topic_replies", "topic_reply_id", q.get("topic_to_reply_id"));
			if (!q.get("topic_to_reply_id").isEmpty() && to == null)
				return fail("回复不存在");
			Map<String, Object> r = Store.map("topic_reply_id", store().nextId("topic_replies", "topic_reply_id"),
					"topic_id", t.get("topic_id"), "topic_reply_content", q.get("topic_reply_content"),
					"topic_reply_member_id", me.get("member_id"), "topic_to_member_id", q.get("topic_to_member_id"),
					"topic_to_reply_id", to == null ? "" : to.get("topic_reply_id"), "add_time", Store.now());
			if (!q.files("image").isEmpty())
				r.put("topic_reply_image", q.files("image").get(0));
			store().t("topic_replies").add(r);
			t.put("topic_reply_num", (long) Store.num(t.get("topic_reply_num")) + 1);
			return ok("回复成功");
		});
		on("/BookMis/app/auth/reply/remove", q -> {
			Map<String, Object> me = q.member();
			Map<String, Object> r = store().one("topic_replies", "topic_reply_id", q.get("topic_reply_id"));
			if (r == null || !Store.eq(r.get("topic_reply_member_id"), me.get("member_id")))
				return fail("只能删除自己的回复");
			List<Map<String, Object>> gone = store().where("topic_replies", "topic_to_reply_id", r.get("topic_reply_id"));
			gone.add(r);
			store().t("topic_replies").removeAll(gone);
			Map<String, Object> t = store().one("topics", "topic_id", r.get("topic_id"));
			if (t != null)
				t.put("topic_reply_num", Math.max(0, (long) Store.num(t.get("topic_reply_num")) - gone.size()));
			return ok("删除成功");
		});
		// a reply thread: the reply and its sub-replies, oldest first
		on("/BookMis/app/tb/topic/reply", q -> {
			Map<String, Object> r = store().one("topic_replies", "topic_reply_id", q.get("topic_reply_id"));
			if (r == null)
				return fail("回复不存在");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> s : store().where("topic_replies", "topic_to_reply_id", r.get("topic_reply_id")))
				rows.add(reply(s, false));
			return ok("", "info", reply(r, false), "rows", page(q, rows));
		});
		// the member (member_id) may give sum 奇币 to the topic (id): enough 奇币, at most TOPIC_GIFT_MAX in all
		on("/Seqi/add_qibi_log.ohtml", q -> {
			Map<String, Object> m = store().one("members", "member_id", q.get("member_id"));
			long sum = (long) Store.num(q.get("sum"));
			if (m == null || sum <= 0)
				return fail("不能打赏");
			if (Store.num(m.get("member_gold")) < sum)
				return fail("奇币不足");
			long given = 0;
			for (Map<String, Object> g : store().where("gift_logs", "gift_biz_id", q.get("id")))
				if ("帖子".equals(g.get("gift_biz_type")) && Store.eq(g.get("member_id"), m.get("member_id")))
					given += (long) Store.num(g.get("gift_price"));
			return given + sum > TOPIC_GIFT_MAX ? fail("最多只能打赏100奇币") : ok("可以打赏");
		});
		on("/BookMis/app/gift", q -> ok("", "rows", store().t("gifts")));
		// the giver pays the gift's price in 奇币, the receiver gets them
		on("/BookMis/app/auth/gift/add", q -> {
			Map<String, Object> me = q.member();
			Map<String, Object> gift = store().one("gifts", "gift_id", q.get("gift_id"));
			Map<String, Object> to = store().one("members", "member_id", q.get("receive_member_id"));
			if (gift == null || to == null || q.get("gift_biz_id").isEmpty())
				return fail("礼物或收礼人不存在");
			long price = (long) Store.num(gift.get("gift_price"));
			if (Store.num(me.get("member_gold")) < price)
				return fail("奇币不足");
			String type = q.get("gift_biz_type");
			store().gold(me, -price, "赠送礼物" + gift.get("gift_name"));
			store().gold(to, price, "收到礼物" + gift.get("gift_name"));
			store().t("gift_logs").add(Store.map("gift_log_id", store().nextId("gift_logs", "gift_log_id"), "gift_id", gift.get("gift_id"),
					"gift_name", gift.get("gift_name"), "gift_price", price, "gift_biz_id", q.get("gift_biz_id"), "gift_biz_type", type,
					"gift_biz_info", "+" + price, "member_id", me.get("member_id"), "receive_member_id", to.get("member_id"),
					"add_time", Store.now()));
			return ok("赠送成功");
		});
		on("/BookMis/app/tb/gift/log", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : Store.newestFirst(giftLogs(q.get("gift_biz_id"), q.get("gift_biz_type")), "add_time")) {
				Map<String, Object> r = Store.pick(g, "gift_log_id", "gift_name", "gift_biz_info", "add_time");
				r.put("member", store().mini(g.get("member_id")));
				rows.add(r);
			}
			return ok("", "rows", page(q, rows));
		});
	}

	/** The row of table with both key values, or null. */
	static Map<String, Object> follow(String table, String k1, Object v1, String k2, Object v2) {
		for (Map<String, Object> f : store().where(table, k1, v1))
			if (Store.eq(f.get(k2), v2))
				return f;
		return null;
	}

	/** Likes (on) or unlikes the row keyed by idKey for the member in table, keeping the row's count column. */
	static Map<String, Object> zan(String table, String idKey, Map<String, Object> row, String count, Map<String, Object> me, boolean on) {
		Map<String, Object> z = follow(table, "member_id", me.get("member_id"), idKey, row.get(idKey));
		if (on == (z != null))
			return ok(on ? "已赞过" : "已取消", "num", row.get(count));
		if (on)
			store().t(table).add(Store.map("member_id", me.get("member_id"), idKey, row.get(idKey)));
		else
			store().t(table).remove(z);
		row.put(count, Math.max(0, (long) Store.num(row.get(count)) + (on ? 1 : -1)));
		return ok(on ? "点赞成功" : "已取消", "num", row.get(count));
	}

	static List<Map<String, Object>> giftLogs(Object bizId, String bizType) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : store().where("gift_logs", "gift_biz_id", bizId))
			if (Store.eq(g.get("gift_biz_type"), bizType))
				l.add(g);
		return l;
	}

	/** GIFTER rows: the givers to a topic / dt / comment, newest first. */
	static List<Map<String, Object>> gifters(Object bizId, String bizType) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : Store.newestFirst(giftLogs(bizId, bizType), "add_time")) {
			Map<String, Object> m = store().mini(g.get("member_id"));
			m.put("gift_name", g.get("gift_name"));
			l.add(m);
		}
		return l;
	}

	/** TREPLY: with member, toMember, the sub-reply count and (withMores) the two newest sub-replies. */
	static Map<String, Object> reply(Map<String, Object> r, boolean withMores) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(r);
		m.put("member", store().mini(r.get("topic_reply_member_id")));
		m.put("toMember", store().mini(r.get("topic_to_member_id")));
		List<Map<String, Object>> subs = store().where("topic_replies", "topic_to_reply_id", r.get("topic_reply_id"));
		Collections.reverse(subs);
		m.put("topic_reply_num", subs.size());
		if (withMores) {
			List<Map<String, Object>> mores = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> s : HomeApi.first(subs, 2))
				mores.add(reply(s, false));
			m.put("mores", mores);
		}
		return m;
	}
}

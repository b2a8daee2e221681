/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * Members' short posts (dt): publish, remove, detail, likes and replies; following a member.
 */
package standin.server;

import static standin.server.BackendServer.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers in-memory handlers for members' short posts. Publishing needs text or at least one
 * image, and only the author can remove a post, which also drops all its replies. The detail view
 * raises the read count only on its first page and nests each top-level reply's sub-replies under
 * it. A reply to a sub-reply is stored against that sub-reply's top-level reply, so threads stay
 * two levels deep, and the post's reply count goes up on each add and down by the number of rows
 * removed. Liking goes through TopicApi, and following a member is a toggle.
 */
public class DtApi {

	static void register() {
		on("/BookMis/app/auth/dt/add", q -> {
			Map<String, Object> me = q.member();
			if (q.get("dt_content").trim().isEmpty() && q.files("image").isEmpty())
				return fail("请输入内容");
			String id = store().nextId("dts", "dt_id");
			store().t("dts").add(Store.map("dt_id", id, "dt_member_id", me.get("member_id"), "dt_content", q.get("dt_content"),
					"dt_images", q.files("image"), "dt_zan_num", 0, "dt_read_num", 0, "dt_relpy_num", 0, "add_time", Store.now()));
			return ok("发布成功", "dt_id", id);
		});
		on("/BookMis/app/auth/dt/remove", q -> {
			Map<String, Object> me = q.member();
			Map<String, Object> d = store().one("dts", "dt_id", q.get("dt_id"));
			if (d == null || !Store.eq(d.get("dt_member_id"), me.get("member_id")))
				return fail("只能删除自己的动态");
			store().t("dts").remove(d);
			store().t("dt_replies").removeAll(store().where("dt_replies", "dt_id", d.get("dt_id")));
			return ok("删除成功");
		});
		// the dt (read once more on its first page), its gifts and top-level replies oldest first, each with its sub-replies
		on("/BookMis/app/tb/dt", q -> {
			Map<String, Object> d = store().one("dts", "dt_id", q.get("dt_id"));
			if (d == null)
				return fail("动态不存在");
			if (q.getInt("pageNumber", 1) <= 1)
				d.put("dt_read_num", (long) Store.num(d.get("dt_read_num")) + 1);
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : store().where("dt_replies", "dt_id", d.get("dt_id")))
				if (Store.str(r.get("dt_to_reply_id")).isEmpty()) {
					Map<String, Object> m = reply(r);
					List<Map<String, Object>> mores = new ArrayList<Map<String, Object>>();
					for (Map<String, Object> s : store().where("dt_replies", "dt_to_reply_id", r.get("dt_reply_id")))
						mores.add(reply(s));
					m.put("mores", mores);
					rows.add(m);
				}
			return ok("", "info", store().dt(d), "gift", TopicApi.gifters(d.get("dt_id"), "动态"), "rows", page(q, rows));
		});
		on("/BookMis/app/tb/dt/zan", q -> {
			Map<String, Object> me = q.member();
			Map<String, Object> d = store().one("dts", "dt_id", q.get("dt_id"));
			if (d == null)
				return fail("动态不存在");
			return TopicApi.zan("dt_zans", "dt_id", d, "dt_zan_num", me, !"1".equals(q.get("type")));
		});
		on("/BookMis/app/auth/dt/reply/add", q -> {
			Map<String, Object> me = q.member();
			Map<String, Object> d = store().one("dts", "dt_id", q.get("dt_id"));
			if (d == null)
				return fail("动态不存在");
			if (q.get("dt_reply_content").trim().isEmpty())
				return fail("请输入内容");
			Map<String, Object> to = q.get("dt_to_reply_id").isEmpty() ? null : store().one("dt_replies", "dt_reply_id", q.get("dt_to_reply_id"));
			if (!q.get("dt_to_reply_id").isEmpty() && to == null)
				return fail("评论不存在");
			// a reply to a sub-reply hangs under the same top-level reply
			Object top = to == null ? "" : Store.str(to.get("dt_to_reply_id")).isEmpty() ? to.get("dt_reply_id") : to.get("dt_to_reply_id");
			store().t("dt_replies").add(Store.map("dt_reply_id", store().nextId("dt_replies", "dt_reply_id"), "dt_id", d.get("dt_id"),
					"dt_reply_content", q.get("dt_reply_content"), "dt_reply_member_id", me.get("member_id"),
					"dt_to_member_id", q.get("dt_to_member_id").isEmpty() ? d.get("dt_member_id") : q.get("dt_to_member_id"),
					"dt_to_reply_id", top, "add_time", Store.now()));
			d.put("dt_relpy_num", (long) Store.num(d.get("dt_relpy_num")) + 1);
			return ok("评论成功");
		});
		on("/BookMis/app/auth/dt/reply/remove", q -> {
			Map<String, Object> me = q.member();
			Map<String, Object> r = store().one("dt_replies", "dt_reply_id", q.get("dt_reply_id"));
			if (r == null || !Store.eq(r.get("dt_reply_member_id"), me.get("member_id")))
				return fail("只能删除自己的评论");
			List<Map<String, Object>> gone = store().where("dt_replies", "dt_to_reply_id", r.get("dt_reply_id"));
			gone.add(r);
			store().t("dt_replies").removeAll(gone);
			Map<String, Object> d = store().one("dts", "dt_id", r.get("dt_id"));
			if (d != null)
				d.put("dt_relpy_num", Math.max(0, (long) Store.num(d.get("dt_relpy_num")) - gone.size()));
			return ok("删除成功");
		});
		// a toggle in member_follows: flag = following now
		on("/BookMis/app/auth/follow/member", q -> {
			Map<String, Object> me = q.member();
			Map<String, Object> other = store().one("members", "member_id", q.get("fl_member_id"));
			if (other == null || Store.eq(other.get("member_id"), me.get("member_id")))
				return fail("不能关注该用户");
			Map<String, Object> f = TopicApi.follow("member_follows", "member_id", me.get("member_id"), "follow_member_id", other.get("member_id"));
			if (f != null) {
				store().t("member_follows").remove(f);
				return ok("已取消关注", "flag", false);
			}
			store().t("member_follows").add(Store.map("member_id", me.get("member_id"), "follow_member_id", other.get("member_id"), "add_time", Store.now()));
			return ok("关注成功", "flag", true);
		});
	}

	/** DREPLY with member and toMember. */
	static Map<String, Object> reply(Map<String, Object> r) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(r);
		m.put("member", store().mini(r.get("dt_reply_member_id")));
		m.put("toMember", store().mini(r.get("dt_to_member_id")));
		return m;
	}
}

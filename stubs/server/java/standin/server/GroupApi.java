/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * Groups (tables groups, group_members, group_applies), activities (同去: hds, hd_tags) and their sign-ups (hd_joins).
 */
package standin.server;

import static standin.server.BackendServer.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers in-memory handlers for groups and activities. A group's creator is its owner and is
 * added to group_members on creation. Other members apply, and only the owner can accept, reject,
 * kick or dismiss; dismissing also removes the group's members and applications. An activity needs
 * every listed field, at most two comma-joined tags and a head-count limit of at least one. A
 * sign-up is refused when its join_num would push the summed join_num of existing sign-ups past
 * that limit. hd() adds that running total and the creator to each activity it returns.
 */
public class GroupApi {

	static void register() {
		// ---- groups ----
		// rows = groups joined, owners = groups created, applies = pending applications to the groups created
		on("/BookMis/app/auth/member/group", q -> {
			Object me = q.member().get("member_id");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(), owners = new ArrayList<Map<String, Object>>(),
					applies = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : Store.newestFirst(store().t("groups"), "add_time"))
				if (Store.eq(g.get("create_member_id"), me)) {
					owners.add(g);
					for (Map<String, Object> a : store().where("group_applies", "group_id", g.get("group_id")))
						applies.add(apply(a, g));
				} else if (member(g.get("group_id"), me) != null)
					rows.add(g);
			return ok("", "rows", rows, "owners", owners, "applies", applies);
		});
		on("/BookMis/app/auth/group/create", q -> {
			Map<String, Object> me = q.member();
			if (q.get("group_name").trim().isEmpty() || q.get("group_desc").trim().isEmpty())
				return fail("请输入群名和群简介");
			String id = store().nextId("groups", "group_id");
			List<String> image = q.files("image");
			store().t("groups").add(Store.map("group_id", id, "group_name", q.get("group_name").trim(), "group_desc", q.get("group_desc").trim(),
					"group_avatar", image.isEmpty() ? "/files/avatar_green.png" : image.get(0), "add_time", Store.now(),
					"create_member_id", me.get("member_id"), "latitude", Store.num(q.get("latitude")), "longitude", Store.num(q.get("longitude"))));
			store().t("group_members").add(Store.map("group_id", id, "member_id", me.get("member_id")));
			return ok("创建成功", "group_id", id);
		});
		on("/BookMis/app/auth/group/update", q -> {
			Map<String, Object> g = owned(q);
			if (g == null)
				return fail("只有群主可以编辑");
			if (q.get("group_name").trim().isEmpty() || q.get("group_desc").trim().isEmpty())
				return fail("请输入群名和群简介");
			g.put("group_name", q.get("group_name").trim());
			g.put("group_desc", q.get("group_desc").trim());
			if (!q.files("image").isEmpty())
				g.put("group_avatar", q.files("image").get(0));
			return ok("修改成功");
		});
		// action: dismiss for the owner, quit for a member, join for the others
		on("/BookMis/app/tb/group", q -> {
			Map<String, Object> g = store().one("groups", "group_id", q.get("group_id"));
			if (g == null)
				return fail("该群已解散");
			Map<String, Object> me = q.memberOrNull();
			Object id = me == null ? null : me.get("member_id");
			String action = Store.eq(g.get("create_member_id"), id) ? "dismiss" : member(g.get("group_id"), id) != null ? "quit" : "join";
			return ok("", "info", g, "mc", store().where("group_members", "group_id", g.get("group_id")).size(), "action", action);
		});
		on("/BookMis/app/auth/group/apply", q -> {
			Map<String, Object> me = q.member();
			Map<String, Object> g = store().one("groups", "group_id", q.get("group_id"));
			if (g == null)
				return fail("该群已解散");
			if (member(g.get("group_id"), me.get("member_id")) != null)
				return fail("您已是该群成员");
			for (Map<String, Object> a : store().where("group_applies", "group_id", g.get("group_id")))
				if (Store.eq(a.get("apply_member_id"), me.get("member_id")))
					return fail("已申请，请等待群主同意");
			store().t("group_applies").add(Store.map("group_id", g.get("group_id"), "apply_member_id", me.get("member_id"), "add_time", Store.now()));
			return ok("申请已发送，请等待群主同意");
		});
		// the owner accepts (member_id) or rejects (apply_member_id) an application
		on("/BookMis/app/auth/group/join", q -> {
			Map<String, Object> g = owned(q);
			if (g == null)
				return fail("只有群主可以同意入群");
			if (!removeApply(g, q.get("member_id")))
				return fail("该申请已处理");
			if (member(g.get("group_id"), q.get("member_id")) == null)
				store().t("group_members").add(Store.map("group_id", g.get("group_id"), "member_id", q.get("member_id")));
			return ok("已同意入群");
		});
		on("/BookMis/app/auth/group/apply/remove", q -> {
			Map<String, Object> g = owned(q);
			if (g == null)
				return fail("只有群主可以处理申请");
			return removeApply(g, q.get("apply_member_id")) ? ok("已拒绝") : fail("该申请已处理");
		});
		on("/BookMis/app/auth/group/quit", q -> {
			Map<String, Object> me = q.member();
			Map<String, Object> g = store().one("groups", "group_id", q.get("group_id"));
			if (g != null && Store.eq(g.get("create_member_id"), me.get("member_id")))
				return fail("群主不能退出，可以解散该群");
			Map<String, Object> gm = g == null ? null : member(g.get("group_id"), me.get("member_id"));
			if (gm == null)
				return fail("您不是该群成员");
			store().t("group_members").remove(gm);
			return ok("已退出该群");
		});
		on("/BookMis/app/auth/group/dismiss", q -> {
			Map<String, Object> g = owned(q);
			if (g == null)
				return fail("只有群主可以解散该群");
			store().t("groups").remove(g);
			store().t("group_members").removeAll(store().where("group_members", "group_id", g.get("group_id")));
			store().t("group_applies").removeAll(store().where("group_applies", "group_id", g.get("group_id")));
			return ok("该群已解散");
		});
		on("/BookMis/app/auth/group/kick", q -> {
			Map<String, Object> g = owned(q);
			if (g == null)
				return fail("只有群主可以踢人");
			Map<String, Object> gm = member(g.get("group_id"), q.get("member_id"));
			if (gm == null || Store.eq(q.get("member_id"), g.get("create_member_id")))
				return fail("不能踢出该成员");
			store().t("group_members").remove(gm);
			return ok("已踢出");
		});
		// the owner first, then the others in joining order
		on("/BookMis/app/tb/group/member", q -> {
			Map<String, Object> g = store().one("groups", "group_id", q.get("group_id"));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			if (g != null)
				for (Map<String, Object> gm : store().where("group_members", "group_id", g.get("group_id"))) {
					Map<String, Object> m = store().mini(gm.get("member_id"));
					rows.add(Store.eq(gm.get("member_id"), g.get("create_member_id")) ? 0 : rows.size(), m);
				}
			return ok("", "rows", page(q, rows));
		});

		// ---- activities (同去) ----
		on("/BookMis/app/tb/hd/tag", q -> ok("", "rows", store().t("hd_tags")));
		// hd_tag: "" = all; an activity has up to two tags, joined by ","
		on("/BookMis/app/tb/hd/list", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> h : Store.newestFirst(store().t("hds"), "add_time"))
				if (q.get("hd_tag").isEmpty() || Store.str(h.get("hd_tag")).matches("(.*,)?\\Q" + q.get("hd_tag") + "\\E(,.*)?"))
					rows.add(hd(h));
			return ok("", "rows", page(q, rows));
		});
		on("/BookMis/app/tb/hd", q -> {
			Map<String, Object> h = store().one("hds", "hd_id", q.get("hd_id"));
			if (h == null)
				return fail("该活动不存在");
			return okAll("", hd(h));
		});
		on("/BookMis/app/auth/hd/add", q -> {
			Map<String, Object> me = q.member();
			for (String k : new String[] { "hd_theme", "hd_tag", "hd_addr", "hd_start_time", "hd_end_time", "hd_phone", "hd_desc" })
				if (q.get(k).trim().isEmpty())
					return fail("请填写完整的活动信息");
			if (q.get("hd_tag").split(",").length > 2)
				return fail("最多只能添加2个标签");
			if (q.getInt("hd_num_limit", 0) < 1)
				return fail("请输入人数上限");
			String id = store().nextId("hds", "hd_id");
			Map<String, Object> h = Store.map("hd_id", id, "hd_member_id", me.get("member_id"), "add_time", Store.now());
			for (String k : new String[] { "hd_theme", "hd_tag", "hd_addr", "hd_start_time", "hd_end_time", "hd_feiyong", "hd_phone", "hd_desc" })
				h.put(k, q.get(k).trim());
			h.put("hd_num_limit", q.getInt("hd_num_limit", 0));
			h.put("hd_images", new ArrayList<String>(q.files("image")));
			store().t("hds").add(h);
			return ok("发布成功", "hd_id", id);
		});
		// refused past the activity's limit (people signed up, join_num each)
		on("/BookMis/app/auth/join/hd", q -> {
			Map<String, Object> me = q.member();
			Map<String, Object> h = store().one("hds", "hd_id", q.get("hd_id"));
			if (h == null)
				return fail("该活动不存在");
			for (Map<String, Object> j : store().where("hd_joins", "hd_id", h.get("hd_id")))
				if (Store.eq(j.get("member_id"), me.get("member_id")))
					return fail("您已报名该活动");
			int num = q.getInt("join_num", 0);
			if (num < 1 || q.get("join_name").trim().isEmpty() || q.get("join_phone").trim().isEmpty())
				return fail("请填写完整的报名信息");
			int left = (int) Store.num(h.get("hd_num_limit")) - joined(h);
			if (num > left)
				return fail(left <= 0 ? "报名人数已满" : "名额不足，只剩" + left + "人");
			store().t("hd_joins").add(Store.map("hd_id", h.get("hd_id"), "member_id", me.get("member_id"), "join_name", q.get("join_name").trim(),
					"join_sex", q.get("join_sex"), "join_phone", q.get("join_phone").trim(), "join_num", num, "add_time", Store.now()));
			return ok("报名成功");
		});
		on("/BookMis/app/tb/hd/join", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> j : store().where("hd_joins", "hd_id", q.get("hd_id"))) {
				Map<String, Object> r = new LinkedHashMap<String, Object>(j);
				r.remove("join_phone");
				r.put("member", store().mini(j.get("member_id")));
				rows.add(r);
			}
			return ok("", "rows", page(q, rows));
		});
		on("/BookMis/app/auth/hd", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> h : Store.newestFirst(store().where("hds", "hd_member_id", q.member().get("member_id")), "add_time"))
				rows.add(hd(h));
			return ok("", "rows", page(q, rows));
		});
		on("/BookMis/app/auth/join", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> j : Store.newestFirst(store().where("hd_joins", "member_id", q.member().get("member_id")), "add_time")) {
				Map<String, Object> h = store().one("hds", "hd_id", j.get("hd_id"));
				if (h != null)
					rows.add(hd(h));
			}
			return ok("", "rows", page(q, rows));
		});
	}

	static Map<String, Object> member(Object groupId, Object memberId) {
		for (Map<String, Object> gm : store().where("group_members", "group_id", groupId))
			if (Store.eq(gm.get("member_id"), memberId))
				return gm;
		return null;
	}

	/** The group of group_id when the session's member created it, else null. */
	static Map<String, Object> owned(Req q) {
		Map<String, Object> g = store().one("groups", "group_id", q.get("group_id"));
		return g != null && Store.eq(g.get("create_member_id"), q.member().get("member_id")) ? g : null;
	}

	static boolean removeApply(Map<String, Object> g, Object memberId) {
		for (Iterator<Map<String, Object>> it = store().t("group_applies").iterator(); it.hasNext();) {
			Map<String, Object> a = it.next();
			if (Store.eq(a.get("group_id"), g.get("group_id")) && Store.eq(a.get("apply_member_id"), memberId)) {
				it.remove();
				return true;
			}
		}
		return false;
	}

	static Map<String, Object> apply(Map<String, Object> a, Map<String, Object> g) {
		Map<String, Object> m = store().mini(a.get("apply_member_id"));
		return Store.map("group_id", g.get("group_id"), "apply_member_id", a.get("apply_member_id"),
				"apply_msg", Store.str(m.get("member_name")) + " 申请加入 " + Store.str(g.get("group_name")), "apply_member_avatar", m.get("member_avatar"));
	}

	static int joined(Map<String, Object> h) {
		int n = 0;
		for (Map<String, Object> j : store().where("hd_joins", "hd_id", h.get("hd_id")))
			n += (int) Store.num(j.get("join_num"));
		return n;
	}

	/** HD: the stored activity with hd_num (people signed up) and its creator as member. */
	static Map<String, Object> hd(Map<String, Object> h) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(h);
		r.put("hd_num", joined(h));
		r.put("member", store().mini(h.get("hd_member_id")));
		return r;
	}
}

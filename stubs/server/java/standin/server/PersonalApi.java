/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * The personal centre: profile columns, phone and account security, money and gifts, notices, teachers followed, help, feedback.
 */
package standin.server;

import static standin.server.BackendServer.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonalApi {
	/** Smallest withdrawal: yuan of the cash balance, 奇币 of a 奇币 cash-out. */
	static final long CASH_MINI = 10, GOLD_CASH_MINI = 100;
	/** 奇币 per yuan when 奇币 are cashed out. */
	static final long GOLD_PER_YUAN = 10;

	static void register() {
		// ---- the cash balance (member_rmb, yuan): student and teacher purse ----
		on("/BookMis/app/rmb/sum", q -> ok("", "rmbNum", Store.str(q.member().get("member_rmb"))));
		on("/BookMis/app/Rmb/sum", q -> {
			Map<String, Object> m = q.member();
			double income30 = 0, income = 0;
			long since = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
			for (Map<String, Object> l : store().where("rmb_logs", "member_id", m.get("member_id")))
				if ("+".equals(l.get("rmb_type"))) {
					income += Store.num(l.get("rmb_number"));
					if (Store.millis(l.get("add_time")) >= since)
						income30 += Store.num(l.get("rmb_number"));
				}
			return ok("", "rmbNum", Store.str(m.get("member_rmb")), "income30", yuan(income30), "rmbext", yuan(income));
		});
		on("/BookMis/app/rmb/log", q -> ok("", "rows",
				page(q, Store.newestFirst(store().where("rmb_logs", "member_id", q.member().get("member_id")), "add_time"))));
		on("/BookMis/app/cash/info", q -> ok("", "goldnum", (long) Store.num(q.member().get("member_rmb")), "cash_mini", CASH_MINI));
		// withdrawal of cash to Alipay: part 0 student, 1 teacher; taken from the balance at once, paid out later
		on("/BookMis/app/cash", q -> {
			Map<String, Object> m = q.member();
			String error = payee(q);
			if (error != null)
				return fail(error);
			double num = Store.num(q.get("num"));
			if (num < CASH_MINI)
				return fail("最小提现金额为" + CASH_MINI + "元");
			if (num > Store.num(m.get("member_rmb")))
				return fail("现金余额不足");
			store().rmb(m, -num, "提现到支付宝");
			store().t("withdrawals").add(Store.map("member_id", m.get("member_id"), "num", num, "ali_acc", q.get("ali_acc"),
					"phone", q.get("phone"), "real_name", q.get("real_name"), "part", q.get("part"), "add_time", Store.now(), "status", 0));
			return ok("提现申请已提交");
		});
		// ---- 奇币 cash-out (member_gold -> yuan at GOLD_PER_YUAN) and its log ----
		on("/BookMis/app/auth/cash/info", q -> ok("", "member_gold", Store.str(q.member().get("member_gold")), "cash_mini", GOLD_CASH_MINI));
		on("/BookMis/app/auth/cash", q -> {
			Map<String, Object> m = q.member();
			String error = payee(q);
			if (error != null)
				return fail(error);
			long num = (long) Store.num(q.get("num"));
			if (num < GOLD_CASH_MINI || !q.get("num").trim().matches("\\d+"))
				return fail("最小提现奇币为" + GOLD_CASH_MINI);
			if (num > Store.num(m.get("member_gold")))
				return fail("奇币不足");
			store().gold(m, -num, "奇币提现");
			store().t("cash_logs").add(Store.map("member_id", m.get("member_id"), "member_cash_sn", "C" + System.currentTimeMillis(),
					"cash_gold_num", num, "cash_pay", yuan((double) num / GOLD_PER_YUAN), "cash_status", 0, "ali_acc", q.get("ali_acc"),
					"phone", q.get("phone"), "real_name", q.get("real_name"), "add_time", Store.now()));
			return ok("提现申请已提交");
		});
		on("/BookMis/app/auth/cash/log", q -> ok("", "rows",
				page(q, Store.newestFirst(store().where("cash_logs", "member_id", q.member().get("member_id")), "add_time"))));

		// ---- follows between members (member_follows: member_id follows follow_member_id) ----
		on("/BookMis/app/member/following", q -> ok("", "rows", page(q, follows(q.get("member_id"), "member_id", "follow_member_id"))));
		on("/BookMis/app/member/follower", q -> ok("", "rows", page(q, follows(q.get("member_id"), "follow_member_id", "member_id"))));

		// ---- customer service: the members listed in the table cs ----
		on("/BookMis/app/cs", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : store().t("cs")) {
				Map<String, Object> m = store().one("members", "member_id", c.get("member_id"));
				if (m != null)
					rows.add(Store.pick(m, "member_id", "member_name", "member_avatar"));
			}
			return ok("", "rows", rows);
		});

		// ---- the member's own profile ----
		on("/BookMis/app/auth/update", q -> {
			Map<String, Object> m = q.member();
			String col = q.get("col"), value = q.get("value").trim();
			if (!COLUMNS.contains(col))
				return fail("不能修改该项");
			if (col.endsWith("_private")) {
				m.put(col, "1".equals(value));
				return ok("修改成功");
			}
			if (value.isEmpty())
				return fail("输入的内容不能为空");
			if ("member_sex".equals(col) && (!Store.str(m.get(col)).isEmpty() || !value.matches("男|女")))
				return fail("性别不可更改");
			m.put(col, value);
			return ok("修改成功");
		});
		// birthday yyyy-MM-dd: the age in whole years and the 星座 follow from it
		on("/BookMis/app/auth/update/age", q -> {
			Map<String, Object> m = q.member();
			String b = q.get("member_birthday");
			if (!b.matches("\\d{4}-\\d{2}-\\d{2}") || b.compareTo(Store.now().substring(0, 10)) > 0)
				return fail("请选择正确的生日");
			int y = Integer.parseInt(b.substring(0, 4)), md = Integer.parseInt(b.substring(5, 7) + b.substring(8, 10));
			String today = Store.now();
			int age = Integer.parseInt(today.substring(0, 4)) - y - (Integer.parseInt(today.substring(5, 7) + today.substring(8, 10)) < md ? 1 : 0);
			m.put("member_birthday", b);
			m.put("member_age", String.valueOf(age));
			m.put("member_age_constellation", constellation(md));
			m.put("member_age_private", "1".equals(q.get("member_age_private")));
			return ok("修改成功");
		});
		// an upload: isAvatar 1 makes it the avatar as well; every photo joins the wall (thumb paths, newest first)
		on("/BookMis/app/auth/update/avatar", q -> {
			Map<String, Object> m = q.member();
			if (q.files("image").isEmpty())
				return fail("请选择图片");
			String photo = q.files("image").get(0);
			List<String> wall = wall(m);
			wall.add(0, photo + ".thumb" + photo.substring(photo.lastIndexOf('.')));
			m.put("member_avatar_wall", String.join(",", wall));
			if ("1".equals(q.get("isAvatar")))
				m.put("member_avatar", photo);
			return ok("上传成功");
		});
		on("/BookMis/app/auth/set/avatar", q -> {
			Map<String, Object> m = q.member();
			String avatar = q.get("avatar");
			if (!wall(m).contains(avatar))
				return fail("照片不存在");
			m.put("member_avatar", avatar.replaceFirst("\\.thumb\\.[^.]+$", ""));
			return ok("设置成功");
		});
		on("/BookMis/app/auth/del/avatar", q -> {
			Map<String, Object> m = q.member();
			List<String> wall = wall(m);
			if (!wall.remove(q.get("avatar")))
				return fail("照片不存在");
			m.put("member_avatar_wall", String.join(",", wall));
			return ok("删除成功");
		});
		on("/Seqi/studentusergrandupdate.ohtml", q -> {
			Map<String, Object> m = store().one("members", "member_id", q.get("member_id"));
			if (m == null || q.get("seqi_score").trim().isEmpty())
				return fail("请选择年级");
			m.put("seqi_score", q.get("seqi_score").trim());
			return ok("修改成功");
		});

		// ---- phone (seqi_phone; the login account stays) and account security ----
		on("/BookMis/app/account", q -> ok("", "phone", Store.str(q.member().get("seqi_phone"))));
		on("/BookMis/app/passwdCertify", q -> {
			Map<String, Object> m = q.member();
			if (!Store.eq(m.get("account"), q.get("account")) || !Store.eq(m.get("password"), q.get("password")))
				return fail("密码错误");
			return ok("验证成功");
		});
		on("/BookMis/app/validForChangePhone", q -> bindPhone(q));
		on("/BookMis/app/auth/bind/phone", q -> bindPhone(q));
		// phone only when one is bound (the screen shows 去绑定 otherwise); "0" = platform not bound
		on("/BookMis/app/auth/account", q -> {
			Map<String, Object> m = q.member();
			Map<String, Object> a = Store.map("qq_bind", bound(m, "qq_bind"), "sina_bind", bound(m, "sina_bind"), "wx_bind", bound(m, "wx_bind"));
			if (!Store.str(m.get("seqi_phone")).isEmpty())
				a.put("phone", m.get("seqi_phone"));
			return okAll("", a);
		});
		on("/BookMis/app/auth/bind", q -> {
			Map<String, Object> m = q.member();
			String col = MemberApi.bindColumn(q.get("type"));
			if (col == null || q.get("token").isEmpty())
				return fail("不支持的绑定方式");
			Map<String, Object> other = store().one("members", col, q.get("token"));
			if (other != null && other != m)
				return fail("该账号已绑定其他用户");
			m.put(col, q.get("token"));
			return ok("绑定成功");
		});
		on("/BookMis/app/auth/unbind", q -> {
			Map<String, Object> m = q.member();
			String col = MemberApi.bindColumn(q.get("type"));
			if (col == null || bound(m, col).equals("0"))
				return fail("尚未绑定");
			m.put(col, "0");
			return ok("解绑成功");
		});

		// ---- level and points, 奇币 log, received gifts, recharge choices and the Alipay account ----
		on("/BookMis/app/auth/points/log", q -> {
			Map<String, Object> m = q.member();
			int lv = (int) Store.num(m.get("member_level"));
			return ok("", "lvname", level(lv), "nlvname", level(lv + 1), "nptnl", Math.max(1, POINTS_PER_LEVEL * lv - (long) Store.num(m.get("member_points"))),
					"info", Store.pick(m, "member_name", "member_sex", "member_level", "member_points", "member_avatar"),
					"rows", page(q, Store.newestFirst(store().where("points_logs", "member_id", m.get("member_id")), "add_time")));
		});
		on("/BookMis/app/auth/gold/log", q -> ok("", "rows",
				page(q, Store.newestFirst(store().where("gold_logs", "member_id", q.member().get("member_id")), "add_time"))));
		on("/BookMis/app/auth/gift/receive", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : Store.newestFirst(store().where("gift_logs", "receive_member_id", q.member().get("member_id")), "add_time")) {
				Map<String, Object> r = Store.pick(g, "gift_log_id", "gift_name", "gift_biz_info", "gift_biz_type", "add_time");
				r.put("member", store().mini(g.get("member_id")));
				rows.add(r);
			}
			return ok("", "total", rows.size(), "rows", page(q, rows));
		});
		// GET: the recharge choices; POST with ali_acc: binds the member's Alipay account
		on("/BookMis/app/pay/set", q -> {
			if (q.get("ali_acc").isEmpty() && q.get("real_name").isEmpty())
				return ok("", "rows", store().t("pay_sets"));
			Map<String, Object> m = q.member();
			String error = payee(q);
			if (error != null)
				return fail(error);
			m.put("ali_acc", q.get("ali_acc").trim());
			m.put("ali_phone", q.get("phone").trim());
			m.put("ali_name", q.get("real_name").trim());
			return ok("绑定成功");
		});

		// ---- notices: replies to my topics and my dts (by others) ----
		on("/BookMis/app/tb/reply/member/topic", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : Store.newestFirst(store().t("topic_replies"), "add_time")) {
				Map<String, Object> t = store().one("topics", "topic_id", r.get("topic_id"));
				if (t != null && Store.eq(t.get("topic_member_id"), q.get("member_id")) && !Store.eq(r.get("topic_reply_member_id"), q.get("member_id"))) {
					Map<String, Object> row = TopicApi.reply(r, false);
					row.put("topic_title", t.get("topic_title"));
					rows.add(row);
				}
			}
			return ok("", "rows", page(q, rows));
		});
		on("/BookMis/app/tb/reply/member/dt", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : Store.newestFirst(store().t("dt_replies"), "add_time")) {
				Map<String, Object> d = store().one("dts", "dt_id", r.get("dt_id"));
				if (d != null && Store.eq(d.get("dt_member_id"), q.get("member_id")) && !Store.eq(r.get("dt_reply_member_id"), q.get("member_id")))
					rows.add(DtApi.reply(r));
			}
			return ok("", "rows", page(q, rows));
		});

		// ---- a student's teachers: taught (courses) and collected (teacher_follows) ----
		on("/Seqi/myteacher.ohtml", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			List<Object> seen = new ArrayList<Object>();
			for (Map<String, Object> c : Store.newestFirst(store().where("yiduiyi_courses", "studentid", q.get("studentid")), "subject_time"))
				if (!seen.contains(Store.str(c.get("teacherid"))) && seen.add(Store.str(c.get("teacherid")))) {
					Map<String, Object> t = teacher(c.get("teacherid"));
					if (t != null) {
						t.put("grade", c.get("grade"));
						t.put("subject", c.get("subject"));
						rows.add(t);
					}
				}
			return ok("", "rows", page(q, rows));
		});
		on("/Seqi/courseinquire.ohtml", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> f : Store.newestFirst(store().where("teacher_follows", "studentid", q.get("studentid")), "add_time")) {
				Map<String, Object> t = teacher(f.get("teacherid"));
				if (t != null)
					rows.add(t);
			}
			return ok("", "rows", page(q, rows));
		});
		on("/Seqi/seqi_enshrinemyteacherdelete.ohtml", q -> {
			List<Map<String, Object>> gone = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> f : store().where("teacher_follows", "studentid", q.get("studentid")))
				if (Store.eq(f.get("teacherid"), q.get("teacherid")))
					gone.add(f);
			if (gone.isEmpty())
				return fail("尚未关注该老师");
			store().t("teacher_follows").removeAll(gone);
			return ok("取消成功");
		});
		// a teacher's whole record (member + profile), flat and as the one row of a list
		on("/Seqi/all.ohtml", q -> {
			Map<String, Object> t = teacher(q.get("member_id"));
			if (t == null)
				return fail("老师不存在");
			// the first two courses and experiences as <key>0 / <key>1 (experience also without a suffix), the comments
			List<Map<String, Object>> courses = store().where("teacher_subjects", "memberID", q.get("member_id"));
			List<Map<String, Object>> jobs = store().where("teacher_jingli", "member_id", q.get("member_id"));
			for (int i = 0; i < 2; i++) {
				for (String k : new String[] { "subject", "grade", "subject_grade", "price", "seqi_condition" })
					t.put(k + i, i < courses.size() ? courses.get(i).get(k) : "");
				for (String k : new String[] { "startime", "droptime", "particular" }) {
					t.put(k + i, i < jobs.size() ? jobs.get(i).get(k) : "");
					t.put(k, jobs.isEmpty() ? "" : jobs.get(0).get(k));
				}
			}
			List<Map<String, Object>> comments = Store.newestFirst(store().where("pingjia", "idseqi_pingjia", q.get("member_id")), "pingjiatime");
			for (String grade : new String[] { "很好", "好", "中", "差", "很差" })
				t.put(grade, store().where("pingjia", "idseqi_pingjia", q.get("member_id")).stream().filter(c -> grade.equals(c.get("pingjiagrade"))).count());
			if (!comments.isEmpty())
				t.putAll(Store.pick(comments.get(0), "studentname", "grade", "subject", "pingjiagrade", "pingjia", "date"));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			if (q.getInt("pageNumber", 1) <= 1)
				rows.add(t);
			Map<String, Object> body = new java.util.LinkedHashMap<String, Object>(t);
			body.put("rows", rows);
			return okAll("", body);
		});

		on("/BookMis/app/feedback", q -> {
			Map<String, Object> m = q.member();
			if (q.get("content").trim().isEmpty())
				return fail("请填写反馈内容");
			store().t("feedbacks").add(Store.map("member_id", m.get("member_id"), "content", q.get("content").trim(), "add_time", Store.now()));
			return ok("感谢您的反馈");
		});
	}

	/** The profile columns the editors send to /auth/update. */
	static final List<String> COLUMNS = java.util.Arrays.asList("member_name", "member_sex", "member_sign", "member_hobby", "member_colleage",
			"member_profession", "member_marriage", "member_marriage_private");
	static final String[] LEVELS = { "小茄子", "小豆芽", "小树苗", "小白杨", "大树", "参天大树", "森林之王" };
	/** Points needed per level: level n lasts until n * POINTS_PER_LEVEL points. */
	static final long POINTS_PER_LEVEL = 60;

	static String level(int lv) {
		return LEVELS[Math.max(0, Math.min(lv, LEVELS.length) - 1)];
	}

	/** The 星座 of a birthday given as month * 100 + day. */
	static String constellation(int md) {
		int[] starts = { 120, 219, 321, 420, 521, 621, 723, 823, 923, 1024, 1123, 1222 };
		String[] names = { "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
		for (int i = starts.length - 1; i >= 0; i--)
			if (md >= starts[i])
				return names[i];
		return "摩羯座";
	}

	/** The member's avatar wall: thumb paths, comma separated. */
	static List<String> wall(Map<String, Object> m) {
		List<String> l = new ArrayList<String>();
		for (String p : Store.str(m.get("member_avatar_wall")).split(","))
			if (!p.trim().isEmpty())
				l.add(p.trim());
		return l;
	}

	static String bound(Map<String, Object> m, String col) {
		String v = Store.str(m.get(col));
		return v.isEmpty() ? "0" : v;
	}

	/** Binds (or changes) the session member's phone to account, by the SMS code sent to it. */
	static Map<String, Object> bindPhone(Req q) {
		Map<String, Object> m = q.member();
		String phone = q.get("account");
		Map<String, Object> other = store().one("members", "seqi_phone", phone);
		if (other != null && other != m)
			return fail("该手机号已被绑定");
		if (!MemberApi.checkCode(phone, q.get("code")))
			return fail("验证码错误");
		m.put("seqi_phone", phone);
		return ok("绑定成功");
	}

	/** A teacher's member fields and profile (teachers), or null when there is no such member. */
	static Map<String, Object> teacher(Object id) {
		Map<String, Object> m = store().one("members", "member_id", id);
		if (m == null)
			return null;
		Map<String, Object> t = Store.pick(m, "member_id", "member_name", "member_avatar", "member_sex", "member_profession", "member_gold",
				"member_avatar_wall", "member_areainfo");
		t.put("memberID", m.get("member_id"));
		Map<String, Object> p = store().one("teachers", "member_id", id);
		if (p != null)
			for (Map.Entry<String, Object> e : p.entrySet())
				if (!t.containsKey(e.getKey()))
					t.put(e.getKey(), e.getValue());
		return t;
	}

	/** The Alipay payee fields of a withdrawal: the first missing one's tip, or null. */
	static String payee(Req q) {
		if (q.get("ali_acc").trim().isEmpty())
			return "请输入支付宝账号";
		if (q.get("phone").trim().isEmpty())
			return "请输入手机号";
		if (q.get("real_name").trim().isEmpty())
			return "请输入支付宝认证姓名";
		return null;
	}

	static String yuan(double v) {
		return Store.str(Math.round(v * 100) / 100.0);
	}

	/** Members linked to id in member_follows (newest link first): where key = id, the members under other. */
	static List<Map<String, Object>> follows(String id, String key, String other) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : Store.newestFirst(store().where("member_follows", key, id), "add_time")) {
			Map<String, Object> m = store().one("members", "member_id", f.get(other));
			if (m != null)
				rows.add(Store.pick(m, "member_id", "member_name", "member_sex", "member_age", "member_level", "member_sign", "member_avatar"));
		}
		return rows;
	}
}

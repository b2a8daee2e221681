/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * The student's teacher search, teacher pages, follows, course booking, payment and course orders.
 *
 * The tables of this area (data.json; ids of the seed rows 28xx). All values are strings, times "yyyy-MM-dd HH:mm:ss".
 *
 * teacher_subjects: the courses teachers open (studentbegins_one/_sum add one, COURSEADM and TEACHERFULL read them).
 *   id; memberID (the teacher's member_id); teacher_subject_name (course name); subject (数学, 英语, 钢琴 ...);
 *   grade (the class: 三年级, 初二, 高一 ..., for 艺术 音乐/美术); subject_grade (the stage: 小学|初中|高中|艺术);
 *   price (yuan per 课时); subject_xiangxi (description); qq, wx, yy (the teacher's account for each way the course
 *   is given, "" = not offered); seqi_condition (一对一|多人团); student_max ("1" for 一对一, the class size for 多人团);
 *   baoming_people (students booked so far: +1 at each order); subejct_status (sic: "0" open, "1" ended); add_time.
 *   A teacher has at most two open courses (studentbegins_one answers m=课程已满); TEACHERFULL's subject0/1,
 *   subject_grade0/1, grade0/1, price0/1, seqi_condition0/1, id0/1 are the teacher's open courses in id order.
 *   The teacher's city, sex, identity (老师|大学生) stay in members (member_areainfo, member_sex, member_profession),
 *   the profile and certifications in teachers.
 *
 * orders: course orders (student_yiduiyi_select rows, TORD, the two order details). One 一对一 order books one lesson:
 *   its id IS the id of its lesson row in yiduiyi_courses (created together by indentadds with status1 待上课 and
 *   subject_time = the booking time), so an endpoint given either id finds both. A 多人团 order has no yiduiyi row.
 *   id; studentid, studentname, touxiangurl (student avatar), seqi_phone (student phone); teacherid, teachername,
 *   teacherurl (teacher avatar); subject_id (teacher_subjects.id), subject_name (its teacher_subject_name),
 *   seqi_condition (一对一|多人团, copied from the course), grade, subject_grade1 (stage), subject (copied from the
 *   course); shangkeway (QQ|微信|YY), studentaccountname (the student's account for that way); hour (课时), danjia
 *   (price per 课时), cost (hour * danjia); time (when ordered); subject_time (the lesson's time);
 *   status: 待付款 (booked) -> 已付款 (payorder took cost from the student's member_rmb, Store.rmb) -> 已完成 (the lesson
 *   reached 已完成); 待付款|已付款 -> 已取消 (a cancel: a paid order gives cost back to member_rmb; the lesson's status1
 *   becomes 已取消).
 *
 * pingjia: comments on lessons (teacher_pingjiaselect, evaluateinquirestudent1, pingjia_particulars_student rows).
 *   id; course_id (the lesson's yiduiyi_courses.id); idseqi_pingjia (teacher id), teachername, teacherurl;
 *   buyid (student id), studentname, studenturl; grade, subject, subject_time (copied from the lesson), date (its
 *   first 10 characters); subject_stutas (上课类型: 一对一|多人团); pingjiagrade (很好|好评|中评|差评|很差); pingjia (text);
 *   stutas ("1" anonymous, "0" named); pingjiatime; the student's follow-up superaddition, addtime,
 *   superadditionstatus ("1" once written, else "0"); the teacher's replies return1, returntime, returnstatus and
 *   return2 (to the follow-up), returntime1, return1status (each "1" once written, else "0").
 *   pingjiaamount counts a teacher's rows by pingjiagrade under the keys 很好, 好评, 中评, 差评, 很差 (all2 gives the
 *   same counts as 很好, 好, 中, 差, 很差).
 *
 * teacher_follows (exists): studentid follows (collects) teacherid, add_time.
 */
package standin.server;

import static standin.server.BackendServer.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class BookingApi {
	/** The app sends an unset search filter as the two characters "". */
	static final String UNSET = "\"\"";
	static final String[] GRADES = { "很好", "好评", "中评", "差评", "很差" };

	static void register() {
		// teachers' open courses matching every filter sent; one row per course
		on("/Seqi/getsubject.ohtml", q -> {
			Map<String, Object> me = store().one("members", "member_id", q.get("member_id"));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : store().where("teacher_subjects", "subejct_status", "0")) {
				Map<String, Object> m = store().one("members", "member_id", c.get("memberID"));
				Map<String, Object> t = store().one("teachers", "member_id", c.get("memberID"));
				if (m == null || t == null)
					continue;
				if (matches(q, "grade", c.get("grade")) && matches(q, "subject", c.get("subject"))
						&& matches(q, "subject_grade", c.get("subject_grade")) && matches(q, "member_sex", m.get("member_sex"))
						&& matches(q, "member_profession", m.get("member_profession"))
						&& matches(q, "bkxt_school_grade", degree(t.get("xueli")))
						&& (set(q, "renzheng") == null || !Store.str(t.get(q.get("renzheng").startsWith("教师") ? "teacherstatus" : "studentstatus")).isEmpty())
						&& (set(q, "member_areainfo") == null || Store.str(m.get("member_areainfo")).contains(q.get("member_areainfo")))) {
					Map<String, Object> r = searchRow(m, t, c);
					r.put("_distance", me == null ? 0 : Store.distance(Store.num(me.get("member_lat")), Store.num(me.get("member_lon")),
							Store.num(m.get("member_lat")), Store.num(m.get("member_lon"))));
					rows.add(r);
				}
			}
			sort(rows, q.get("di"));
			return ok("", "rows", page(q, rows));
		});
		// teachers by name: one row per teacher, with the first open course
		on("/Seqi/Tofav.ohtml", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : store().where("members", "part", "1")) {
				Map<String, Object> t = store().one("teachers", "member_id", m.get("member_id"));
				if (t != null && Store.str(m.get("member_name")).contains(q.get("member_name").trim())) {
					List<Map<String, Object>> cs = courses(m.get("member_id"));
					rows.add(searchRow(m, t, cs.isEmpty() ? Store.map() : cs.get(0)));
				}
			}
			return ok("", "rows", page(q, rows));
		});
		on("/Seqi/all2.ohtml", q -> {
			Map<String, Object> full = teacherFull(q.get("member_id"));
			return full == null ? fail("老师不存在") : ok("", "rows", full);
		});
		on("/Seqi/personal_data.ohtml", q -> {
			Map<String, Object> full = teacherFull(q.get("member_id"));
			return full == null ? fail("老师不存在") : ok("", "rows", Store.pick(full, "member_avatar_wall", "member_profession",
					"xueli", "teacherschool", "specialty", "teacher_describe"));
		});
		on("/Seqi/teacher_subjectxiangqing.ohtml", q -> {
			Map<String, Object> c = store().one("teacher_subjects", "id", q.get("id"));
			return c == null ? fail("课程不存在") : ok("", "rows", course(c));
		});
		on("/Seqi/pingjiaamount.ohtml", q -> ok("", "rows", counts(q.get("member_id"), GRADES)));
		on("/Seqi/teacher_pingjiaselect.ohtml", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : Store.newestFirst(store().where("pingjia", "idseqi_pingjia", q.get("idseqi_pingjia")), "pingjiatime"))
				if (Store.eq(p.get("pingjiagrade"), q.get("pingjiagrade")))
					rows.add(shown(p));
			return ok("", "rows", page(q, rows));
		});
		on("/BookMis/app/member/dt", q -> ok("", "rows",
				page(q, Store.newestFirst(store().where("dts", "dt_member_id", q.get("dt_member_id")), "add_time"))));
		on("/Seqi/enshrinemyteacherupdate.ohtml", q -> {
			if (store().one("members", "member_id", q.get("studentid")) == null || teacherFull(q.get("teacherid")) == null)
				return fail("关注失败");
			for (Map<String, Object> f : store().where("teacher_follows", "studentid", q.get("studentid")))
				if (Store.eq(f.get("teacherid"), q.get("teacherid")))
					return ok("您已关注过该老师");
			store().t("teacher_follows").add(Store.map("studentid", q.get("studentid"), "teacherid", q.get("teacherid"), "add_time", Store.now()));
			return ok("关注成功");
		});
		// the teacher and the courses one can book
		on("/Seqi/indentadd1.ohtml", q -> {
			Map<String, Object> m = store().one("members", "member_id", q.get("teacher_id"));
			if (m == null)
				return fail("老师不存在");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : courses(m.get("member_id")))
				rows.add(course(c));
			return ok("", "teachername", m.get("member_name"), "teacherurl", m.get("member_avatar"), "rows", rows);
		});
		// an unpaid order and (一对一) its lesson, under one id
		on("/Seqi/indentadds.ohtml", q -> {
			Map<String, Object> s = store().one("members", "member_id", q.get("studentid"));
			Map<String, Object> c = store().one("teacher_subjects", "id", q.get("subject_id"));
			int hour = q.getInt("hour", 0);
			if (s == null || c == null || !Store.eq(c.get("memberID"), q.get("teacherid")) || !Store.eq(c.get("subejct_status"), "0"))
				return fail("请选择课程");
			if (q.get("shangkeway").isEmpty() || q.get("studentaccountname").trim().isEmpty() || hour <= 0)
				return fail("请填写上课方式、账号和课时");
			if (Store.num(c.get("baoming_people")) >= Store.num(c.get("student_max")) && "多人团".equals(c.get("seqi_condition")))
				return fail("课程已满");
			Map<String, Object> t = store().one("members", "member_id", c.get("memberID"));
			String id = String.valueOf(Math.max(Long.parseLong(store().nextId("orders", "id")), Long.parseLong(store().nextId("yiduiyi_courses", "id"))));
			String now = Store.now();
			double cost = Store.num(c.get("price")) * hour;
			Map<String, Object> o = Store.map("id", id, "studentid", s.get("member_id"), "studentname", s.get("member_name"),
					"touxiangurl", s.get("member_avatar"), "seqi_phone", s.get("seqi_phone"), "teacherid", t.get("member_id"),
					"teachername", t.get("member_name"), "teacherurl", t.get("member_avatar"), "subject_id", c.get("id"),
					"subject_name", c.get("teacher_subject_name"), "seqi_condition", c.get("seqi_condition"), "grade", c.get("grade"),
					"subject_grade1", c.get("subject_grade"), "subject", c.get("subject"), "shangkeway", q.get("shangkeway"),
					"studentaccountname", q.get("studentaccountname").trim(), "hour", String.valueOf(hour), "danjia", Store.str(c.get("price")),
					"cost", Store.str(cost), "status", "待付款", "time", now, "subject_time", now);
			store().t("orders").add(o);
			if ("一对一".equals(c.get("seqi_condition")))
				store().t("yiduiyi_courses").add(Store.map("id", id, "teacherid", o.get("teacherid"), "teachername", o.get("teachername"),
						"studentid", o.get("studentid"), "studentname", o.get("studentname"), "touxiangurl", o.get("touxiangurl"),
						"grade", o.get("grade"), "subject_grade1", o.get("subject_grade1"), "subject", o.get("subject"),
						"shangkeway", o.get("shangkeway"), "subject_time", now, "hour", o.get("hour"), "cost", o.get("cost"),
						"status1", "待上课", "nowtime", ""));
			c.put("baoming_people", Store.str(Store.num(c.get("baoming_people")) + 1));
			return ok("订单已提交", "id", id);
		});
		// the order with the student's balance (rmbNum)
		on("/Seqi/indentadd2.ohtml", q -> {
			Map<String, Object> o = store().one("orders", "id", q.get("id"));
			if (o == null)
				return fail("订单不存在");
			Map<String, Object> r = Store.map();
			r.putAll(o);
			r.put("rmbNum", Store.str(store().one("members", "member_id", o.get("studentid")).get("member_rmb")));
			return ok("", "rows", r);
		});
		// a course order paid from the student's cash balance (the shop's goods orders send order_id: their own branch)
		on("/BookMis/app/payorder", q -> {
			if (!q.get("order_id").isEmpty())
				return ShopApi.pay(q); // a shop goods order
			Map<String, Object> me = q.member();
			Map<String, Object> o = store().one("orders", "id", q.get("id"));
			if (o == null || !Store.eq(o.get("studentid"), me.get("member_id")))
				return fail("订单不存在");
			if (!"待付款".equals(o.get("status")))
				return fail("该订单" + o.get("status") + "，不能付款");
			double cost = Store.num(o.get("cost"));
			if (Store.num(me.get("member_rmb")) < cost)
				return fail("余额不足，请先充值");
			store().rmb(me, -cost, "课程订单付款：" + o.get("subject_name"));
			o.put("status", "已付款");
			o.put("pay_time", Store.now());
			return ok("付款成功", "id", o.get("id"));
		});
		on("/Seqi/select_dingdancost.ohtml", q -> {
			Map<String, Object> o = store().one("orders", "id", q.get("id"));
			return o == null ? fail("订单不存在") : ok("", "rows", Store.pick(o, "cost", "teacherid", "status"));
		});
		on("/Seqi/student_yiduiyi_select.ohtml", q -> ok("", "rows", page(q, orders(q.get("studentid"), "一对一", false))));
		on("/Seqi/student_yiduiyi_selectdaifu.ohtml", q -> ok("", "rows", page(q, orders(q.get("studentid"), "一对一", true))));
		on("/Seqi/student_yiduiduo_select.ohtml", q -> ok("", "rows", page(q, orders(q.get("id"), "多人团", false))));
		on("/Seqi/student_yiduiduo_selectdaifu.ohtml", q -> ok("", "rows", page(q, orders(q.get("id"), "多人团", true))));
		on("/Seqi/student_select_xiangqing.ohtml", q -> {
			Map<String, Object> o = store().one("orders", "id", q.get("id"));
			return o == null ? fail("订单不存在") : ok("", "rows", o);
		});
		// notices to both sides of a cancelled order
		on("/BookMis/app/pusher/orderCancelByS", q -> {
			push(q.get("student_id"), q.get("dataS"));
			push(q.get("teacher_id"), q.get("dataT"));
			return ok("");
		});
	}

	/** The sent value of a filter, or null when unset. */
	static String set(Req q, String key) {
		String v = q.get(key).trim();
		return v.isEmpty() || UNSET.equals(v) || "全部".equals(v) || "null".equals(v) ? null : v;
	}

	static boolean matches(Req q, String key, Object value) {
		String v = set(q, key);
		return v == null || v.equals(Store.str(value));
	}

	/** The degree filter's codes: 1 本科, 2 硕士, 3 博士. */
	static String degree(Object xueli) {
		int i = java.util.Arrays.asList("本科", "硕士", "博士").indexOf(Store.str(xueli));
		return i < 0 ? "" : String.valueOf(i + 1);
	}

	/** di: 1 price high first, 2 price low first, 3 综合 (most comments, then best rate), 4 nearest, 5 most teaching hours. */
	static void sort(List<Map<String, Object>> rows, String di) {
		Comparator<Map<String, Object>> by = null;
		if ("1".equals(di))
			by = Comparator.comparingDouble(r -> -Store.num(r.get("price")));
		else if ("2".equals(di))
			by = Comparator.comparingDouble(r -> Store.num(r.get("price")));
		else if ("3".equals(di))
			by = Comparator.comparingDouble(r -> -(store().where("pingjia", "idseqi_pingjia", r.get("member_id")).size() * 1000
					+ Store.num(Store.str(r.get("graduation")).replace("%", ""))));
		else if ("4".equals(di))
			by = Comparator.comparingDouble(r -> Store.num(r.get("_distance")));
		else if ("5".equals(di))
			by = Comparator.comparingDouble(r -> -Store.num(r.get("rate")));
		if (by != null)
			Collections.sort(rows, by);
	}

	/** A teacher's open courses, in id order. */
	static List<Map<String, Object>> courses(Object teacherId) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : store().where("teacher_subjects", "memberID", teacherId))
			if (Store.eq(c.get("subejct_status"), "0"))
				l.add(c);
		Collections.sort(l, Comparator.comparingDouble(c -> Store.num(c.get("id"))));
		return l;
	}

	static Map<String, Object> course(Map<String, Object> c) {
		Map<String, Object> r = Store.map();
		r.putAll(c);
		Map<String, Object> m = store().one("members", "member_id", c.get("memberID"));
		r.put("member_avatar", m == null ? "" : m.get("member_avatar"));
		return r;
	}

	/** A search result: the teacher's card and one course (seqi_teacher_url = the avatar). */
	static Map<String, Object> searchRow(Map<String, Object> m, Map<String, Object> t, Map<String, Object> c) {
		Map<String, Object> r = Store.pick(m, "member_id", "member_name", "member_avatar", "member_sex", "member_areainfo");
		r.putAll(Store.pick(t, "accumulativetime", "rate", "graduation"));
		r.putAll(Store.pick(c, "id", "subject_grade", "grade", "subject", "price", "seqi_condition", "qq", "wx", "yy"));
		r.put("seqi_teacher_url", m.get("member_avatar"));
		return r;
	}

	/** TEACHERFULL (all2): member, profile, the first two open courses and experiences, comment counts and the newest comment. */
	static Map<String, Object> teacherFull(Object teacherId) {
		Map<String, Object> m = store().one("members", "member_id", teacherId);
		Map<String, Object> t = store().one("teachers", "member_id", teacherId);
		if (m == null || t == null || !Store.eq(m.get("part"), "1"))
			return null;
		Map<String, Object> r = Store.info(m);
		r.putAll(t);
		r.put("memberID", m.get("member_id"));
		List<Map<String, Object>> cs = courses(teacherId);
		for (int i = 0; i < 2 && i < cs.size(); i++) {
			for (String k : new String[] { "subject", "subject_grade", "grade", "price", "seqi_condition" })
				r.put(k + i, cs.get(i).get(k));
			r.put("id" + i, cs.get(i).get("id"));
		}
		List<Map<String, Object>> ex = store().where("teacher_jingli", "member_id", teacherId);
		for (int i = 0; i < 2 && i < ex.size(); i++)
			for (String k : new String[] { "startime", "droptime", "particular" })
				r.put(k + i, ex.get(i).get(k));
		r.putAll(counts(teacherId, "很好", "好", "中", "差", "很差"));
		List<Map<String, Object>> ps = Store.newestFirst(store().where("pingjia", "idseqi_pingjia", teacherId), "pingjiatime");
		if (!ps.isEmpty())
			r.putAll(Store.pick(shown(ps.get(0)), "studentname", "grade", "subject", "pingjiagrade", "pingjia", "date"));
		return r;
	}

	/** The teacher's comment counts by grade (很好, 好评, 中评, 差评, 很差), under the given keys. */
	static Map<String, Object> counts(Object teacherId, String... keys) {
		Map<String, Object> r = Store.map();
		for (int i = 0; i < GRADES.length; i++) {
			int n = 0;
			for (Map<String, Object> p : store().where("pingjia", "idseqi_pingjia", teacherId))
				n += Store.eq(p.get("pingjiagrade"), GRADES[i]) ? 1 : 0;
			r.put(keys[i], String.valueOf(n));
		}
		return r;
	}

	/** A comment as others see it: an anonymous one without the student's name and picture. */
	static Map<String, Object> shown(Map<String, Object> p) {
		Map<String, Object> r = Store.map();
		r.putAll(p);
		if (Store.eq(p.get("stutas"), "1")) {
			r.put("studentname", "匿名");
			r.put("studenturl", "");
		}
		return r;
	}

	/** A student's orders of one kind (一对一|多人团), newest first (of one second: the higher id); unpaid: only 待付款. */
	static List<Map<String, Object>> orders(Object studentId, String kind, boolean unpaid) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : store().where("orders", "studentid", studentId))
			if (kind.equals(o.get("seqi_condition")) && (!unpaid || "待付款".equals(o.get("status"))))
				rows.add(o);
		Collections.sort(rows, Comparator.comparing((Map<String, Object> o) -> Store.str(o.get("time")))
				.thenComparingDouble(o -> Store.num(o.get("id"))).reversed());
		return rows;
	}

	static void push(Object memberId, String text) {
		store().t("pushes").add(Store.map("push_id", store().nextId("pushes", "push_id"), "member_id", Store.str(memberId),
				"push_content", text, "push_time", Store.now(), "nav_url", "", "nav_name", ""));
	}
}

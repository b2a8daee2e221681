/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * The student's courses (table yiduiyi_courses): lists by state, detail, start request, cancel, end with the charge
 * settled; comments on them (table pingjia) and the student's own comments; complaints (table complaints).
 */
package standin.server;

import static standin.server.BackendServer.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StudentApi {

	static void register() {
		// studentid + status1 (待上课, 待确认, 待评价, 已完成), newest lesson first, paged; teacherurl = the teacher's avatar
		on("/Seqi/student_yiduiyi_subjectselect.ohtml", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : Store.newestFirst(store().where("yiduiyi_courses", "studentid", q.get("studentid")), "subject_time"))
				if (q.get("status1").isEmpty() || Store.eq(c.get("status1"), q.get("status1")))
					rows.add(course(c));
			return ok("", "rows", page(q, rows));
		});
		// one course: the teacher's phone, and the teacher's account on the way the course is taught (accountname)
		on("/Seqi/student_yiduiyi_subject_particularsselect.ohtml", q -> {
			Map<String, Object> c = store().one("yiduiyi_courses", "id", q.get("id"));
			if (c == null)
				return fail("课程不存在");
			Map<String, Object> r = course(c);
			Map<String, Object> t = store().one("members", "member_id", c.get("teacherid"));
			Map<String, Object> p = store().one("teachers", "member_id", c.get("teacherid"));
			String way = Store.str(c.get("shangkeway"));
			String key = way.contains("QQ") ? "qq" : way.contains("微信") ? "wx" : way.contains("YY") ? "yy" : "";
			r.put("accountname", p == null || key.isEmpty() ? "" : Store.str(p.get(key)));
			r.put("seqi_phone", t == null ? "" : Store.str(t.get("seqi_phone")));
			return ok("", "rows", r);
		});
		// the 多人团 detail, opened from the same lists with a course id: current state, students of the same lesson
		on("/Seqi/student_yiduiduo_subject_particularsselect.ohtml", q -> {
			Map<String, Object> c = store().one("yiduiyi_courses", "id", q.get("id"));
			if (c == null)
				return fail("课程不存在");
			Map<String, Object> r = course(c);
			r.put("current", c.get("status1"));
			int n = 0;
			for (Map<String, Object> o : store().where("yiduiyi_courses", "teacherid", c.get("teacherid")))
				if (Store.eq(o.get("subject_time"), c.get("subject_time")) && !Store.eq(o.get("status1"), "已取消"))
					n++;
			r.put("student_renshu", String.valueOf(n));
			return ok("", "rows", r);
		});
		// 申请开课: marks the upcoming course as asked for; the app then notifies the teacher (pusher/apply)
		on("/Seqi/studentstutasdianji.ohtml", q -> {
			Map<String, Object> c = store().one("yiduiyi_courses", "id", q.get("id"));
			if (c == null || !Store.eq(c.get("status1"), "待上课"))
				return fail("课程不是待上课");
			c.put("studentstutas", "1");
			return ok("已请求开课");
		});
		// a notice to the teacher (member_id), listed by /BookMis/app/pusher/logmix
		on("/BookMis/app/pusher/apply", q -> {
			if (store().one("members", "member_id", q.get("member_id")) == null || q.get("data").isEmpty())
				return fail("推送失败");
			store().t("pushes").add(Store.map("push_id", store().nextId("pushes", "push_id"), "member_id", q.get("member_id"),
					"push_content", q.get("data"), "push_time", Store.now(), "nav_url", "", "nav_name", ""));
			return ok("已通知老师");
		});
		// cancel an upcoming course with a reason (liyou, absent when the teacher cancels): the paid cost goes back to the student
		on("/Seqi/teacher_deleteyiduiyi_dingdan.ohtml", q -> {
			Map<String, Object> c = store().one("yiduiyi_courses", "id", q.get("id"));
			if (c == null || !Store.eq(c.get("status1"), "待上课"))
				return fail("只能取消待上课的课程");
			if (q.params.containsKey("liyou") && q.get("liyou").trim().isEmpty()) // asked (the order screens) but not given
				return fail("请选择取消的原因");
			// the lesson's order (same id, BookingApi): only a paid one gives the cost back; a lesson without one was paid
			Map<String, Object> o = store().one("orders", "id", c.get("id")), s = store().one("members", "member_id", c.get("studentid"));
			if (s != null && (o == null || Store.eq(o.get("status"), "已付款")))
				store().rmb(s, Store.num(c.get("cost")), "取消课程退款");
			if (o != null)
				o.put("status", "已取消");
			c.put("status1", "已取消");
			c.put("liyou", q.get("liyou"));
			return ok("课程已取消");
		});
		// before ending: minutes taught, the charge for them and what goes back to the student
		on("/Seqi/dropsubject_later_student.ohtml", q -> {
			Map<String, Object> c = store().one("yiduiyi_courses", "id", q.get("id"));
			if (c == null)
				return fail("课程不存在");
			double[] s = settlement(c);
			return ok("", "rows", Store.map("subject_jinxing", String.valueOf((long) s[0]), "subject_jifei", Store.str(s[1]),
					"subject_shengyu", Store.str(s[2])));
		});
		// 结束试听 / 确认结课: the course goes to 待评价, the teacher gets the charge and the student the rest of the paid cost
		on("/Seqi/studentdianjidrop.ohtml", q -> {
			Map<String, Object> c = store().one("yiduiyi_courses", "id", q.get("id"));
			if (c == null || !Store.eq(c.get("status1"), "待确认"))
				return fail("课程不是待确认");
			double[] s = settlement(c);
			if (Store.str(c.get("droptime")).isEmpty())
				c.put("droptime", Store.now());
			c.put("status1", "待评价");
			c.put("subject_jifei", Store.str(s[1]));
			Map<String, Object> t = store().one("members", "member_id", c.get("teacherid"));
			Map<String, Object> st = store().one("members", "member_id", c.get("studentid"));
			if (t != null && s[1] > 0)
				store().rmb(t, s[1], "课程收入");
			if (st != null && s[2] > 0)
				store().rmb(st, s[2], "课程结余退款");
			return ok("课程已结束");
		});
		// the teacher of a course, for the comment and tip screens
		on("/Seqi/pingjia_berfor.ohtml", q -> {
			Map<String, Object> c = store().one("yiduiyi_courses", "id", q.get("id"));
			if (c == null)
				return fail("课程不存在");
			return ok("", "rows", Store.map("teacherid", c.get("teacherid"), "teachername", c.get("teachername"), "teacherurl", teacherUrl(c)));
		});
		// the student's comment on a course waiting for it: stored for the teacher, the course is then 已完成
		on("/Seqi/evaluateadd.ohtml", q -> {
			Map<String, Object> c = store().one("yiduiyi_courses", "id", q.get("id"));
			if (c == null || !Store.eq(c.get("status1"), "待评价") || !Store.eq(c.get("studentid"), q.get("buyid")))
				return fail("该课程不能评价");
			if (q.get("pingjia").trim().isEmpty() || !GRADES.contains(q.get("pingjiagrade")))
				return fail("请填写评价内容和等级");
			Map<String, Object> s = store().one("members", "member_id", c.get("studentid"));
			String now = Store.now(), time = Store.str(c.get("subject_time"));
			store().t("pingjia").add(Store.map("id", store().nextId("pingjia", "id"), "course_id", c.get("id"),
					"idseqi_pingjia", c.get("teacherid"), "teachername", c.get("teachername"), "teacherurl", teacherUrl(c),
					"buyid", c.get("studentid"), "studentname", c.get("studentname"),
					"studenturl", s == null ? "" : Store.str(s.get("member_avatar")), "grade", c.get("grade"), "subject", c.get("subject"),
					"subject_stutas", "一对一", "subject_time", time, "date", time.length() >= 10 ? time.substring(0, 10) : time,
					"pingjiagrade", q.get("pingjiagrade"), "pingjia", q.get("pingjia").trim(), "stutas", "1".equals(q.get("stutas")) ? "1" : "0",
					"pingjiatime", now, "superaddition", "", "superadditionstatus", "0", "addtime", "", "return1", "", "returnstatus", "0",
					"returntime", "", "return2", "", "return1status", "0", "returntime1", ""));
			c.put("status1", "已完成");
			Map<String, Object> o = store().one("orders", "id", c.get("id"));
			if (o != null)
				o.put("status", "已完成");
			return ok("评价成功");
		});
		// counts of the student's comments by grade (keys 很好, 好, 中, 差, 很差)
		on("/Seqi/student_pingjiaamount.ohtml", q -> {
			Map<String, Object> counts = new LinkedHashMap<String, Object>();
			for (int i = 0; i < GRADES.size(); i++) {
				int n = 0;
				for (Map<String, Object> p : store().where("pingjia", "buyid", q.get("member_id")))
					if (Store.eq(p.get("pingjiagrade"), GRADES.get(i)))
						n++;
				counts.put(COUNT_KEYS[i], String.valueOf(n));
			}
			return ok("", "rows", counts);
		});
		// the student's comments of one grade, newest first; username = the teacher's name
		on("/Seqi/evaluateinquirestudent1.ohtml", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : Store.newestFirst(store().where("pingjia", "buyid", q.get("buyid")), "pingjiatime"))
				if (Store.eq(p.get("pingjiagrade"), q.get("pingjiagrade"))) {
					Map<String, Object> r = new LinkedHashMap<String, Object>(p);
					r.put("username", p.get("teachername"));
					rows.add(r);
				}
			return ok("", "rows", page(q, rows));
		});
		on("/Seqi/updatestudentpingjia.ohtml", q -> {
			Map<String, Object> p = store().one("pingjia", "id", q.get("id"));
			if (p == null)
				return fail("评价不存在");
			if (q.get("pingjia").trim().isEmpty() || !GRADES.contains(q.get("pingjiagrade")))
				return fail("请填写评价内容和等级");
			p.put("pingjia", q.get("pingjia").trim());
			p.put("pingjiagrade", q.get("pingjiagrade"));
			p.put("stutas", "1".equals(q.get("stutas")) ? "1" : "0");
			p.put("pingjiatime", Store.now());
			return ok("修改成功");
		});
		// one comment with the teacher's replies, and who sent gifts on it (gift_logs of type 课程)
		on("/Seqi/pingjia_particulars_student.ohtml", q -> {
			Map<String, Object> p = store().one("pingjia", "id", q.get("id"));
			List<Map<String, Object>> gifts = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : Store.newestFirst(store().where("gift_logs", "gift_biz_id", q.get("id")), "add_time"))
				if (Store.eq(g.get("gift_biz_type"), "课程"))
					gifts.add(store().mini(g.get("member_id")));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			if (p != null) {
				Map<String, Object> r = new LinkedHashMap<String, Object>(p);
				r.put("username", p.get("teachername"));
				long added = Store.millis(p.get("addtime"));
				r.put("addday", added == 0 ? "" : String.valueOf((added - Store.millis(p.get("pingjiatime"))) / 86400000L));
				rows.add(r);
			}
			return ok("", "gift", gifts, "rows", page(q, rows));
		});
		// a follow-up to the comment, once
		on("/Seqi/studentsuperadditionpingjia.ohtml", q -> {
			Map<String, Object> p = store().one("pingjia", "id", q.get("id"));
			if (p == null)
				return fail("评价不存在");
			if (q.get("superaddition").trim().isEmpty())
				return fail("请输入追加评价的内容");
			if (Store.eq(p.get("superadditionstatus"), "1"))
				return fail("您已追加过评价");
			p.put("superaddition", q.get("superaddition").trim());
			p.put("superadditionstatus", "1");
			p.put("addtime", Store.now());
			return ok("追加评价成功");
		});
		// the course complained about, and the student's complaint on it if there is one
		on("/Seqi/open_Complain_before.ohtml", q -> {
			Map<String, Object> c = store().one("yiduiyi_courses", "id", q.get("id"));
			if (c == null)
				return fail("课程不存在");
			Map<String, Object> done = store().one("complaints", "course_id", c.get("id"));
			return ok("", "rows", Store.map("teacherid", c.get("teacherid"), "teachername", c.get("teachername"), "teacherurl", teacherUrl(c),
					"subject", c.get("subject"), "grade", c.get("grade")), "complain", done == null ? Store.map() : done);
		});
		// the complaint's photos (image parts): their served paths, comma separated
		on("/BookMis/app/uploadImagets", q -> {
			if (q.files("image").isEmpty())
				return fail("请选择照片");
			return ok("上传成功", "images", String.join(",", q.files("image")));
		});
		on("/Seqi/submit_Complain_information.ohtml", q -> {
			Map<String, Object> c = store().one("yiduiyi_courses", "id", q.get("id"));
			if (c == null || !Store.eq(c.get("studentid"), q.get("studentid")))
				return fail("只能投诉自己的课程");
			if (q.get("liyou").trim().isEmpty())
				return fail("请选择投诉原因");
			if (store().one("complaints", "course_id", c.get("id")) != null)
				return fail("您已投诉过该课程");
			store().t("complaints").add(Store.map("id", store().nextId("complaints", "id"), "course_id", c.get("id"),
					"studentid", c.get("studentid"), "teacherid", c.get("teacherid"), "liyou", q.get("liyou").trim(),
					"content", q.get("content").trim(), "images", q.get("images"), "add_time", Store.now()));
			return ok("投诉已提交，我们会尽快处理");
		});
	}

	static final List<String> GRADES = java.util.Arrays.asList("很好", "好评", "中评", "差评", "很差");
	static final String[] COUNT_KEYS = { "很好", "好", "中", "差", "很差" };

	/** A course row: teacherurl = the teacher's avatar; a started course gets starttime = whole minutes taught (to droptime once ended). */
	static Map<String, Object> course(Map<String, Object> c) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(c);
		r.put("teacherurl", teacherUrl(c));
		long start = Store.millis(c.get("nowtime"));
		r.put("starttime", start == 0 ? "" : String.valueOf(minutes(c)));
		return r;
	}

	static String teacherUrl(Map<String, Object> c) {
		Map<String, Object> t = store().one("members", "member_id", c.get("teacherid"));
		return t == null ? "" : Store.str(t.get("member_avatar"));
	}

	/** Minutes from the start (nowtime) to the end (droptime), or to now while it runs. */
	static long minutes(Map<String, Object> c) {
		long start = Store.millis(c.get("nowtime")), end = Store.millis(c.get("droptime"));
		if (start == 0)
			return 0;
		return Math.max(0, ((end == 0 ? System.currentTimeMillis() : end) - start) / 60000);
	}

	/** {minutes taught, charge, rest}: a trial (under 5 minutes) is free; else cost / hour per hour taught, at most the cost. */
	static double[] settlement(Map<String, Object> c) {
		long m = minutes(c);
		double cost = Store.num(c.get("cost")), hours = Math.max(Store.num(c.get("hour")), 1);
		double charge = m < 5 ? 0 : Math.min(cost, Math.round(cost / hours * m / 60.0 * 100) / 100.0);
		return new double[] { m, charge, Math.round((cost - charge) * 100) / 100.0 };
	}
}

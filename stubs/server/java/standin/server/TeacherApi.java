/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * The teacher's one-to-one lessons (课程 tab of the teacher home), from the table yiduiyi_courses: lists by state,
 * start, end, detail, cancel; the pushes the teacher's screens send to the student (table pushes).
 */
package standin.server;

import static standin.server.BackendServer.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TeacherApi {

	static void register() {
		// teacherid + status1 (待上课, 待确认, 已完成: a lesson still 待评价 for its student is done for its teacher), newest first, paged
		on("/Seqi/teacher_yiduiyi_subjectselect.ohtml", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : Store.newestFirst(store().where("yiduiyi_courses", "teacherid", q.get("teacherid")), "subject_time"))
				if (q.get("status1").isEmpty() || Store.eq(c.get("status1"), q.get("status1"))
						|| "已完成".equals(q.get("status1")) && Store.eq(c.get("status1"), "待评价"))
					rows.add(lesson(c));
			return ok("", "rows", page(q, rows));
		});
		// one lesson, with the student's phone
		on("/Seqi/teacher_yiduiyi_subject_particularsselect.ohtml", q -> {
			Map<String, Object> c = store().one("yiduiyi_courses", "id", q.get("id"));
			if (c == null)
				return fail("课程不存在");
			Map<String, Object> r = lesson(c);
			Map<String, Object> s = store().one("members", "member_id", c.get("studentid"));
			r.put("seqi_phone", s == null ? "" : Store.str(s.get("seqi_phone")));
			return ok("", "rows", r);
		});
		// the teacher confirms the start of a booked lesson: it runs from now and awaits its end (待确认)
		on("/Seqi/teacherstutasdianji.ohtml", q -> {
			Map<String, Object> c = store().one("yiduiyi_courses", "id", q.get("id"));
			if (c == null || !Store.eq(c.get("status1"), "待上课"))
				return fail("课程不是待上课");
			c.put("status1", "待确认");
			c.put("nowtime", Store.now());
			c.put("teachercurrent", "上课中");
			return ok("课程开始");
		});
		// before ending: minutes run (until the end, once ended) and the fee; the first 5 minutes are a free trial
		on("/Seqi/dropsubject_later_teacher.ohtml", q -> {
			Map<String, Object> c = store().one("yiduiyi_courses", "id", q.get("id"));
			if (c == null || Store.millis(c.get("nowtime")) == 0)
				return fail("课程未开始");
			long minutes = minutes(c);
			return ok("", "rows", Store.map("subject_jinxing", String.valueOf(minutes), "subject_jifei", Store.str(fee(c, minutes))));
		});
		// the teacher ends a running lesson: the student confirms (and pays) under 待确认
		on("/Seqi/teacherdianjidrop.ohtml", q -> {
			Map<String, Object> c = store().one("yiduiyi_courses", "id", q.get("id"));
			if (c == null || !Store.eq(c.get("status1"), "待确认") || Store.millis(c.get("nowtime")) == 0)
				return fail("课程未在进行");
			if (!Store.eq(c.get("teachercurrent"), "课程已结束")) {
				long minutes = minutes(c);
				c.put("droptime", Store.now());
				c.put("subject_jinxing", String.valueOf(minutes));
				c.put("subject_jifei", Store.str(fee(c, minutes)));
				c.put("teachercurrent", "课程已结束");
			}
			return ok("课程已结束");
		});
		// the teacher (or the student) cancels a booking not yet started: its order (same id) and its lesson, with a
		// reason (liyou) where one is asked; a paid order gives its cost back to the student
		on("/Seqi/teacher_deleteyiduiyi_dingdan.ohtml", q -> {
			Map<String, Object> c = store().one("yiduiyi_courses", "id", q.get("id")), o = store().one("orders", "id", q.get("id"));
			if (c == null && o == null || c != null && !Store.eq(c.get("status1"), "待上课")
					|| o != null && !Store.eq(o.get("status"), "待付款") && !Store.eq(o.get("status"), "已付款"))
				return fail("只能取消未上课的订单");
			if (c != null) {
				c.put("status1", "已取消");
				c.put("liyou", q.get("liyou"));
			}
			if (o != null) {
				Map<String, Object> student = store().one("members", "member_id", o.get("studentid"));
				if (Store.eq(o.get("status"), "已付款") && student != null)
					store().rmb(student, Store.num(o.get("cost")), "课程订单取消退款");
				o.put("status", "已取消");
				o.put("liyou", q.get("liyou"));
			}
			return ok("已取消");
		});
		on("/BookMis/app/pusher/confirm", TeacherApi::push);
		on("/BookMis/app/pusher/confirmPay", TeacherApi::push);
	}

	/** A push to member_id with the text data, kept in pushes (the member's notices). */
	static Map<String, Object> push(Req q) {
		if (store().one("members", "member_id", q.get("member_id")) == null || q.get("data").trim().isEmpty())
			return fail("推送失败");
		store().t("pushes").add(Store.map("push_id", store().nextId("pushes", "push_id"), "member_id", q.get("member_id"),
				"push_content", q.get("data"), "push_time", Store.now(), "nav_url", "", "nav_name", ""));
		return ok("已通知");
	}

	/** Whole minutes from the lesson's start to its end (or now). */
	static long minutes(Map<String, Object> c) {
		long end = Store.millis(c.get("droptime"));
		return Math.max(0, ((end == 0 ? System.currentTimeMillis() : end) - Store.millis(c.get("nowtime"))) / 60000);
	}

	/** The fee for the minutes run: free under 5 minutes, else pro rata of the lesson's cost (hour hours), at most the cost. */
	static double fee(Map<String, Object> c, long minutes) {
		double cost = Store.num(c.get("cost")), hours = Math.max(1, Store.num(c.get("hour")));
		return minutes < 5 ? 0 : Math.min(cost, Math.round(cost * minutes / (hours * 60) * 100) / 100.0);
	}

	/** A lesson row; a started lesson (nowtime set) gets starttime = whole minutes it ran so far. */
	static Map<String, Object> lesson(Map<String, Object> c) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(c);
		r.put("starttime", Store.millis(c.get("nowtime")) == 0 ? "" : String.valueOf(minutes(c)));
		return r;
	}
}

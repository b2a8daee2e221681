/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * The teacher's one-to-one lessons (课程 tab of the teacher home), from the table yiduiyi_courses: lists by state,
 * start, end, detail (cancelling one: StudentApi); the teacher's one-to-one orders; replies to comments (BookingApi's
 * table pingjia: return2 answers the comment, return1 the student's follow-up, as TeacherCommentDetailInfoCell shows them);
 * the 多人团 courses; 奇币 recharges (billing: kept unpaid); the pushes the teacher's screens send to the student (table pushes).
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
		// before ending: minutes run (until the end, once ended) and the charge, as the student's side settles it
		on("/Seqi/dropsubject_later_teacher.ohtml", q -> {
			Map<String, Object> c = store().one("yiduiyi_courses", "id", q.get("id"));
			if (c == null || Store.millis(c.get("nowtime")) == 0)
				return fail("课程未开始");
			double[] s = StudentApi.settlement(c);
			return ok("", "rows", Store.map("subject_jinxing", String.valueOf((long) s[0]), "subject_jifei", Store.str(s[1])));
		});
		// the teacher ends a running lesson: the student confirms (and pays) under 待确认
		on("/Seqi/teacherdianjidrop.ohtml", q -> {
			Map<String, Object> c = store().one("yiduiyi_courses", "id", q.get("id"));
			if (c == null || !Store.eq(c.get("status1"), "待确认") || Store.millis(c.get("nowtime")) == 0)
				return fail("课程未在进行");
			if (!Store.eq(c.get("teachercurrent"), "课程已结束")) {
				c.put("droptime", Store.now());
				c.put("teachercurrent", "课程已结束");
			}
			return ok("课程已结束");
		});
		// the teacher's one-to-one orders (BookingApi's table orders): all, unpaid, paid; newest first, paged
		on("/Seqi/teacher_yiduiyi_select.ohtml", q -> ok("", "rows", page(q, orders(q.get("teacherid"), null))));
		on("/Seqi/teacher_yiduiyi_selectdaifu.ohtml", q -> ok("", "rows", page(q, orders(q.get("teacherid"), "待付款"))));
		on("/Seqi/teacher_yiduiyi_selectfukuan.ohtml", q -> ok("", "rows", page(q, orders(q.get("teacherid"), "已付款"))));
		on("/Seqi/teacher_select_xiangqing.ohtml", q -> {
			Map<String, Object> o = store().one("orders", "id", q.get("id"));
			return o == null ? fail("订单不存在") : ok("", "rows", o);
		});
		// after a cancel: a notice to the student (dataS) and one to the teacher (dataT)
		on("/BookMis/app/pusher/orderCancelByT", q -> {
			if (store().one("members", "member_id", q.get("student_id")) == null || store().one("members", "member_id", q.get("teacher_id")) == null)
				return fail("推送失败");
			pushTo(q.get("student_id"), q.get("dataS"));
			pushTo(q.get("teacher_id"), q.get("dataT"));
			return ok("已通知");
		});
		// the teacher's 多人团 courses (teacher_subjects rows of seqi_condition 多人团, with their teacher_subject_time and
		// teachercurrent) by state, and one of them
		on("/Seqi/teacher_yiduiduo_subjectselect.ohtml", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : Store.newestFirst(store().where("teacher_subjects", "memberID", q.get("teacherid")), "teacher_subject_time"))
				if (Store.eq(c.get("seqi_condition"), "多人团") && (q.get("status1").isEmpty() || Store.eq(c.get("teachercurrent"), q.get("status1"))))
					rows.add(groupCourse(c));
			return ok("", "rows", page(q, rows));
		});
		on("/Seqi/teacher_yiduiduo_subject_particularsselect.ohtml", q -> {
			Map<String, Object> c = store().one("teacher_subjects", "id", q.get("id"));
			return c == null || !Store.eq(c.get("seqi_condition"), "多人团") ? fail("课程不存在") : ok("", "rows", groupCourse(c));
		});
		// the teacher's reply to a comment (return2, shown under it) and to the student's follow-up (return1, shown under that)
		on("/Seqi/teacherreturnpingjia1.ohtml", q -> reply(q.get("id"), q.get("return2"), "return2", "returntime1", "return1status"));
		on("/Seqi/teacherreturnpingjia.ohtml", q -> reply(q.get("id"), q.get("return1"), "return1", "returntime", "returnstatus"));
		// recharging 奇币 (MemberPayActivity) is billing: the stand-in keeps the recharge (table pays) unpaid and answers so;
		// no call of the app marks it paid, so no 奇币 are added; the log lists paid recharges only
		on("/BookMis/app/auth/pay", q -> {
			Map<String, Object> me = q.member();
			boolean offered = false;
			for (Map<String, Object> set : store().t("pay_sets"))
				offered |= Store.eq(set.get("pay_gold_num"), q.get("pay_gold_num")) && Store.eq(set.get("pay_price"), q.get("pay_price"));
			if (!offered)
				return fail("请选择充值金额");
			store().t("pays").add(Store.map("pay_id", store().nextId("pays", "pay_id"), "member_id", me.get("member_id"),
					"pay_gold_num", q.get("pay_gold_num"), "pay_price", q.get("pay_price"), "pay_time", Store.now(), "pay_state", "0"));
			return fail("支付未完成，充值未到账");
		});
		on("/BookMis/app/auth/pay/log", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : Store.newestFirst(store().where("pays", "member_id", q.member().get("member_id")), "pay_time"))
				if (Store.eq(r.get("pay_state"), "1"))
					rows.add(r);
			return ok("", "rows", page(q, rows));
		});
		on("/BookMis/app/pusher/confirm", TeacherApi::push);
		on("/BookMis/app/pusher/confirmPay", TeacherApi::push);
	}

	/** A push to member_id with the text data, kept in pushes (the member's notices). */
	static Map<String, Object> push(Req q) {
		if (store().one("members", "member_id", q.get("member_id")) == null || q.get("data").trim().isEmpty())
			return fail("推送失败");
		pushTo(q.get("member_id"), q.get("data"));
		return ok("已通知");
	}

	/** Stores a reply (text, time, status "1") on comment id, once; a blank one, or one to a follow-up not written, is refused. */
	static Map<String, Object> reply(String id, String text, String key, String timeKey, String statusKey) {
		Map<String, Object> p = store().one("pingjia", "id", id);
		if (p == null)
			return fail("评价不存在");
		if (text.trim().isEmpty())
			return fail("请输入回复评价的内容");
		if ("return1".equals(key) && !Store.eq(p.get("superadditionstatus"), "1"))
			return fail("学生还没有追加评价");
		if (Store.eq(p.get(statusKey), "1"))
			return fail("您已回复过了");
		p.put(key, text.trim());
		p.put(timeKey, Store.now());
		p.put(statusKey, "1");
		return ok("回复成功");
	}

	static void pushTo(String memberId, String text) {
		store().t("pushes").add(Store.map("push_id", store().nextId("pushes", "push_id"), "member_id", memberId,
				"push_content", text, "push_time", Store.now(), "nav_url", "", "nav_name", ""));
	}

	/** The teacher's 一对一 orders, of one status (null: all), newest first. */
	static List<Map<String, Object>> orders(String teacherId, String status) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : Store.newestFirst(store().where("orders", "teacherid", teacherId), "time"))
			if (Store.eq(o.get("seqi_condition"), "一对一") && (status == null || Store.eq(o.get("status"), status)))
				rows.add(o);
		return rows;
	}

	/** A 多人团 course with its teacher's avatar. */
	static Map<String, Object> groupCourse(Map<String, Object> c) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(c);
		Map<String, Object> t = store().one("members", "member_id", c.get("memberID"));
		r.put("teacherurl", t == null ? "" : Store.str(t.get("member_avatar")));
		return r;
	}

	/** A lesson row; a started lesson (nowtime set) gets starttime = whole minutes it ran so far. */
	static Map<String, Object> lesson(Map<String, Object> c) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(c);
		r.put("starttime", Store.millis(c.get("nowtime")) == 0 ? "" : String.valueOf(StudentApi.minutes(c)));
		return r;
	}
}

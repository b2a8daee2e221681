/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * The teacher's profile, teaching experience, certification, and the courses a teacher opens and manages.
 * Profile fields live on the member (name, sex, identity, city) and on its row of "teachers" (the rest, made on the
 * first change); experiences in "teacher_jingli" (id, member_id, startime, droptime, particular); the courses a
 * teacher opens in "teacher_subjects" (see BookingApi), at most two open at once.
 */
package standin.server;

import static standin.server.BackendServer.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TeacherProfileApi {
	/** The certification items: status key, the key of the photo sent, the upload path, the seed label meaning passed. */
	static final String[][] CERTS = {
			{ "authenState", "image_shiming", "/Seqi/renzhengSubmit.ohtml", "seqi_shimingrenzheng" },
			{ "images_teacher_status", "image_teacher", "/BookMis/app/uplaodImage", "teacherstatus" },
			{ "images_graduation_status", "image_graduation", "/Seqi/graduationSubmit.ohtml", "studentstatus" },
			{ "Images_mianshi", "image_mianshi", "/Seqi/doUploadImg.ohtml", "mianshistatus" } };

	static void register() {
		on("/Seqi/teacher_ziliao_select.ohtml", q -> {
			Map<String, Object> m = member(q.get("member_id"));
			if (m == null)
				return fail("用户不存在");
			Map<String, Object> t = teacher(m), rows = Store.map();
			// a blank field is left out: the profile then shows 必填 / 待完善
			for (String k : new String[] { "member_avatar", "member_name", "member_sex", "member_avatar_wall", "member_profession", "member_areainfo" })
				putFilled(rows, k, m.get(k));
			for (String k : new String[] { "accumulativetime", "xueli", "teacherschool", "specialty", "teacher_describe" })
				putFilled(rows, k, t.get(k));
			int n = store().where("teacher_jingli", "member_id", m.get("member_id")).size();
			putFilled(rows, "seqi_user_teacherjingli", n == 0 ? "" : n + "条");
			return ok("", "rows", rows);
		});
		fieldUpdate("/Seqi/teacher_member_name_update.ohtml", "member_name", false);
		fieldUpdate("/Seqi/teacher_member_sex_update.ohtml", "member_sex", false);
		fieldUpdate("/Seqi/teacher_member_profession_update.ohtml", "member_profession", false);
		fieldUpdate("/Seqi/teacher_accumulativetime_update.ohtml", "accumulativetime", true);
		fieldUpdate("/Seqi/teacher_xueli_update.ohtml", "xueli", true);
		fieldUpdate("/Seqi/teacher_teacherschool_update.ohtml", "teacherschool", true);
		fieldUpdate("/Seqi/teacher_specialty_update.ohtml", "specialty", true);
		fieldUpdate("/Seqi/teacher_teacher_describe_update.ohtml", "teacher_describe", true);
		// the member's city or home town ("省 市") and whether it is private
		on("/BookMis/app/auth/update/city", q -> {
			Map<String, Object> m = q.member();
			String col = q.get("V_COL");
			String priv = "member_areainfo".equals(col) ? "member_city_private" : "member_homeplace".equals(col) ? "member_home_private" : null;
			if (priv == null || q.get("V_VALUE").trim().isEmpty())
				return fail("请选择城市");
			m.put(col, q.get("V_VALUE").trim());
			m.put(priv, "1".equals(q.get("V_PRIVATE")));
			return ok("保存成功");
		});

		// ---- teaching experience ----
		on("/Seqi/teacher_jingli_select.ohtml", q -> ok("", "rows", page(q, Store.newestFirst(store().where("teacher_jingli", "member_id", q.get("id")), "startime"))));
		// the paths are crossed: update_jingli adds, insert_jingli changes
		on("/Seqi/teacher_update_jingli.ohtml", q -> {
			Map<String, Object> m = member(q.get("member_id"));
			String bad = m == null ? "用户不存在" : badExperience(q);
			if (bad != null)
				return fail(bad);
			Map<String, Object> e = Store.map("id", store().nextId("teacher_jingli", "id"), "member_id", m.get("member_id"));
			setExperience(e, q);
			store().t("teacher_jingli").add(e);
			return ok("添加成功", "id", e.get("id"));
		});
		on("/Seqi/teacher_insert_jingli.ohtml", q -> {
			Map<String, Object> e = store().one("teacher_jingli", "id", q.get("id"));
			String bad = e == null || !Store.eq(e.get("member_id"), q.get("member_id")) ? "教学经历不存在" : badExperience(q);
			if (bad != null)
				return fail(bad);
			setExperience(e, q);
			return ok("修改成功");
		});
		on("/Seqi/teacher_delete_jingli.ohtml", q -> {
			Map<String, Object> e = store().one("teacher_jingli", "id", q.get("id"));
			if (e == null || !Store.eq(e.get("member_id"), q.member().get("member_id")))
				return fail("教学经历不存在");
			store().t("teacher_jingli").remove(e);
			return ok("删除成功");
		});

		// ---- certification: "0" under review, "2" passed, "3" refused (面试: "1" passed, "2" refused) ----
		on("/Seqi/teacher_renzheng_select.ohtml", q -> {
			Map<String, Object> m = member(q.get("member_id"));
			if (m == null)
				return fail("用户不存在");
			Map<String, Object> row = Store.map();
			for (String[] c : CERTS)
				row.put(c[0], certState(teacher(m), c));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			rows.add(row);
			return ok("", "rows", rows);
		});
		certSelect("/Seqi/shiming_select2.ohtml", CERTS[0], "realname", "idcard");
		certSelect("/Seqi/shiming_select4.ohtml", CERTS[1]);
		certSelect("/Seqi/shiming_select3.ohtml", CERTS[2]);
		certSelect("/Seqi/renzheng_before.ohtml", CERTS[3]);
		for (final String[] c : CERTS)
			on(c[2], q -> {
				Map<String, Object> m = member(q.get("member_id"));
				if (m == null)
					return fail("用户不存在");
				if (q.files("image").isEmpty())
					return fail("请上传照片");
				if (c == CERTS[0] && (q.get("realname").trim().isEmpty() || !q.get("idcard").matches("\\d{17}[\\dXx]")))
					return fail("请填写真实姓名和身份证号");
				Map<String, Object> t = set(m, c[0], "0");
				t.put(c[1], q.files("image").get(0));
				if (c == CERTS[0]) {
					t.put("realname", q.get("realname").trim());
					t.put("idcard", q.get("idcard"));
				}
				return ok("提交成功，请等待审核");
			});

		// ---- the phone, by the code the SMS service sent to it ----
		on("/BookMis/app/phoneVerify", q -> {
			Map<String, Object> m = q.member();
			if (!MemberApi.checkCode(q.get("account"), q.get("code")))
				return fail("验证码错误");
			set(m, "ifphoneapprove", "1");
			m.put("seqi_phone", q.get("account"));
			return ok("验证成功");
		});

		// ---- before opening a course: each prerequisite from the stored state, "1" met ----
		on("/Seqi/teacher_kaikeqian_select.ohtml", q -> {
			Map<String, Object> m = member(q.get("memberID"));
			if (m == null)
				return fail("用户不存在");
			Map<String, Object> t = teacher(m);
			String cert = certState(t, CERTS[1]);
			boolean ziliao = true;
			for (Object v : new Object[] { m.get("member_name"), m.get("member_sex"), m.get("member_profession"), t.get("xueli"), t.get("teacherschool"), t.get("specialty") })
				ziliao &= !Store.str(v).trim().isEmpty();
			return ok("", "rows", Store.map("ifShiming", "2".equals(cert) ? "1" : "0".equals(cert) ? "0" : "",
					"ifTeachingExperience", flag(!store().where("teacher_jingli", "member_id", m.get("member_id")).isEmpty()),
					"ifziliaook", flag(ziliao), "ifphoneapprove", flag("1".equals(t.get("ifphoneapprove"))),
					"ifLearnRules", flag("1".equals(t.get("ifLearnRules"))), "ifHaveSubject", flag("1".equals(t.get("ifHaveSubject")))));
		});
		// opening the rules page / the video-teaching page marks it read
		on("/Seqi/teacher_ifLearnRules_subject.ohtml", q -> markRead(q, "ifLearnRules"));
		on("/Seqi/teacher_ifstudysubject.ohtml", q -> markRead(q, "ifHaveSubject"));

		// ---- opening a course: one-to-one (answers m, "课程已满" at the limit) or 多人团 (student_max) ----
		on("/Seqi/studentbegins_one.ohtml", q -> {
			Map<String, Object> m = member(q.get("memberID"));
			if (m == null || q.get("teacher_subject_name").trim().isEmpty() || q.get("subject").isEmpty() || Store.num(q.get("price")) <= 0)
				return fail("请填写课程信息");
			if (openCourses(m).size() >= 2)
				return ok("课程已满", "m", "课程已满");
			Map<String, Object> c = newCourse(q, m, "一对一", "1");
			return ok("发布成功", "m", "发布成功", "id", c.get("id"));
		});
		on("/Seqi/studentbegins_sum.ohtml", q -> {
			Map<String, Object> m = member(q.get("memberID"));
			if (m == null || q.get("teacher_subject_name").trim().isEmpty() || Store.num(q.get("price")) <= 0 || q.getInt("student_max", 0) < 2)
				return fail("请填写课程信息，人数至少2人");
			if (openCourses(m).size() >= 2)
				return fail("最多开设两门课程");
			Map<String, Object> c = newCourse(q, m, "多人团", String.valueOf(q.getInt("student_max", 0)));
			c.put("teacher_subject_hour", q.get("teacher_subject_hour"));
			return ok("发布成功", "id", c.get("id"));
		});
		// ---- the teacher's courses: open ones, ended ones; edit, delete (the session's own courses) ----
		on("/Seqi/teacher_select_subject.ohtml", q -> courseList(q, "0"));
		on("/Seqi/teacher_select_subjectbefore.ohtml", q -> courseList(q, "1"));
		on("/Seqi/teacher_subject_bianji.ohtml", q -> {
			Map<String, Object> c = ownCourse(q);
			if (c == null)
				return fail("课程不存在");
			if (q.get("teacher_subject_name").trim().isEmpty() || Store.num(q.get("price")) <= 0)
				return fail("请填写课程名称和价格");
			setCourse(c, q);
			return ok("课程信息修改成功");
		});
		on("/Seqi/delect_teacher_subject.ohtml", q -> {
			Map<String, Object> c = ownCourse(q);
			if (c == null)
				return fail("课程不存在");
			store().t("teacher_subjects").remove(c);
			return ok("删除成功");
		});
	}

	static List<Map<String, Object>> openCourses(Map<String, Object> m) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : store().where("teacher_subjects", "memberID", m.get("member_id")))
			if (Store.eq(c.get("subejct_status"), "0"))
				l.add(c);
		return l;
	}

	static Map<String, Object> newCourse(Req q, Map<String, Object> m, String condition, String max) {
		Map<String, Object> c = Store.map("id", store().nextId("teacher_subjects", "id"), "memberID", m.get("member_id"));
		setCourse(c, q);
		c.putAll(Store.map("seqi_condition", condition, "student_max", max, "baoming_people", "0", "subejct_status", "0", "add_time", Store.now()));
		store().t("teacher_subjects").add(c);
		return c;
	}

	static void setCourse(Map<String, Object> c, Req q) {
		c.put("teacher_subject_name", q.get("teacher_subject_name").trim());
		for (String k : new String[] { "subject", "grade", "subject_grade", "price", "subject_xiangxi", "qq", "wx", "yy" })
			c.put(k, q.get(k).trim());
	}

	/** The course "id" when it is the session member's. */
	static Map<String, Object> ownCourse(Req q) {
		Map<String, Object> c = store().one("teacher_subjects", "id", q.get("id"));
		return c != null && Store.eq(c.get("memberID"), q.member().get("member_id")) ? c : null;
	}

	/** COURSEADM rows: the course with the teacher's avatar, its good-comment rate (graduation) and count (很好). */
	static Map<String, Object> courseList(Req q, String status) {
		Map<String, Object> m = member(q.get("memberID"));
		if (m == null)
			return fail("用户不存在");
		int good = 0;
		for (Map<String, Object> p : store().where("pingjia", "idseqi_pingjia", m.get("member_id")))
			good += "很好".equals(p.get("pingjiagrade")) ? 1 : 0;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : Store.newestFirst(store().where("teacher_subjects", "memberID", m.get("member_id")), "add_time"))
			if (Store.eq(c.get("subejct_status"), status)) {
				Map<String, Object> r = new LinkedHashMap<String, Object>(c);
				r.putAll(Store.map("member_avatar", m.get("member_avatar"), "graduation", Store.str(teacher(m).get("graduation")), "很好", String.valueOf(good)));
				rows.add(r);
			}
		return ok("", "rows", page(q, rows));
	}

	static Map<String, Object> member(String id) {
		return store().one("members", "member_id", id);
	}

	/** The member's row of "teachers"; a new one is kept once a value is put in it (see set). */
	static Map<String, Object> teacher(Map<String, Object> m) {
		Map<String, Object> t = store().one("teachers", "member_id", m.get("member_id"));
		return t != null ? t : Store.map("member_id", m.get("member_id"));
	}

	/** Puts a value in the member's row of "teachers", making the row if there is none. */
	static Map<String, Object> set(Map<String, Object> m, String key, Object value) {
		Map<String, Object> t = store().one("teachers", "member_id", m.get("member_id"));
		if (t == null)
			store().t("teachers").add(t = Store.map("member_id", m.get("member_id")));
		t.put(key, value);
		return t;
	}

	static void putFilled(Map<String, Object> rows, String key, Object value) {
		if (!Store.str(value).trim().isEmpty())
			rows.put(key, value);
	}

	static String flag(boolean b) {
		return b ? "1" : "0";
	}

	/** The stored status; a seed teacher without one has passed where its seed label is set. */
	static String certState(Map<String, Object> t, String[] c) {
		if (t.containsKey(c[0]))
			return Store.str(t.get(c[0]));
		String label = Store.str(t.get(c[3]));
		return label.isEmpty() || "0".equals(label) ? "" : c[0].equals("Images_mianshi") ? "1" : "2";
	}

	/** A field set by member_id + the field's value, on the member or (teacherRow) on the teacher's row; a blank value is refused. */
	static void fieldUpdate(String path, final String key, final boolean teacherRow) {
		on(path, q -> {
			Map<String, Object> m = member(q.get("member_id"));
			if (m == null)
				return fail("用户不存在");
			if (q.get(key).trim().isEmpty())
				return fail("内容不能为空");
			if (teacherRow)
				set(m, key, q.get(key).trim());
			else
				m.put(key, q.get(key).trim());
			return ok("保存成功");
		});
	}

	static String badExperience(Req q) {
		if (q.get("startime").isEmpty() || q.get("droptime").isEmpty())
			return "请选择开始和结束时间";
		if (q.get("startime").compareTo(q.get("droptime")) > 0)
			return "结束时间不能早于开始时间";
		return q.get("particular").trim().isEmpty() ? "输入的内容不能为空" : null;
	}

	static void setExperience(Map<String, Object> e, Req q) {
		e.put("startime", q.get("startime"));
		e.put("droptime", q.get("droptime"));
		e.put("particular", q.get("particular").trim());
	}

	/** What was sent for one certification item: its photo and the extra keys. */
	static void certSelect(String path, final String[] c, final String... keys) {
		on(path, q -> {
			Map<String, Object> m = member(q.get("member_id"));
			if (m == null)
				return fail("用户不存在");
			Map<String, Object> t = teacher(m), rows = Store.map(c[0], certState(t, c), "image", Store.str(t.get(c[1])));
			for (String k : keys)
				rows.put(k, Store.str(t.get(k)));
			return ok("", "rows", rows);
		});
	}

	static Map<String, Object> markRead(Req q, String key) {
		Map<String, Object> m = member(q.get("member_id"));
		if (m == null)
			return fail("用户不存在");
		set(m, key, "1");
		return ok("");
	}
}

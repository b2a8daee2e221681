/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * The student's one-to-one lessons by state (课程 tab of the student home), from the table yiduiyi_courses.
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
				if (q.get("status1").isEmpty() || Store.eq(c.get("status1"), q.get("status1"))) {
					Map<String, Object> r = new LinkedHashMap<String, Object>(c);
					Map<String, Object> t = store().one("members", "member_id", c.get("teacherid"));
					r.put("teacherurl", t == null ? "" : Store.str(t.get("member_avatar")));
					rows.add(r);
				}
			return ok("", "rows", page(q, rows));
		});
	}
}

/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * The teacher's one-to-one lessons by state (课程 tab of the teacher home), from the table yiduiyi_courses.
 */
package standin.server;

import static standin.server.BackendServer.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TeacherApi {

	static void register() {
		// teacherid + status1 (待上课, 待确认, 已完成), newest lesson first, paged
		on("/Seqi/teacher_yiduiyi_subjectselect.ohtml", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : Store.newestFirst(store().where("yiduiyi_courses", "teacherid", q.get("teacherid")), "subject_time"))
				if (q.get("status1").isEmpty() || Store.eq(c.get("status1"), q.get("status1")))
					rows.add(lesson(c));
			return ok("", "rows", page(q, rows));
		});
	}

	/** A lesson row; a started lesson (nowtime set) gets starttime = whole minutes since it started. */
	static Map<String, Object> lesson(Map<String, Object> c) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(c);
		long start = Store.millis(c.get("nowtime"));
		r.put("starttime", start == 0 ? "" : String.valueOf(Math.max(0, (System.currentTimeMillis() - start) / 60000)));
		return r;
	}
}

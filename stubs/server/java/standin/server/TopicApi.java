/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * Topics of one member, newest first, paged.
 */
package standin.server;

import static standin.server.BackendServer.*;

import java.util.Map;

public class TopicApi {

	static void register() {
		on("/BookMis/app/member/topic", q -> ok("", "rows",
				store().topics(page(q, Store.newestFirst(store().where("topics", "topic_member_id", q.get("topic_member_id")), "add_time")))));
	}
}

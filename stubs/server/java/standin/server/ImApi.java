/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * Chat: the IM token.
 */
package standin.server;

import static standin.server.BackendServer.*;

public class ImApi {

	static void register() {
		// a new IM token for the member of the session (asked for when the IM service rejected the stored one);
		// the app posts it to "/app/imToken", which the server maps here
		on("/BookMis/app/imToken", q -> ok("", "im_token", "im-" + Store.str(q.member().get("member_id"))));
	}
}

/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * Members' short posts (dt): publish, remove, detail, likes and replies.
 */
package standin.server;

public class DtApi {

	static void register() {
	}
}

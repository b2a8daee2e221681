/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * Chat: the IM token.
 */
package standin.server;

public class ImApi {

	static void register() {
	}
}

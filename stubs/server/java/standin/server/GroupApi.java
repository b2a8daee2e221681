/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * Groups, activities (同去) and their sign-ups.
 */
package standin.server;

public class GroupApi {

	static void register() {
	}
}

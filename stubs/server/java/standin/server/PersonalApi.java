/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * The personal centre: profile columns, phone and account security, money and gifts, notices, teachers followed, help, feedback.
 */
package standin.server;

public class PersonalApi {

	static void register() {
	}
}

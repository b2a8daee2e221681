/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * The teacher's profile, teaching experience, certification, and the courses a teacher opens and manages.
 */
package standin.server;

public class TeacherProfileApi {

	static void register() {
	}
}

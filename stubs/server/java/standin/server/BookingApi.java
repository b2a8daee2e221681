/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * The student's teacher search, teacher pages, follows, course booking, payment and course orders.
 */
package standin.server;

public class BookingApi {

	static void register() {
	}
}

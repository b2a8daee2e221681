package com.telnonix.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.telnonix.ants.Ants;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.bkxt.ext.UserService;

import org.nutz.json.Json;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * The member's session on the backend stand-in, through the app's own request path (its cookie jar is shared by the
 * tests of one JVM): log in as the login screens do, end the session, send a request and wait for its answer.
 */
public class Session {

	/**
	 * Every account logs in with this password.
	 */
	public static final String PASSWORD = "123456";

	/** Logs in as the login screens do: POST /BookMis/app/login, then login flag, uid, IM token and the saved account. */
	public static Record login(String account) {
		return login(account, true);
	}

	/** The same; without a saved account the app can't log in again by itself. */
	public static Record login(String account, boolean saveAccount) {
		AntsPost post = new AntsPost();
		post.param("account", account);
		post.param("password", PASSWORD);
		Record answer = request(post, "/BookMis/app/login");
		// Code 1 means success; otherwise the backend's msg becomes the failure message. A failed
		// request gives a null answer here and a NullPointerException.
		assertEquals(answer.getString("msg"), 1, answer.getInt("code"));
		UserService user = UserService.service(RuntimeEnvironment.getApplication());
		// Only a saved account lets the app log in again by itself after losing the session.
		if (saveAccount)
			user.saveAccount(new UserService.SimpleAccount(account, PASSWORD, UserService.ACCP));
		user.setLogin(true);
		user.setMemberId(answer.getString("uid"));
		user.setIM_Token(answer.getString("im_token"));
		return answer;
	}

	/** Ends any session on the stand-in (a test ends with it, so that tests share no login) and clears the app's login. */
	public static void logout() {
		// The answer is ignored, so logging out with no session does not fail the test.
		request(new AntsPost(), "/BookMis/app/logout");
		UserService.service(RuntimeEnvironment.getApplication()).clearAll();
	}

	/** Loses the session on the stand-in and the IM token, resumes the screen, and waits for the token its silent login brings. */
	public static UserService loseAndResume(ActivityController<?> screen) {
		request(new AntsPost(), "/BookMis/app/logout");
		// Confirms the backend really dropped the session before the app is resumed.
		assertFalse(member().getBoolean("login"));
		final UserService user = UserService.service(RuntimeEnvironment.getApplication());
		// Cleared so that a non-null token afterwards can only come from the login done on resume.
		user.setIM_Token(null);
		screen.pause().resume();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return user.getIM_Token() != null;
			}
		});
		return user;
	}

	/** What /BookMis/app/member answers now for this session. */
	public static Record member() {
		AntsGet get = new AntsGet();
		get.setRefresh(true);
		return request(get, "/BookMis/app/member");
	}

	/** Sends a request through the app's request path and waits for its answer (null on failure). */
	public static Record request(Request request, String url) {
		// Arrays so the anonymous callback can write them. answer stays null on failure, while
		// done ends the wait either way.
		final Record[] answer = new Record[1];
		final boolean[] done = new boolean[1];
		request.setUrl(url);
		request.setResponse(new JsonResponse() {
			@Override
			public void onRequestSuccess(Request r, Record t) {
				answer[0] = t;
				done[0] = true;
			}

			@Override
			public void onRequestFailure(Request r, Throwable t) {
				done[0] = true;
			}
		});
		// The app's own queue, so this request shares the app's cookie jar and session.
		request.setAntsQueue(Ants.antsQueue(RuntimeEnvironment.getApplication()));
		request.request();
		// If neither callback runs, this fails with an AssertionError after 30 s.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
		return answer[0];
	}

	/** The stand-in's answer to a plain GET of path (no session), as a map. */
	public static Map<String, Object> standIn(String path) {
		try {
			// A plain URL connection outside the app's cookie jar, hence no session.
			InputStream in = new URL(Backend.start() + path).openStream();
			try {
				// The delimiter \A reads the whole body as one token. An empty body throws
				// NoSuchElementException, which is rethrown as IllegalStateException.
				return Json.fromJsonAsMap(Object.class, new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Runs real requests through Ants queues and checks what reaches the response. Answer records the
 * first result, and await polls with Waits.until until a record or an error is set. The get helper
 * builds an AntsGet with a 60-second cache time and the given refresh and fall-back-to-cache
 * flags. The tests cover delivery on the main thread, a login session carried to a later request
 * on another queue, cache versus refresh, identical requests in flight at the same time, failure
 * with and without cache fallback, a partial download file, and non-200 statuses.
 */
package com.telnonix.ants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.FileGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.testing.AppTest;
import com.telnonix.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** Requests through the ants framework to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AntsRequestTest extends AppTest {

	/** Collects what a request's response saw, and on which thread. */
	static class Answer extends JsonResponse {
		/**
		 * Set from the callbacks and read by await's polling. mainThread and fromNet are set only
		 * on success.
		 */
		Record record;
		Throwable error;
		boolean mainThread;
		boolean fromNet;

		@Override
		public void onRequestSuccess(Request request, Record t) {
			record = t;
			// Tells a network answer apart from one served from the cache.
			fromNet = isFromNetWork();
			mainThread = Looper.myLooper() == Looper.getMainLooper();
		}

		@Override
		public void onRequestFailure(Request request, Throwable t) {
			error = t;
		}

		void await() {
			Waits.until(new Callable<Boolean>() {
				public Boolean call() {
					return record != null || error != null;
				}
			});
		}
	}

	private Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private Answer get(AntsQueue queue, String url, boolean refresh, boolean sendCacheOnFail) {
		Answer answer = new Answer();
		AntsGet get = new AntsGet();
		get.setUrl(url);
		// 60 × 1000 = 60000 ms, so repeat gets within one test fall inside the cache time.
		get.setCacheTimeMillis(60 * 1000L);
		get.setRefresh(refresh);
		get.setSendCacheDataOnFail(sendCacheOnFail);
		get.setResponse(answer);
		get.setAntsQueue(queue);
		get.request();
		answer.await();
		return answer;
	}

	@Test
	public void getIsAnsweredOnTheMainThreadAsARecord() {
		// refresh is false here, so a cached answer is also accepted.
		Answer answer = get(Ants.antsQueue(context()), "/BookMis/app/version", false, false);
		assertNull(answer.error);
		assertTrue(answer.mainThread);
		assertEquals(1, answer.record.getInt("code"));
		assertFalse(answer.record.getRecord("body").getString("version").isEmpty());
	}

	@Test
	public void loginPostSetsTheSessionThatMemberThenReads() {
		Answer login = new Answer();
		AntsPost post = new AntsPost();
		post.setUrl("/BookMis/app/login");
		post.param("account", "13800000001");
		post.param("password", "123456");
		post.setResponse(login);
		post.setAntsQueue(Ants.antsQueue(context()));
		post.request();
		login.await();
		assertEquals(1, login.record.getInt("code"));

		Answer member = get(Ants.antsQueue(context()), "/BookMis/app/member", true, false);
		assertTrue(member.record.getBoolean("login"));
		assertEquals("小明", member.record.getRecord("info").getString("member_name"));
	}

	@Test
	public void cacheAnswersInsideTheCacheTimeAndRefreshGoesToTheServer() {
		AntsQueue queue = Ants.antsQueue(context());
		assertTrue(get(queue, "/BookMis/app/area", true, false).fromNet);
		// The second get, without refresh, is answered from the cache inside the 60 s. The third
		// has refresh on and goes to the network even though the cache is still fresh.
		assertFalse(get(queue, "/BookMis/app/area", false, false).fromNet);
		assertTrue(get(queue, "/BookMis/app/area", true, false).fromNet);
	}

	@Test
	public void twoGetsOfOneUrlAtOnceAreBothAnswered() {
		AntsQueue queue = Ants.antsQueue(context());
		Answer[] answers = { new Answer(), new Answer(), new Answer(), new Answer() };
		// All four requests are queued before any await, so they are in flight together and each
		// must get its own answer.
		for (Answer answer : answers) {
			AntsGet get = new AntsGet();
			get.setUrl("/BookMis/app/version");
			get.setResponse(answer);
			get.setAntsQueue(queue);
			get.request();
		}
		for (Answer answer : answers) {
			answer.await();
			assertEquals(1, answer.record.getInt("code"));
		}
	}

	@Test
	public void failedRequestIsAnsweredFromTheCacheOnlyWhenAsked() {
		// A network fetch first, so the cache holds this URL.
		assertTrue(get(Ants.antsQueue(context()), "/BookMis/app/version", true, false).fromNet);
		// Fails every request. It is given to queues that run on their own single-thread
		// executors.
		Network down = new Network() {
			@Override
			public void performRequest(Request request) throws AntsException {
				throw new NetworkError();
			}
		};
		// With refresh and sendCacheOnFail both on, the failure is answered from the cache, so
		// fromNet is false.
		Answer cached = get(Ants.antsQueue(context(), down, Executors.newSingleThreadExecutor()), "/BookMis/app/version", true, true);
		assertFalse(cached.fromNet);
		assertEquals(1, cached.record.getInt("code"));

		// The same failure without the fallback reaches the response as the NetworkError.
		Answer failed = get(Ants.antsQueue(context(), down, Executors.newSingleThreadExecutor()), "/BookMis/app/version", true, false);
		assertTrue(failed.error instanceof NetworkError);
	}

	@Test
	public void aDownloadLeftPartWayStartsOverWhenTheServerSendsTheWholeFile() throws Exception {
		AntsQueue queue = Ants.antsQueue(context());
		Answer answer = new Answer();
		FileGet get = new FileGet();
		get.setAntsQueue(queue);
		get.setUrl(queue.getHost() + "/BookMis/app/version");
		get.setRefresh(true);
		get.setResponse(answer);
		// the first bytes of an earlier download of it, cut short
		Files.write(new File(get.getCacheFile() + ".0").toPath(), "{\"code\":".getBytes("UTF-8"));
		get.request();
		answer.await();
		assertNull(answer.error);
		assertEquals(1, answer.record.getInt("code"));
	}

	@Test
	public void non200FailsWithItsStatusAnd401LogsTheUserOut() {
		Answer missing = get(Ants.antsQueue(context()), "/BookMis/app/no-such-path", true, false);
		// The failure message is the status prefixed with "s".
		assertEquals("s404", missing.error.getMessage());

		// a session left by another test ends here, so that the next logout has none
		Answer first = new Answer();
		AntsPost logout = new AntsPost();
		logout.setUrl("/BookMis/app/logout");
		logout.setResponse(first);
		logout.setAntsQueue(Ants.antsQueue(context()));
		logout.request();
		first.await();

		UserService users = UserService.service(context());
		// The client is marked logged in so the test can see the failed logout clear that state.
		users.setLogin(true);
		final boolean[] ended = {false};
		AntsPost post = new AntsPost();
		post.setUrl("/BookMis/app/logout");
		// The wait is on the progress's onRequestEnd rather than on the response, which does
		// nothing here.
		post.setProgress(new PostProgress(context(), null) {
			@Override
			public void onRequestEnd(Request antsRequest) {
				super.onRequestEnd(antsRequest);
				ended[0] = true;
			}
		});
		post.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean success, String msg, Record rawData, Record body) {
			}
		});
		post.setAntsQueue(Ants.antsQueue(context()));
		post.request();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return ended[0];
			}
		});
		// The 401 this logout gets with no session must clear the client login and show the
		// offline toast.
		assertFalse(users.isLogin());
		assertEquals("当前用户不在线，请重新登录", ShadowToast.getTextOfLatestToast());
	}
}

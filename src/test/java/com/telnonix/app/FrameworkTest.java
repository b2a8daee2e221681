/*
 * Robolectric tests of the app framework through real screens: field binding in an activity and in
 * a view holder, the paged topic list of a teacher, and how PagerGet moves its page number. Waits
 * for asynchronous loads go through Waits.until on a condition. The topics helper builds
 * TeacherTopicActivity and returns its fragment's RecyclerView. pagerGet runs one request on a
 * given queue and returns only once a response callback has run and the getter reports it is no
 * longer processing.
 */
package com.telnonix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.telnonix.ants.Ants;
import com.telnonix.ants.AntsException;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Network;
import com.telnonix.ants.NetworkError;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.adpter.GetListAdapter;
import com.telnonix.app.adpter.LoadMoreCell;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.TeacherLoginActivity;
import com.telnonix.bkxt.TeacherTopicActivity;
import com.telnonix.testing.AppTest;
import com.telnonix.testing.Views;
import com.telnonix.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** The app framework: @Gum binding, and paged lists in a TelnonixListFragment. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest extends AppTest {

	@Test
	public void gumBindsActivityFieldsSoTheLoginFormChecksThePhone() {
		// Three digits are typed so the form's phone check fails; the asserted error text on the
		// TextInputLayout is what the click must produce through the bound views.
		TeacherLoginActivity activity = Robolectric.buildActivity(TeacherLoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.editText1)).setText("123");
		activity.findViewById(R.id.button1).performClick();
		assertEquals("请输入正确的手机号.", ((TextInputLayout) activity.findViewById(R.id.textInputLayout1)).getError().toString());
	}

	@Test
	public void gumBindsViewHolderFields() {
		ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
		// setHasMore(false) must rewrite the bound TextView, so the asserted text only appears if
		// the holder's field points at the inflated view.
		LoadMoreCell cell = SimpleViewHolder.newViewHolder(LoadMoreCell.class, parent, R.layout.telnonix___cell_load_more);
		cell.setHasMore(false);
		assertEquals("没有更多数据了。", cell.getTextView().getText().toString());
	}

	/**
	 * Opens the topic screen for a teacher id with teacher_id and teacher_name extras and returns
	 * the RecyclerView of the fragment in activity_teacher_topic_fl; the cast requires that
	 * fragment to be a TelnonixRecyclerViewFragment.
	 */
	private RecyclerView topics(String teacherId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherTopicActivity.class);
		intent.putExtra("teacher_id", teacherId);
		intent.putExtra("teacher_name", "老师");
		TeacherTopicActivity activity = Robolectric.buildActivity(TeacherTopicActivity.class, intent).setup().get();
		TelnonixRecyclerViewFragment fragment = (TelnonixRecyclerViewFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.activity_teacher_topic_fl);
		return fragment.getRecyclerView();
	}

	@Test
	public void pagedListLoadsPageOneThenPageTwoAtTheEnd() {
		final RecyclerView list = topics("1003");
		// Page one counts as loaded when the adapter holds exactly 10 rows; a first page of any
		// other size never meets this condition.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return ((GetListAdapter) list.getAdapter()).getDatas().size() == 10;
			}
		});
		// Scrolling to the last position asks for page two; the rows list is taken afterwards and
		// the same list object is watched until it grows beyond 10.
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		final java.util.List<Record> rows = ((GetListAdapter) list.getAdapter()).getDatas();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return rows.size() > 10;
			}
		});
		// A second scroll to the end finds no page three, so the no-more text must show; the last
		// row's title proves page two's rows were appended after page one's.
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		Waits.settle();
		assertNotNull(Views.find(list, "没有更多数据了。"));
		assertEquals("王老师的数学小课 第1讲", rows.get(rows.size() - 1).getString("topic_title"));
	}

	@Test
	public void emptyListShowsTheEmptyCell() {
		final RecyclerView list = topics("1004");
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return Views.find(list, "老师还没有发贴") != null;
			}
		});
	}

	@Test
	public void pageAdvancesOnlyAfterASuccess() {
		// Every request on this Network throws NetworkError, so a getter on it never gets a
		// success.
		Network down = new Network() {
			@Override
			public void performRequest(Request request) throws AntsException {
				throw new NetworkError();
			}
		};
		// With no page loaded, nextPage on the failing getter must leave the page number at 1.
		PagerGet failing = pagerGet(Ants.antsQueue(RuntimeEnvironment.getApplication(), down, Executors.newSingleThreadExecutor()));
		failing.nextPage();
		assertEquals(1, failing.getPager().getPn());

		// The default queue answers, so the same call moves the page number from 1 to 2.
		PagerGet get = pagerGet(Ants.antsQueue(RuntimeEnvironment.getApplication()));
		get.nextPage();
		assertEquals(2, get.getPager().getPn());
	}

	/**
	 * Builds a refreshing PagerGet for the topic path with no cached data sent on failure, starts
	 * its first request on the given queue and waits until it has settled, so the caller's
	 * nextPage starts from a finished request.
	 */
	private PagerGet pagerGet(AntsQueue queue) {
		final PagerGet get = new PagerGet();
		get.setUrl("/BookMis/app/member/topic");
		get.param("topic_member_id", "1003");
		get.setRefresh(true);
		get.setSendCacheDataOnFail(false);
		// A one-element array lets the anonymous callbacks set a flag that the wait below reads;
		// success and failure both mark the request done.
		final boolean[] done = {false};
		get.setResponse(new JsonResponse() {
			public void onRequestSuccess(Request request, Record t) {
				done[0] = true;
			}

			public void onRequestFailure(Request request, Throwable t) {
				done[0] = true;
			}
		});
		get.setAntsQueue(queue);
		get.request();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return done[0] && !get.isProcess();
			}
		});
		return get;
	}
}

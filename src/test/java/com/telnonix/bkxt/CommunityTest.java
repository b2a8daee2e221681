/*
 * End-to-end tests of the community screens under Robolectric. Each test builds activities, clicks
 * views by their text and follows the activities they start through next(). Expected texts and
 * counts are read through Session.standIn, so the assertions follow the server's data rather than
 * fixed values. Waits.until polls until asynchronous replies have arrived. The tall screen
 * qualifier keeps list rows laid out so that text lookups and the on-screen order checks can find
 * them. The @After method logs out, so every test starts as a guest.
 */
package com.telnonix.bkxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.bkxt.ext.MessageFragment;
import com.telnonix.bkxt.fragment.SocialTopicHomeFragment;
import com.telnonix.testing.AppTest;
import com.telnonix.testing.Session;
import com.telnonix.testing.Views;
import com.telnonix.testing.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The community (F1-F10): home, sign-in, boards, bars, topics, gifts, dts, nearby, member pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class CommunityTest extends AppTest {

	/**
	 * Runs after each test so a login doesn't leak into the next one.
	 */
	@After
	public void guest() {
		Session.logout();
	}

	@Test
	public void f1_communityHomeShowsBannersBarsAndTopicsAndABoardListsMembers() {
		MainActivity main = community();
		see(main, "学习交流", "f1_home");
		// The first news title comes from the same path the home screen loads.
		see(main, (String) list("/BookMis/app/tb/topic/home", "news").get(0).get("topic_title"), "f1_home");
		// the banner row pages through the stand-in's "topic" banners
		View home = Views.fragment(main.getSupportFragmentManager(), SocialTopicHomeFragment.class).getView();
		ViewPager banner = StudentStartTest.pager((ViewGroup) home.findViewById(R.id.simpleImageBanner1));
		// The banner's page count must equal the number of banners the home data lists.
		assertEquals(list("/BookMis/app/tb/topic/home", "banners").size(), banner.getAdapter().getCount());
		Views.click(find(main, "魅力榜"));
		Activity board = next();
		List<Map<String, Object>> rows = list("/BookMis/app/board?type=ml", "rows");
		see(board, (String) rows.get(0).get("member_name"), "f1_board");
		// The gold value is formatted through Store.str so that it matches the text on screen.
		see(board, "拥有" + Store.str(rows.get(0).get("member_gold")) + "奇币", "f1_board");
	}

	@Test
	public void f2_signInCountsADayAndASecondTheSameDayIsRefused() {
		Session.login("13913000001");
		MainActivity main = community();
		Views.click(see(main, "签到", "f2_home"));
		see(main, "已签1天", "f2_signed");
		Views.click(find(main, "已签1天"));
		assertEquals("今天已签过了", ShadowToast.getTextOfLatestToast());
		Record again = Session.request(new AntsPost(), "/BookMis/app/auth/sign");
		// A second sign-in sent straight to the server is refused too, so the refusal isn't only
		// in the UI.
		assertEquals(0, again.getInt("code"));
		assertEquals("今天已签过了", again.getString("msg"));
	}

	@Test
	public void f3_memberFollowsABarAndOpensItsTopics() {
		Session.login("13913000001");
		MainActivity main = community();
		Views.click(see(main, "更多圈子", "f3_home"));
		Activity all = next();
		View row = row(see(all, "家长圈", "f3_bars"));
		Views.click(Views.find(row, "关注"));
		// Either the button text changing to 取消 or the 关注 button disappearing counts as followed.
		Waits.until(() -> Views.find(row, "取消") != null || Views.find(row, "关注") == null);
		// refreshed() makes the home request skip the cache, so the new follow is visible in
		// mybars.
		assertTrue(barIds(Session.request(refreshed(), "/BookMis/app/tb/topic/home").getRecordList("mybars")).contains("2"));
		Views.click(find(all, "家长圈"));
		see(next(), "孩子不爱写作业怎么办", "f3_bar");
	}

	@Test
	public void f4_memberPublishesATopicSeesItInTheBarAndInMyTopicsAndDeletesIt() {
		Session.login("13913000001");
		MainActivity main = community();
		Views.click(see(main, "兴趣爱好", "f4_home"));
		Activity bar = next();
		Views.click(see(bar, "发帖", "f4_bar"));
		Activity publish = next();
		// Publishing with no title is refused with a toast first.
		Views.click(find(publish, "发布"));
		assertEquals("请输入标题吧", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.editText1)).setText("周末一起去画展");
		((EditText) publish.findViewById(R.id.editText2)).setText("美术馆有新展，有人一起吗");
		Views.click(find(publish, "发布"));
		// The publish screen finishing marks the post as done.
		Waits.until(publish::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		see(bar, "周末一起去画展", "f4_bar_after");
		// 我 -> 我的帖子: long-press deletes it
		((ViewGroup) main.findViewById(R.id.activity_main_ctl)).getChildAt(4).performClick();
		Views.click(see(main, "我的帖子", "f4_me"));
		Activity mine = next();
		longPress(see(mine, "周末一起去画展", "f4_mine"));
		dialogButton("确定");
		Waits.until(() -> find(mine, "周末一起去画展") == null);
		// member_id 3301's topic list on the server must be empty after the delete.
		assertTrue(list("/BookMis/app/member/topic?topic_member_id=3301", "rows").isEmpty());
	}

	@Test
	public void f5_memberLikesATopicRepliesRepliesInAThreadAndDeletesOwnReply() {
		Session.login("13913000001");
		MainActivity main = community();
		Views.click(see(main, "学习交流", "f5_home"));
		Activity bar = next();
		View row = topicRow(bar, "初二几何怎么学？", "f5_bar");
		// The count is read before the tap, so the wait compares against the value from before the
		// like.
		long zans = (long) Store.num(topic("1").get("topic_zan_num"));
		Views.click(row.findViewById(R.id.awesomeButton3));
		Waits.until(() -> Store.num(topic("1").get("topic_zan_num")) == zans + 1);
		Views.click(Views.find(row, "初二几何怎么学？"));
		Activity topic = next();
		send(topic, "先找中点，再连中位线");
		see(topic, "先找中点，再连中位线", "f5_replied");
		// the reply's thread: reply inside it
		Views.click(find(topic, "先找中点，再连中位线"));
		Activity thread = next();
		send(thread, "谢谢，我试试");
		// Replies inside the thread are shown as "name:text".
		see(thread, "社区小奇:谢谢，我试试", "f5_thread");
		// delete own reply (with its thread)
		longPress(find(topic, "先找中点，再连中位线"));
		dialogButton("确定");
		Waits.until(() -> find(topic, "先找中点，再连中位线") == null);
		// the topic re-created (as on a rotation): the restored message bar keeps its buttons and still sends
		Activity rotated = Robolectric.buildActivity(topic.getClass(), topic.getIntent()).setup().recreate().get();
		View messageBar = Views.fragment(((FragmentActivity) rotated).getSupportFragmentManager(), MessageFragment.class).getView();
		assertEquals(View.VISIBLE, messageBar.findViewById(R.id.button4).getVisibility());
		send(rotated, "中位线等于底边的一半");
		see(rotated, "中位线等于底边的一半", "f5_rotated");
	}

	@Test
	public void f6_giftOnATopicShowsInItsGiftLogAndLowersTheQibiTooFewRefused() {
		Session.login("13913000001");
		double gold = gold();
		Activity topic = giftOnTopic("家长圈", "孩子不爱写作业怎么办", "鲜花");
		// The 鲜花 gift costs 10, and the wait lasts until the member's gold drops by that much.
		Waits.until(() -> gold() == gold - 10);
		Views.click(see(topic, "•••", "f6_gifted"));
		see(next(), "社区小奇", "f6_log");
		Session.logout();
		// 5 奇币 are too few for a 10 奇币 gift: refused, nothing taken
		Session.login("13913000002");
		giftOnTopic("家长圈", "孩子不爱写作业怎么办", "鲜花");
		Waits.until(() -> "最多只能打赏100奇币".equals(ShadowToast.getTextOfLatestToast()));
		// The refused gift takes nothing, so the gold stays at 5, and the topic's gift log still
		// holds only the first gift.
		assertEquals(5, gold(), 0);
		assertEquals(1, list("/BookMis/app/tb/gift/log?gift_biz_id=2&gift_biz_type=%E5%B8%96%E5%AD%90", "rows").size());
	}

	@Test
	public void f6_oneMemberGivesOneTopicAtMost100Qibi() {
		Session.login("13913000001");
		double gold = gold();
		giftOnTopic("兴趣爱好", "周末一起去写生", "奖杯");
		// The 奖杯 gift costs 100, which uses up this member's limit on this topic.
		Waits.until(() -> gold() == gold - 100);
		giftOnTopic("兴趣爱好", "周末一起去写生", "鲜花");
		Waits.until(() -> "最多只能打赏100奇币".equals(ShadowToast.getTextOfLatestToast()));
		// The refused second gift leaves the gold where the first one put it.
		assertEquals(gold - 100, gold(), 0);
	}

	@Test
	public void f7_memberPublishesADtAndSeesItInTheirDts() {
		Session.login("13913000002");
		MainActivity main = dts();
		// The add action on the 动态 list opens the publish screen. Only the content is filled in.
		shadowOf(main).clickMenuItem(R.id.action_add);
		Activity publish = next();
		((EditText) publish.findViewById(R.id.editText2)).setText("今天拍到一只小猫");
		Views.click(find(publish, "发布"));
		Waits.until(publish::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		see(main, "今天拍到一只小猫", "f7_nearby");
		// my page, 动态 tab
		Activity mine = Robolectric.buildActivity(SocialMemberInfoActivity.class,
				new Intent(main, SocialMemberInfoActivity.class).putExtra("member_id", "3302")).setup().get();
		((View) see(mine, "动态", "f7_me").getParent()).performClick();
		see(mine, "今天拍到一只小猫", "f7_mine");
	}

	@Test
	public void f8_memberLikesADtAndRepliesToIt() {
		Session.login("13913000001");
		MainActivity main = dts();
		View row = row(see(main, "今天的晚霞真好看", "f8_dts"));
		// The like count is read before the tap, as in f5.
		double zans = Store.num(dt("1").get("dt_zan_num"));
		Views.click(row.findViewById(R.id.awesomeButton1));
		Waits.until(() -> Store.num(dt("1").get("dt_zan_num")) == zans + 1);
		Views.click(Views.find(row, "今天的晚霞真好看"));
		Activity dt = next();
		send(dt, "真的好美");
		see(dt, "真的好美", "f8_replied");
	}

	@Test
	public void f9_nearbyPeopleGroupsAndDtsNearestFirstFromTheSetLocation() {
		// The location is set as system properties before MainActivity is built. The finally block
		// clears them so later tests don't see them.
		System.setProperty("baidu.lat", "39.95");
		System.setProperty("baidu.lng", "116.5");
		try {
			Session.login("13913000002");
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			((ViewGroup) main.findViewById(R.id.activity_main_ctl)).getChildAt(3).performClick();
			see(main, "社区小奇", "f9_people");
			@SuppressWarnings("unchecked")
			Map<String, Object> loc = (Map<String, Object>) Session.standIn("/BookMis/app/member/info?member_id=3302").get("loc");
			// The set location must have reached the server for member 3302.
			assertEquals(39.95, Store.num(loc.get("member_lat")), 1e-6);
			assertEquals(116.5, Store.num(loc.get("member_lon")), 1e-6);
			// The same coordinates as the set location, so the server's order matches the order
			// the app shows.
			String at = "?pageSize=4&latitude=39.95&longitude=116.5";
			List<String> people = nearestFirst("/BookMis/app/tb/nearby/member" + at, null, "member_name");
			people.remove("社区小乐"); // the member herself, not sent to her
			assertShownInOrder(main, people);
			Views.click(find(main, "动态"));
			assertShownInOrder(main, nearestFirst("/BookMis/app/tb/nearby/dt" + at, null, "dt_content"));
			// the discovery screen's 群组 tab
			Activity discovery = Robolectric.buildActivity(SocialDiscoveryActivity.class).setup().get();
			Views.click(see(discovery, "群组", "f9_discovery"));
			// Group rows keep their name inside a nested "group" map.
			assertShownInOrder(discovery, nearestFirst("/BookMis/app/tb/nearby/group" + at, "group", "group_name"));
		} finally {
			System.clearProperty("baidu.lat");
			System.clearProperty("baidu.lng");
		}
	}

	@Test
	public void f10_memberPageFollowUnfollowAndPrivateMessage() {
		Session.login("13913000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.activity_main_ctl)).getChildAt(3).performClick();
		Views.click(see(main, "小红", "f10_people"));
		Activity page = next();
		see(page, "小红", "f10_page");
		// The same menu item follows and then unfollows, and the server's following list is
		// checked after each toggle.
		shadowOf(page).clickMenuItem(R.id.action_follow);
		Waits.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(names(list("/BookMis/app/member/following?member_id=3301", "rows"), null, "member_name").contains("小红"));
		shadowOf(page).clickMenuItem(R.id.action_follow);
		Waits.until(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!names(list("/BookMis/app/member/following?member_id=3301", "rows"), null, "member_name").contains("小红"));
		shadowOf(page).clickMenuItem(R.id.action_send);
		// Sending a message starts a chat activity. Its intent is taken without building the
		// screen.
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(chat);
		// The intent itself is the failure message, so a mismatch shows what was started.
		assertTrue(chat.toString(), String.valueOf(chat.getData()).contains("1002"));
	}

	// ---- helpers ----

	/** The student home on its 消息 tab, showing the nearby 动态. */
	static MainActivity dts() {
		// Opens the fourth tab, then its 动态 page.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.activity_main_ctl)).getChildAt(3).performClick();
		Views.click(see(main, "动态", "dts"));
		return main;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> dt(String id) {
		return (Map<String, Object>) Session.standIn("/BookMis/app/tb/dt?dt_id=" + id).get("info");
	}

	/**
	 * With inner null, key is read from the row itself. Otherwise it is read from the map under
	 * inner. Values go through Store.str.
	 */
	static List<String> names(List<Map<String, Object>> rows, String inner, String key) {
		List<String> l = new ArrayList<String>();
		for (Map<String, Object> r : rows)
			l.add(Store.str((inner == null ? r : (Map<?, ?>) r.get(inner)).get(key)));
		return l;
	}

	/** The nearby rows at path, asserted nearest first, by their texts under key (in inner when given). */
	static List<String> nearestFirst(String path, String inner, String key) {
		List<Map<String, Object>> rows = list(path, "rows");
		// Compares each neighbouring pair, so an empty or one-row list passes. Equal distances are
		// allowed.
		for (int i = 1; i < rows.size(); i++)
			assertTrue(path, Store.num(rows.get(i - 1).get("_distance")) <= Store.num(rows.get(i).get("_distance")));
		return names(rows, inner, key);
	}

	/** The texts show on screen, each below the one before. */
	static void assertShownInOrder(Activity a, List<String> texts) {
		// Starts at -1 so a first view at y 0 passes. Each next text must sit strictly lower, so
		// two texts on one line fail.
		int y = -1;
		for (String t : texts) {
			View v = see(a, t, "order");
			int[] at = new int[2];
			v.getLocationOnScreen(at);
			assertTrue(t, at[1] > y);
			y = at[1];
		}
	}

	/** 社区 -> the bar -> 打赏 on the topic's row -> the gift -> 赠送; the topic screen. */
	static Activity giftOnTopic(String bar, String title, String gift) {
		// awesomeButton2 on the topic's row opens the topic screen. The gift is tapped there and
		// 赠送 is confirmed in the dialog. The topic screen is returned for follow-up checks.
		MainActivity main = community();
		Views.click(see(main, bar, "gift_home"));
		Activity barScreen = next();
		Views.click(topicRow(barScreen, title, "gift_bar").findViewById(R.id.awesomeButton2));
		Activity topic = next();
		Views.click(see(topic, gift, "gift_topic"));
		dialogButton("赠送");
		return topic;
	}

	static double gold() {
		// The gold is read from the current member's info as a string and converted by Store.num.
		return Store.num(Session.member().getRecord("info").getString("member_gold"));
	}

	/** The topic's row in a bar (not its pinned title). */
	static View topicRow(Activity bar, final String title, String step) {
		// see waits until the title is on screen. The poll then searches again until a row with it
		// turns up.
		see(bar, title, step);
		final View[] row = new View[1];
		// The lambda can't assign a local, so the match is stored in a one-element array.
		Waits.until(() -> (row[0] = topicRow(bar.getWindow().getDecorView(), title)) != null);
		return row[0];
	}

	static View topicRow(View v, String title) {
		// Hidden subtrees are skipped, so invisible copies of the title don't match.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		// A direct child of a RecyclerView is a row. It is returned only if it holds both
		// awesomeButton3 and the title, and it is never searched below.
		if (v.getParent() instanceof RecyclerView)
			return v.findViewById(R.id.awesomeButton3) != null && Views.find(v, title) != null ? v : null;
		// Depth-first, so the first match in child order wins.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = topicRow(((ViewGroup) v).getChildAt(i), title);
				if (r != null)
					return r;
			}
		return null;
	}

	/** A topic as the stand-in has it now. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> topic(String id) {
		return (Map<String, Object>) Session.standIn("/BookMis/app/tb/topic?topic_id=" + id).get("info");
	}

	/** Types into the screen's message bar and taps 发送. */
	static void send(Activity a, String text) {
		// The message bar is the screen's MessageFragment: editText1 takes the text and button3
		// sends it.
		View bar = Views.fragment(((FragmentActivity) a).getSupportFragmentManager(), MessageFragment.class).getView();
		((EditText) bar.findViewById(R.id.editText1)).setText(text);
		Views.click(bar.findViewById(R.id.button3));
	}

	static void longPress(View v) {
		// Climbs to the nearest ancestor that accepts long clicks, since the text view itself may
		// not.
		while (!v.isLongClickable())
			v = (View) v.getParent();
		v.performLongClick();
		// Lets the long click's effects run before the caller looks for a dialog.
		Waits.settle();
	}

	/** Taps the button with the text on the dialog shown last. */
	static void dialogButton(String text) {
		// Only the most recent dialog is checked, and it must be showing.
		Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Views.click(Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
	}

	/** The student home on its 社区 tab. */
	static MainActivity community() {
		// Tab index 2 of the bottom bar.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.activity_main_ctl)).getChildAt(2).performClick();
		return main;
	}

	static View find(Activity a, String text) {
		return Views.find(a.getWindow().getDecorView(), text);
	}

	/** The list row that holds v. */
	static View row(View v) {
		// Climbs until the parent is the RecyclerView, so the result is the row's item view.
		while (!(v.getParent() instanceof RecyclerView))
			v = (View) v.getParent();
		return v;
	}

	static AntsGet refreshed() {
		AntsGet get = new AntsGet();
		// refresh makes the request skip the cached answer.
		get.setRefresh(true);
		return get;
	}

	static List<String> barIds(List<Record> bars) {
		List<String> ids = new ArrayList<String>();
		for (Record b : bars)
			ids.add(b.getString("topic_bar_id"));
		return ids;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(String path, String key) {
		// An unchecked cast of the server's value under key to a list of maps.
		return (List<Map<String, Object>>) Session.standIn(path).get(key);
	}

	/** The screen the app started last, created and shown. */
	static Activity next() {
		// Takes the next started intent off Robolectric's queue, so each call moves to the next
		// screen.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// The activity is built from the intent's component class and run through setup, so it
			// is created and shown.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits until the screen shows the text; on failure says what screen (step) shows instead. */
	static View see(Activity a, String text, String step) {
		View root = a.getWindow().getDecorView();
		try {
			return Views.waitForText(root, text);
		} catch (AssertionError e) {
			// On failure, the message names the step and dumps every text under the screen's root.
			throw new AssertionError(step + ": no " + text + " in\n" + Views.texts(root, new StringBuilder()));
		}
	}
}

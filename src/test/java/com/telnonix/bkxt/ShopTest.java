/*
 * Exercises the shop screens under Robolectric with native graphics on a fixed 360x1200dp screen,
 * taking screenshots through shot along the way. Tests reach a screen with BookingTest.open, or
 * with next for a screen the app itself started, and act on views by id or visible text. They
 * cross-check the server through mine, state and order, which call endpoints on the logged-in
 * Session. Tests that touch cart, collects, orders, addresses or shakes log in a member first, and
 * @After logs out. Because loading is asynchronous, Waits.until polls a condition, often a fresh
 * server read, instead of asserting once.
 */
package com.telnonix.bkxt;

import static com.telnonix.bkxt.BookingTest.latestDialog;
import static com.telnonix.bkxt.BookingTest.open;
import static com.telnonix.bkxt.BookingTest.rows;
import static com.telnonix.testing.StartApp.shot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnonix.ants.tool.AntsPost;
import com.telnonix.bkxt.fragment.HomeFragment;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** G1-G10: the shop: home, classes, search, goods, cart, orders, addresses, flash sale and shake. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class ShopTest extends AppTest {

	@After
	public void logout() {
		Session.logout();
	}

	@Test
	public void g1_shopHomeShowsBannersNavsAndFloors() throws Exception {
		ShequActivity shequ = Robolectric.buildActivity(ShequActivity.class).setup().get();
		// The home page is a fragment of the community screen, so its own view is searched, not
		// the whole window.
		View home = Views.fragment(shequ.getSupportFragmentManager(), HomeFragment.class).getView();
		Views.waitForText(home, "图书");
		shot(shequ.getWindow().getDecorView(), "g1_home");
		String shown = Views.texts(home, new StringBuilder()).toString();
		assertTrue(shown, shown.contains("摇一摇") && shown.contains("限时抢购") && shown.contains("分类"));
		// a nav opens its screen, a floor's 更多 the goods of its class
		Views.click(Views.find(home, "限时抢购"));
		next(ShopLimitBuyActivity.class);
		Views.click(Views.find(home, "更多"));
		Views.waitForText(next(ShopGoodsListActivity.class).getWindow().getDecorView(), "晨光按动中性笔");
	}

	@Test
	public void g2_classGoodsSortedBothWaysAndFilteredByBrand() throws Exception {
		ShopGoodsClassActivity classes = open(ShopGoodsClassActivity.class);
		Views.click(Views.waitForText(classes.getWindow().getDecorView(), "文具"));
		ShopGoodsListActivity list = next(ShopGoodsListActivity.class);
		View screen = list.getWindow().getDecorView();
		Views.waitForText(screen, "得力计算器");
		// The first tap on price sorts so that the notebook comes first, and the second tap
		// reverses the order so the calculator leads.
		Views.click(Views.find(screen, "价格"));
		waitFirst(list, "晨光错题本");
		shot(screen, "g2_price_up");
		Views.click(Views.find(screen, "价格"));
		waitFirst(list, "得力计算器");
		// The brand filter then leaves only goods whose names start with that brand, checked on
		// the first row and in the grid's text.
		Views.click(Views.find(screen, "品牌"));
		Views.click(Views.waitForText(screen, "晨光"));
		waitFirst(list, "晨光");
		String shown = Views.texts(goods(list), new StringBuilder()).toString();
		assertTrue(shown, shown.contains("晨光文具套装") && !shown.contains("得力"));
	}

	@Test
	public void g4_goodsPageCollectAndSpecIntoTheCart() throws Exception {
		Session.login("13915000001");
		ShopGoodsDetailActivity detail = open(ShopGoodsDetailActivity.class, "_id", "1501");
		View screen = detail.getWindow().getDecorView();
		Views.waitForText(screen, "很好写，不断墨。");
		shot(screen, "g4_goods");
		Views.click(detail.findViewById(R.id.imageView_shoucang));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// A second tap reports the item as already collected rather than removing it.
		Views.click(detail.findViewById(R.id.imageView_shoucang));
		assertEquals("您已收藏过该商品", ShadowToast.getTextOfLatestToast());
		assertEquals("1501", mine("/BookMis/app/goods/collect/list").get(0).get("goods_id"));
		// the second spec, two of them
		Views.click(Views.find(screen, "加入购物车"));
		View sheet = latestDialog();
		Views.click(Views.find(sheet, "0.38mm蓝色"));
		// button_a raises the quantity from 1 to 2, as the cart row asserts below.
		Views.click(sheet.findViewById(R.id.button_a));
		shot(sheet, "g4_spec");
		Views.click(Views.find(sheet, "确定"));
		// Adding to the cart is asynchronous, so poll the server until exactly one line exists.
		Waits.until(() -> mine("/BookMis/app/my_cart").size() == 1);
		Map<String, Object> line = mine("/BookMis/app/my_cart").get(0);
		assertEquals("1502", line.get("spec_id"));
		assertEquals(2, ((Number) line.get("goods_num")).intValue());
	}

	@Test
	public void g5_cartQuantityChangesTheTotalAndALineIsDeleted() throws Exception {
		Session.login("13915000002");
		// The cart is seeded through the API rather than the UI.
		addCart("1503", "1504", 1);
		addCart("1502", "1503", 2);
		ShopCartActivity cart = open(ShopCartActivity.class, "_is_refresh", "1");
		View screen = cart.getWindow().getDecorView();
		Waits.settle();
		shot(screen, "g5_cart0");
		// 23.00 is the 6.00 notebook line at quantity 1 plus a 17.00 line.
		Views.waitForText(screen, "总计：￥23.00");
		View row = (View) Views.find(screen, "晨光错题本").getParent();
		// Raising the notebook line to 2 adds 6.00, giving 29.00; deleting it then removes 12.00,
		// leaving 17.00.
		Views.click(row.findViewById(R.id.button_a));
		Views.waitForText(screen, "总计：￥29.00");
		shot(screen, "g5_cart");
		Views.click(row.findViewById(R.id.button1));
		Views.click(Views.find(latestDialog(), "确定"));
		Waits.until(() -> mine("/BookMis/app/my_cart").size() == 1);
		Views.waitForText(screen, "总计：￥17.00");
		assertNull(Views.find(screen, "晨光错题本"));
	}

	@Test
	public void g6_commitFromTheCartWithAPickedAddressAndBuyNow() throws Exception {
		Session.login("13915000003");
		addCart("1507", "1509", 2);
		ShopCartActivity cart = open(ShopCartActivity.class, "_is_refresh", "1");
		// The button's count is the quantity of the one cart line.
		Views.click(Views.waitForText(cart.getWindow().getDecorView(), "结算(2)"));
		ShopOrderCommitActivity commit = next(ShopOrderCommitActivity.class);
		View screen = commit.getWindow().getDecorView();
		Views.waitForText(screen, "北京市北京市海淀区 中关村大街1号");
		Views.waitForText(screen, "￥64.00");
		// pick the other address
		Views.click(Views.find(screen, "吴先生"));
		MemberAddressActivity pick = next(MemberAddressActivity.class);
		Views.click(Views.waitForText(pick.getWindow().getDecorView(), "吴女士"));
		Views.waitForText(screen, "吴女士");
		shot(screen, "g6_commit");
		Views.click(Views.find(screen, "提交订单"));
		Waits.until(() -> mine("/BookMis/app/myOrderList").size() == 1);
		Map<String, Object> order = mine("/BookMis/app/myOrderList").get(0);
		// The state codes seen in these tests are "10" after commit, "20" after paying and "0"
		// after cancelling.
		assertEquals("10", order.get("order_state"));
		assertEquals("64.00", order.get("order_amount"));
		// Committing from the cart empties it.
		assertEquals(0, mine("/BookMis/app/my_cart").size());
		// After commit the app opens the order list.
		next(MemberOrderActivity.class);
		// buy now: one calculator, shipping added, at the default address
		ShopGoodsDetailActivity detail = open(ShopGoodsDetailActivity.class, "_id", "1506");
		Views.waitForText(detail.getWindow().getDecorView(), "得力计算器");
		Views.click(Views.find(detail.getWindow().getDecorView(), "立即购买"));
		// Confirms the spec sheet with its default choice of one item.
		Views.click(Views.find(latestDialog(), "确定"));
		commit = next(ShopOrderCommitActivity.class);
		Views.waitForText(commit.getWindow().getDecorView(), "￥67.00");
		Views.click(Views.find(commit.getWindow().getDecorView(), "提交订单"));
		Waits.until(() -> mine("/BookMis/app/myOrderList").size() == 2);
		// The newest order is at index 0 of the list.
		assertEquals("67.00", mine("/BookMis/app/myOrderList").get(0).get("order_amount"));
	}

	@Test
	public void g7_myOrdersPayOneFromTheBalanceCancelAnother() throws Exception {
		Session.login("13915000004");
		String first = order("1503_1505_1"), second = order("1508_1511_5");
		// The balance before paying, so the deduction can be checked exactly.
		double before = Double.parseDouble(String.valueOf(Session.member().getRecord("info").getString("member_rmb")));
		// as the commit screen opens it: the newest order opens by itself
		MemberOrderActivity orders = open(MemberOrderActivity.class, "_is_refresh", "1", "_auto_pay", "1");
		ShopOrderDetailActivity detail = next(ShopOrderDetailActivity.class);
		View screen = detail.getWindow().getDecorView();
		Views.waitForText(screen, "广东省广州市天河区 体育西路2号");
		shot(screen, "g7_detail");
		Views.click(Views.waitForText(screen, "立即付款"));
		Views.click(Views.find(latestDialog(), "确定"));
		assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
		assertEquals("20", state(second));
		// Paying the second order takes 99.5 from the balance; the delta allows for double
		// rounding.
		assertEquals(before - 99.5, Double.parseDouble(Session.member().getRecord("info").getString("member_rmb")), 0.001);
		Views.waitForText(screen, "已付款");
		// the list: the other one, cancelled from its detail
		View list = orders.getWindow().getDecorView();
		Views.waitForText(list, "已付款");
		shot(list, "g7_orders");
		// The unpaid row left in the list is the first order.
		Views.click(Views.find(list, "未付款"));
		detail = next(ShopOrderDetailActivity.class);
		Views.click(Views.waitForText(detail.getWindow().getDecorView(), "取消订单"));
		Views.click(Views.find(latestDialog(), "确定"));
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("0", state(first));
		Views.waitForText(list, "已关闭");
	}

	@Test
	public void g8_addEditSetDefaultAndDeleteAddresses() throws Exception {
		Session.login("13915000002");
		MemberAddressActivity book = open(MemberAddressActivity.class);
		View list = book.getWindow().getDecorView();
		MemberAddressDetailActivity form = addForm(book);
		fill(form, "周小姐", "", "南京路8号");
		// An empty phone is refused and the form stays open, so the same form is filled again.
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		fill(form, "周小姐", "13915000002", "南京路8号");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		Views.waitForText(list, "周小姐");
		fill(addForm(book), "周先生", "13915000012", "西湖路9号");
		Views.waitForText(list, "周先生");
		shot(list, "g8_addresses");
		List<Map<String, Object>> mine = mine("/BookMis/app/myAddress");
		// The first address saved becomes the default by itself.
		assertEquals("1", mine.get(0).get("is_default"));
		// edit the first
		Views.click(Views.find((View) Views.find(list, "周小姐").getParent(), "编辑"));
		form = next(MemberAddressDetailActivity.class);
		// The edit form opens with the stored phone.
		assertEquals("13915000002", form.phoneEditText.getText().toString());
		fill(form, "周小姐", "13915000002", "南京东路18号");
		// Rows come back in the order they were added, so index 0 is the first address.
		Waits.until(() -> "南京东路18号".equals(mine("/BookMis/app/myAddress").get(0).get("address_detail")));
		// the second becomes the default; the first is deleted
		Views.click(((View) Views.find(list, "周先生").getParent()).findViewById(R.id.checkBox1));
		// Marking the second as default must also clear the first, so only one stays default.
		Waits.until(() -> "1".equals(mine("/BookMis/app/myAddress").get(1).get("is_default")));
		assertEquals("0", mine("/BookMis/app/myAddress").get(0).get("is_default"));
		Views.click(Views.find((View) Views.find(list, "周小姐").getParent(), "删除"));
		Views.click(Views.find(latestDialog(), "确定"));
		Waits.until(() -> mine("/BookMis/app/myAddress").size() == 1);
		Waits.until(() -> Views.find(list, "周小姐") == null);
	}

	@Test
	public void g3_searchByKeywordKeepsTheHistory() throws Exception {
		ShopSearchActivity search = open(ShopSearchActivity.class);
		((TextView) search.findViewById(R.id.editText1)).setText("本子");
		// awesomeText1 is tapped to start the search for the typed keyword.
		Views.click(search.findViewById(R.id.awesomeText1));
		shot(search.getWindow().getDecorView(), "g3_search");
		ShopGoodsSearchListActivity found = next(ShopGoodsSearchListActivity.class);
		Views.waitForText(found.getWindow().getDecorView(), "得力笔记本");
		String shown = Views.texts(goods(found), new StringBuilder()).toString();
		assertTrue(shown, shown.contains("晨光错题本") && !shown.contains("中性笔"));
		// opened again: the keyword is a chip that searches again
		search = open(ShopSearchActivity.class);
		Views.click(Views.find(search.getWindow().getDecorView(), "本子"));
		// The history chip starts a search with the keyword as the keywords extra.
		assertEquals("本子", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("keywords"));
	}

	@Test
	public void g9_flashSaleListsItsGoods() throws Exception {
		ShopLimitBuyActivity sale = open(ShopLimitBuyActivity.class);
		View screen = sale.getWindow().getDecorView();
		Views.waitForText(screen, "高中英语词汇手册");
		shot(screen, "g9_sale");
		String shown = Views.texts(screen, new StringBuilder()).toString();
		assertTrue(shown, shown.contains("晨光文具套装") && shown.contains("￥79.00") && !shown.contains("中性笔"));
		Views.click(Views.find(screen, "得力计算器"));
		Views.waitForText(next(ShopGoodsDetailActivity.class).getWindow().getDecorView(), "￥59.00");
	}

	@Test
	public void g10_shakesDrawPrizesIntoTheLogUntilNoTriesAreLeft() throws Exception {
		Session.login("13915000005");
		ShopShakeActivity shake = open(ShopShakeActivity.class);
		// the phone's accelerometer, which the stand-in device lacks
		shadowOf((android.hardware.SensorManager) shake.getSystemService(android.content.Context.SENSOR_SERVICE))
				.addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
		shake.mShakeListener.start();
		View screen = shake.getWindow().getDecorView();
		// A member gets three tries a day.
		Views.waitForText(screen, "今日剩余次数：3");
		shot(screen, "g10_shake");
		final long before = Session.member().getRecord("info").getInt("member_gold");
		shakePhone(shake);
		// The gold gained by the first shake is later looked for in the log as "+" and the amount.
		final long won = Session.member().getRecord("info").getInt("member_gold") - before;
		assertTrue(won > 0);
		Views.waitForText(screen, "今日剩余次数：2");
		shakePhone(shake);
		shakePhone(shake);
		Views.waitForText(screen, "今日剩余次数：0");
		// no tries left: the screen shows the empty result, and the stand-in refuses a fourth draw
		shakePhone(shake);
		long gold = Session.member().getRecord("info").getInt("member_gold");
		// code 0 means the server refuses the draw, and the gold must stay unchanged.
		assertEquals(0, Session.request(new AntsPost(), "/BookMis/app/auth/yyy").getInt("code"));
		assertEquals(gold, Session.member().getRecord("info").getInt("member_gold"));
		// 记录
		shadowOf(shake).clickMenuItem(R.id.action_yyy_log);
		View log = next(ShopShakeLogActivity.class).getWindow().getDecorView();
		Views.waitForText(log, "+" + won);
		shot(log, "g10_log");
	}

	// ---- helpers ----

	/** The member's rows of a list endpoint, through the app's session. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> mine(String path) {
		com.telnonix.ants.tool.AntsGet get = new com.telnonix.ants.tool.AntsGet();
		// Forces a server read and no cache, so each poll sees the latest rows.
		get.setRefresh(true);
		get.setReadCache(false);
		// Each row Record becomes its Map; the double cast turns the mapped list into the declared
		// type.
		return (List<Map<String, Object>>) (List<?>) Session.request(get, path).getRecordList("rows").stream().map(r -> r.getMap()).collect(java.util.stream.Collectors.toList());
	}

	/** Places an order at the member's default address; its id. */
	static String order(String orderList) {
		AntsPost post = new AntsPost();
		// Uses the member's first address as the delivery address.
		post.param("order_address", mine("/BookMis/app/myAddress").get(0).get("address_id").toString());
		post.param("order_list", orderList);
		return Session.request(post, "/BookMis/app/complete_order").getString("order_id");
	}

	static String state(String orderId) {
		com.telnonix.ants.tool.AntsGet get = new com.telnonix.ants.tool.AntsGet();
		get.setRefresh(true);
		get.param("order_id", orderId);
		// Forced refresh, so a state changed by the UI a moment ago is what gets read.
		return Session.request(get, "/BookMis/app/orderDetail").getString("order_state");
	}

	/** The address list's 添加: the empty form. */
	static MemberAddressDetailActivity addForm(MemberAddressActivity book) {
		// The add menu item opens an empty detail form.
		shadowOf(book).clickMenuItem(R.id.action_add);
		return next(MemberAddressDetailActivity.class);
	}

	/** Types the address (region 北京市 北京市, 朝阳区) and taps 保存. */
	static void fill(MemberAddressDetailActivity form, String name, String phone, String detail) {
		form.nameEditText.setText(name);
		form.phoneEditText.setText(phone);
		// The region is set as text directly, not through a region picker.
		form.regionTextView.setText("北京市 北京市");
		form.areaEditText.setText("朝阳区");
		form.detailEditText.setText(detail);
		// Saving goes through the menu item; settle lets the request and toast finish before
		// callers check them.
		shadowOf(form).clickMenuItem(R.id.action_save);
		Waits.settle();
	}

	/** Two accelerometer samples 100 ms apart, far enough to be a shake; then the 1.5 s of vibration. */
	static void shakePhone(Activity a) throws Exception {
		android.hardware.SensorManager sm = (android.hardware.SensorManager) a.getSystemService(android.content.Context.SENSOR_SERVICE);
		// A sample at x=0 and then at x=100 gives a jump of 100 on one axis between readings.
		for (float x : new float[] { 0, 100 }) {
			// Real sleep plus the looper idle below put time between the two samples.
			Thread.sleep(100);
			shadowOf(sm).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(
					sm.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER), new float[] { x, 0, 0 }).build());
			shadowOf(android.os.Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		// 1600 ms covers the 1.5 s of vibration, so the draw's result has arrived before the
		// caller checks.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(1600, java.util.concurrent.TimeUnit.MILLISECONDS);
		Waits.settle();
	}

	static void addCart(String goods, String spec, int num) {
		AntsPost post = new AntsPost();
		post.param("goods_id", goods);
		post.param("spec_id", spec);
		post.param("num", String.valueOf(num));
		// code 1 confirms the line was added, so cart totals start from known contents.
		assertEquals(1, Session.request(post, "/BookMis/app/addCart").getInt("code"));
	}

	/** The goods grid of a list screen. */
	static RecyclerView goods(Activity a) {
		// The grid's id is taken to be the same on the list, class and search-result screens.
		return (RecyclerView) a.findViewById(R.id.telnonix_list_view);
	}

	/** Waits until the grid's first goods name starts with the text. */
	static void waitFirst(Activity a, String text) {
		Waits.until(() -> {
			RecyclerView grid = goods(a);
			// The child count guard skips an empty grid while it loads; matching uses the start of
			// the row's text, so a brand prefix is enough.
			return grid.getChildCount() > 0 && Views.texts(grid.getChildAt(0), new StringBuilder()).toString().startsWith(text);
		});
	}
}

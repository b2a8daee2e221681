/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * The shop: home, classes, goods, collections, cart, orders, addresses, flash sale and shake.
 *
 * goods_classes: gc_id, gc_name, gc_description, gc_pic, gc_parent_id ("0": a top class, listed by goodsClass; else a
 *   sub-class, the 款式 filter of its parent). brands: brand_id, brand_name.
 * goods: goods_id, goods_name, goods_keywords, gc_id, brand_id, goods_image, goods_image_more (csv), goods_cx_price,
 *   goods_store_price, salenum, goods_add_time, goods_body (HTML), goods_xsqg ("1": in the flash sale).
 * goods_specs: spec_id, goods_id, spec_name, spec_price. goods_comments: goods_id, comment_stars, member_name,
 *   comment_date, comment_content. goods_collects: member_id, goods_id, add_time.
 * carts: cart_id, member_id, goods_id, spec_id, goods_num. addresses: ADDR + member_id (one default per member).
 * shop_orders: order_id, order_sn, member_id, order_state ("10" unpaid, "20" paid from member_rmb, "0" cancelled),
 *   add_time, goods_amount, shipping_fee (free from 99 yuan), order_amount, order_message, order_ad_name/phone/province/
 *   city/area/detail, order_items [{goods_id, goods_name, spec_id, spec_info, goods_cx_price, goods_num, goods_image}].
 * sc_slides: slide_img, slide_img_url (goods_id); sc_navs: NAV. The floors are the top classes with their six
 *   best-selling goods.
 * shake_prizes: jp_name, jp_value (奇币, paid with Store.gold); shake_logs: member_id, jp_time, jp_name, jp_value;
 *   SHAKES_A_DAY draws a member a day.
 */
package standin.server;

import static standin.server.BackendServer.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ShopApi {
	static final int SHAKES_A_DAY = 3;
	static final double FREE_SHIPPING = 99, SHIPPING = 8;
	static final Random RANDOM = new Random();

	static void register() {
		on("/BookMis/app/scHome", q -> {
			List<Map<String, Object>> floors = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : store().where("goods_classes", "gc_parent_id", "0")) {
				List<Map<String, Object>> l = sorted(ofClass(Store.str(c.get("gc_id"))), "salenum", false);
				if (l.isEmpty())
					continue;
				Map<String, Object> f = Store.map("sc_floor_class_id", c.get("gc_id"), "sc_floor_class_name", c.get("gc_name"));
				for (int i = 0; i < 6 && i < l.size(); i++) {
					f.put("sc_floor_item_" + (i + 1) + "_img", l.get(i).get("goods_image"));
					f.put("sc_floor_item_" + (i + 1) + "_url", l.get(i).get("goods_id"));
				}
				floors.add(f);
			}
			return ok("", "slide", store().t("sc_slides"), "floor", floors, "navs", store().t("sc_navs"));
		});
		// the list under "body" itself
		on("/BookMis/app/goodsClass", q -> {
			Map<String, Object> m = fail("");
			m.put("code", 1);
			m.put("body", store().where("goods_classes", "gc_parent_id", "0"));
			return m;
		});
		on("/BookMis/app/goodsFilter", q -> {
			List<Map<String, Object>> brands = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : store().t("brands"))
				for (Map<String, Object> g : ofClass(q.get("gc_id")))
					if (Store.eq(g.get("brand_id"), b.get("brand_id"))) {
						brands.add(b);
						break;
					}
			return ok("", "brands", brands, "subc", store().where("goods_classes", "gc_parent_id", q.get("gc_id")));
		});
		on("/BookMis/app/category", q -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : ofClass(q.get("gc_id")))
				if (q.get("brand_id").isEmpty() || Store.eq(g.get("brand_id"), q.get("brand_id")))
					l.add(g);
			if (!q.get("asc").isEmpty())
				l = sorted(l, q.get("asc"), true);
			else if (!q.get("desc").isEmpty())
				l = sorted(l, q.get("desc"), false);
			return ok("", "rows", page(q, l));
		});
		on("/BookMis/app/goods/search", q -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			String k = q.get("keywords").trim();
			for (Map<String, Object> g : store().t("goods"))
				if (!k.isEmpty() && (Store.str(g.get("goods_name")).contains(k) || Store.str(g.get("goods_keywords")).contains(k)))
					l.add(g);
			return ok("", "rows", page(q, l));
		});
		on("/BookMis/app/xsqg", q -> ok("", "rows", page(q, store().where("goods", "goods_xsqg", "1"))));
		on("/BookMis/app/item", q -> {
			Map<String, Object> g = store().one("goods", "goods_id", q.get("goods_id"));
			if (g == null)
				return fail("商品不存在");
			return ok("", "item", g, "comments", store().where("goods_comments", "goods_id", g.get("goods_id")),
					"spec", Store.map("rows", store().where("goods_specs", "goods_id", g.get("goods_id"))));
		});
		for (Map<String, Object> g : store().t("goods"))
			on("/item/" + Store.str(g.get("goods_id")) + ".html", q -> ok("", "html", "<html><head><meta charset=\"utf-8\"><title>"
					+ g.get("goods_name") + "</title></head><body><h3>" + g.get("goods_name") + "</h3><p>￥" + Store.str(g.get("goods_cx_price"))
					+ "</p><img src=\"" + g.get("goods_image") + "\">" + g.get("goods_body") + "</body></html>"));

		// ---- favourites ----
		on("/BookMis/app/goods/collect", q -> {
			Map<String, Object> me = q.member();
			Map<String, Object> g = store().one("goods", "goods_id", q.get("goods_id"));
			if (g == null)
				return fail("商品不存在");
			if (collect(me, g.get("goods_id")) != null)
				return fail("您已收藏过该商品");
			store().t("goods_collects").add(Store.map("member_id", me.get("member_id"), "goods_id", g.get("goods_id"), "add_time", Store.now()));
			return ok("收藏成功");
		});
		on("/BookMis/app/goods/uncollect", q -> {
			Map<String, Object> c = collect(q.member(), q.get("goods_id"));
			if (c == null)
				return fail("您没有收藏该商品");
			store().t("goods_collects").remove(c);
			return ok("已取消收藏");
		});
		on("/BookMis/app/goods/collect/list", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : Store.newestFirst(store().where("goods_collects", "member_id", q.member().get("member_id")), "add_time")) {
				Map<String, Object> g = store().one("goods", "goods_id", c.get("goods_id"));
				if (g != null)
					rows.add(Store.pick(g, "goods_id", "goods_name", "goods_image"));
			}
			return ok("", "rows", page(q, rows));
		});

		// ---- cart ----
		on("/BookMis/app/addCart", q -> {
			Map<String, Object> me = q.member();
			Map<String, Object> s = spec(q.get("goods_id"), q.get("spec_id"));
			int num = q.getInt("num", 0);
			if (s == null)
				return fail("请选择商品规格");
			if (num < 1)
				return fail("请选择购买数量");
			Map<String, Object> line = cartLine(me, q.get("goods_id"), q.get("spec_id"));
			if (line == null)
				store().t("carts").add(Store.map("cart_id", store().nextId("carts", "cart_id"), "member_id", me.get("member_id"),
						"goods_id", q.get("goods_id"), "spec_id", q.get("spec_id"), "goods_num", num));
			else
				line.put("goods_num", (long) Store.num(line.get("goods_num")) + num);
			return ok("已加入购物车");
		});
		on("/BookMis/app/my_cart", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : store().where("carts", "member_id", q.member().get("member_id"))) {
				Map<String, Object> r = line(Store.str(c.get("goods_id")), Store.str(c.get("spec_id")), (long) Store.num(c.get("goods_num")));
				if (r != null) {
					r.put("cart_id", c.get("cart_id"));
					rows.add(r);
				}
			}
			return ok("", "rows", rows);
		});
		on("/BookMis/app/delCart", q -> {
			Map<String, Object> line = cartLine(q.member(), q.get("goods_id"), q.get("spec_id"));
			if (line == null)
				return fail("购物车中没有该商品");
			store().t("carts").remove(line);
			return ok("删除成功");
		});

		// ---- orders ----
		Handler preview = q -> {
			Map<String, Object> me = q.member();
			List<Map<String, Object>> items = lines(q.get("order_list"));
			if (items == null)
				return fail("商品不存在或已下架");
			double amount = 0;
			for (Map<String, Object> i : items)
				amount += Store.num(i.get("spec_price")) * Store.num(i.get("goods_num"));
			double kd = shipping(amount);
			Map<String, Object> addr = null;
			for (Map<String, Object> a : store().where("addresses", "member_id", me.get("member_id")))
				if (addr == null || "1".equals(a.get("is_default")))
					addr = a;
			return ok("", "all_price", money(amount + kd), "cx_price", money(amount), "kd_price", money(kd),
					"items", Store.map("布课商城", items), "address", addr == null ? Store.map() : addr);
		};
		on("/BookMis/app/commit_order", preview);
		on("/BookMis/app/buyOnce", preview);
		on("/BookMis/app/complete_order", q -> {
			Map<String, Object> me = q.member();
			Map<String, Object> a = store().one("addresses", "address_id", q.get("order_address"));
			if (a == null || !Store.eq(a.get("member_id"), me.get("member_id")))
				return fail("请选择收货地址");
			List<Map<String, Object>> lines = lines(q.get("order_list"));
			if (lines == null)
				return fail("商品不存在或已下架");
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			double amount = 0;
			for (Map<String, Object> l : lines) {
				amount += Store.num(l.get("spec_price")) * Store.num(l.get("goods_num"));
				items.add(Store.map("goods_id", l.get("goods_id"), "goods_name", l.get("goods_name"), "spec_id", l.get("spec_id"),
						"spec_info", l.get("spec_name"), "goods_cx_price", l.get("spec_price"), "goods_num", l.get("goods_num"),
						"goods_image", l.get("goods_images")));
				Map<String, Object> c = cartLine(me, Store.str(l.get("goods_id")), Store.str(l.get("spec_id")));
				if (c != null)
					store().t("carts").remove(c);
			}
			String id = store().nextId("shop_orders", "order_id");
			String now = Store.now();
			store().t("shop_orders").add(Store.map("order_id", id, "order_sn", now.replaceAll("\\D", "") + id, "member_id", me.get("member_id"),
					"order_state", "10", "add_time", now, "goods_amount", money(amount), "shipping_fee", money(shipping(amount)),
					"order_amount", money(amount + shipping(amount)), "order_message", q.get("order_message"),
					"order_ad_name", a.get("address_name"), "order_ad_phone", a.get("address_phone"), "order_ad_province", a.get("province"),
					"order_ad_city", a.get("city"), "order_ad_area", a.get("area"), "order_ad_detail", a.get("address_detail"),
					"order_items", items));
			return ok("下单成功", "order_id", id);
		});
		on("/BookMis/app/myOrderList", q -> {
			List<Map<String, Object>> l = store().where("shop_orders", "member_id", q.member().get("member_id"));
			Collections.sort(l, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return Double.compare(Store.num(b.get("order_id")), Store.num(a.get("order_id")));
				}
			});
			return ok("", "rows", page(q, l));
		});
		on("/BookMis/app/orderDetail", q -> {
			Map<String, Object> o = order(q);
			return o == null ? fail("订单不存在") : okAll("", o);
		});
		on("/BookMis/app/cancleOrder", q -> {
			Map<String, Object> o = order(q);
			if (o == null)
				return fail("订单不存在");
			if (!"10".equals(o.get("order_state")))
				return fail("只能取消待付款的订单");
			o.put("order_state", "0");
			return ok("订单已取消");
		});

		// ---- addresses ----
		on("/BookMis/app/myAddress", q -> ok("", "rows", store().where("addresses", "member_id", q.member().get("member_id"))));
		on("/BookMis/app/addAddress", q -> {
			Map<String, Object> me = q.member();
			Map<String, Object> a = q.get("address_id").isEmpty() ? null : address(me, q.get("address_id"));
			if (!q.get("address_id").isEmpty() && a == null)
				return fail("地址不存在");
			if (q.get("address_name").trim().isEmpty())
				return fail("请输入收货人");
			if (!q.get("address_phone").matches("1\\d{10}"))
				return fail("请输入正确的手机号");
			if (q.get("province").isEmpty() || q.get("address_detail").trim().isEmpty())
				return fail("请填写完整的地址");
			List<Map<String, Object>> mine = store().where("addresses", "member_id", me.get("member_id"));
			if (a == null) {
				a = Store.map("address_id", store().nextId("addresses", "address_id"), "member_id", me.get("member_id"), "is_default", "0");
				store().t("addresses").add(a);
			}
			for (String k : new String[] { "address_name", "address_phone", "province", "city", "area", "address_detail" })
				a.put(k, q.get(k).trim());
			if ("1".equals(q.get("is_default")) || mine.isEmpty())
				setDefault(me, a);
			return ok("保存成功", "address_id", a.get("address_id"));
		});
		on("/BookMis/app/delAddress", q -> {
			Map<String, Object> me = q.member();
			Map<String, Object> a = address(me, q.get("addressid"));
			if (a == null)
				return fail("地址不存在");
			store().t("addresses").remove(a);
			List<Map<String, Object>> left = store().where("addresses", "member_id", me.get("member_id"));
			if ("1".equals(a.get("is_default")) && !left.isEmpty())
				setDefault(me, left.get(0));
			return ok("删除成功");
		});
		on("/BookMis/app/setDefAddress", q -> {
			Map<String, Object> me = q.member();
			Map<String, Object> a = address(me, q.get("addressid"));
			if (a == null)
				return fail("地址不存在");
			setDefault(me, a);
			return ok("设置成功");
		});

		// ---- 摇一摇 ----
		on("/BookMis/app/auth/left", q -> ok("", "count", SHAKES_A_DAY - shakesToday(q.member()).size()));
		on("/BookMis/app/auth/yyy", q -> {
			Map<String, Object> me = q.member();
			List<Map<String, Object>> prizes = store().t("shake_prizes");
			if (shakesToday(me).size() >= SHAKES_A_DAY)
				return fail("今天的次数已用完，明天再来");
			Map<String, Object> p = prizes.get(RANDOM.nextInt(prizes.size()));
			long value = (long) Store.num(p.get("jp_value"));
			store().t("shake_logs").add(Store.map("member_id", me.get("member_id"), "jp_time", Store.now(), "jp_name", p.get("jp_name"), "jp_value", value));
			if (value > 0)
				store().gold(me, value, "摇一摇：" + p.get("jp_name"));
			return ok(value > 0 ? "恭喜获得" + p.get("jp_name") : "没有摇中", "value", value);
		});
		on("/BookMis/app/auth/yyy/log", q -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> s : Store.newestFirst(store().where("shake_logs", "member_id", q.member().get("member_id")), "jp_time"))
				if (Store.num(s.get("jp_value")) > 0)
					l.add(s);
			return ok("", "rows", page(q, l));
		});
	}

	/** Pays an unpaid goods order (payorder with order_id) from the member's cash balance. */
	static Map<String, Object> pay(Req q) {
		Map<String, Object> me = q.member();
		Map<String, Object> o = order(q);
		if (o == null)
			return fail("订单不存在");
		if (!"10".equals(o.get("order_state")))
			return fail("该订单不是待付款订单");
		double cost = Store.num(o.get("order_amount"));
		if (Store.num(me.get("member_rmb")) < cost)
			return fail("余额不足，请先充值");
		store().rmb(me, -cost, "商城订单付款：" + o.get("order_sn"));
		o.put("order_state", "20");
		o.put("payment_time", Store.now());
		for (Object i : (List<?>) o.get("order_items")) {
			Map<String, Object> g = store().one("goods", "goods_id", ((Map<?, ?>) i).get("goods_id"));
			if (g != null)
				g.put("salenum", (long) Store.num(g.get("salenum")) + (long) Store.num(((Map<?, ?>) i).get("goods_num")));
		}
		return ok("付款成功", "order_id", o.get("order_id"));
	}

	/** The member's order given by order_id, or null. */
	static Map<String, Object> order(Req q) {
		Map<String, Object> o = store().one("shop_orders", "order_id", q.get("order_id"));
		return o == null || !Store.eq(o.get("member_id"), q.member().get("member_id")) ? null : o;
	}

	/** Goods of the class and of its sub-classes. */
	static List<Map<String, Object>> ofClass(String gcId) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : store().t("goods")) {
			Map<String, Object> c = store().one("goods_classes", "gc_id", g.get("gc_id"));
			if (Store.eq(g.get("gc_id"), gcId) || c != null && Store.eq(c.get("gc_parent_id"), gcId))
				l.add(g);
		}
		return l;
	}

	/** Sorted copy by a numeric key, or by text (goods_add_time). */
	static List<Map<String, Object>> sorted(List<Map<String, Object>> l, final String key, final boolean asc) {
		List<Map<String, Object>> r = new ArrayList<Map<String, Object>>(l);
		Collections.sort(r, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int c = key.endsWith("time") ? Store.str(a.get(key)).compareTo(Store.str(b.get(key)))
						: Double.compare(Store.num(a.get(key)), Store.num(b.get(key)));
				return asc ? c : -c;
			}
		});
		return r;
	}

	static Map<String, Object> spec(String goodsId, String specId) {
		Map<String, Object> s = store().one("goods_specs", "spec_id", specId);
		return s == null || !Store.eq(s.get("goods_id"), goodsId) ? null : s;
	}

	/** A cart or order line: goods_id, spec_id, goods_name, spec_name, spec_price, goods_num, goods_images; null if gone. */
	static Map<String, Object> line(String goodsId, String specId, long num) {
		Map<String, Object> g = store().one("goods", "goods_id", goodsId), s = spec(goodsId, specId);
		if (g == null || s == null || num < 1)
			return null;
		return Store.map("goods_id", g.get("goods_id"), "spec_id", s.get("spec_id"), "goods_name", g.get("goods_name"),
				"spec_name", s.get("spec_name"), "spec_price", s.get("spec_price"), "goods_num", num, "goods_images", g.get("goods_image"));
	}

	/** The lines of an order_list "goodsId_specId_num,..."; null if one is unknown. */
	static List<Map<String, Object>> lines(String orderList) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (String part : orderList.split(",")) {
			String[] gsn = part.trim().split("_");
			Map<String, Object> line = gsn.length == 3 && gsn[2].matches("\\d+") ? line(gsn[0], gsn[1], Long.parseLong(gsn[2])) : null;
			if (line == null)
				return null;
			l.add(line);
		}
		return l;
	}

	static Map<String, Object> cartLine(Map<String, Object> me, String goodsId, String specId) {
		for (Map<String, Object> c : store().where("carts", "member_id", me.get("member_id")))
			if (Store.eq(c.get("goods_id"), goodsId) && Store.eq(c.get("spec_id"), specId))
				return c;
		return null;
	}

	static Map<String, Object> collect(Map<String, Object> me, Object goodsId) {
		for (Map<String, Object> c : store().where("goods_collects", "member_id", me.get("member_id")))
			if (Store.eq(c.get("goods_id"), goodsId))
				return c;
		return null;
	}

	static Map<String, Object> address(Map<String, Object> me, String id) {
		Map<String, Object> a = store().one("addresses", "address_id", id);
		return a == null || !Store.eq(a.get("member_id"), me.get("member_id")) ? null : a;
	}

	static void setDefault(Map<String, Object> me, Map<String, Object> a) {
		for (Map<String, Object> o : store().where("addresses", "member_id", me.get("member_id")))
			o.put("is_default", o == a ? "1" : "0");
	}

	static List<Map<String, Object>> shakesToday(Map<String, Object> me) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : store().where("shake_logs", "member_id", me.get("member_id")))
			if (Store.str(s.get("jp_time")).startsWith(Store.now().substring(0, 10)))
				l.add(s);
		return l;
	}

	static double shipping(double amount) {
		return amount >= FREE_SHIPPING ? 0 : SHIPPING;
	}

	/** Yuan as shown: "56.00". */
	static String money(double d) {
		return String.format("%.2f", d);
	}
}

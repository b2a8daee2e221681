/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * Account endpoints: login, third-party login, register, password reset, session probe, member info, SMS codes,
 * version, areas, notices, location; the help and agreement pages the app opens in its web view (plain HTML).
 */
package standin.server;

import static standin.server.BackendServer.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MemberApi {
	/** SMS codes "sent", by phone. */
	static final Map<String, String> codes = new HashMap<String, String>();
	static final Random random = new Random();

	static void register() {
		on("/BookMis/app/login", q -> {
			Map<String, Object> m = store().one("members", "account", q.get("account"));
			if (m == null || q.get("password").isEmpty() || !Store.eq(m.get("password"), q.get("password")))
				return fail("账号或密码错误");
			return loggedIn(q, m, "登录成功");
		});
		on("/BookMis/app/tlogin", q -> {
			String col = bindColumn(q.get("type"));
			if (col == null || q.get("token").isEmpty())
				return fail("不支持的登录方式");
			Map<String, Object> m = store().one("members", col, q.get("token"));
			if (m != null)
				return loggedIn(q, m, "登录成功");
			// not registered: the session remembers the platform account for the register that follows
			Map<String, Object> s = q.newSession();
			s.clear();
			s.put("tlogin_type", q.get("type"));
			s.put("tlogin_token", q.get("token"));
			return ok("请完善资料", "unreg", "1");
		});
		on("/BookMis/app/online", q -> ok("", "online", q.memberOrNull() != null));
		on("/BookMis/app/logout", q -> {
			q.member();
			q.session().clear();
			return ok("已退出登录");
		});
		// guests get login:false (PersonInfoCell shows its login prompt), not 401
		on("/BookMis/app/member", q -> {
			Map<String, Object> m = q.memberOrNull();
			if (m == null)
				return ok("", "login", false, "info", Store.map());
			boolean safe = !Store.str(m.get("account")).isEmpty() && !Store.str(m.get("password")).isEmpty();
			return ok("", "login", true, "issafe", safe ? 1 : 0, "info", Store.info(m));
		});
		on("/BookMis/app/member/info", q -> {
			Map<String, Object> m = store().one("members", "member_id", q.get("member_id"));
			if (m == null)
				return fail("用户不存在");
			List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> gm : store().where("group_members", "member_id", m.get("member_id"))) {
				Map<String, Object> g = store().one("groups", "group_id", gm.get("group_id"));
				if (g != null)
					groups.add(Store.pick(g, "group_id", "group_name", "group_avatar"));
			}
			return ok("", "info", Store.info(m), "groups", groups, "loc", Store.map("update_time", Store.str(m.get("loc_time")),
					"member_lat", m.get("member_lat"), "member_lon", m.get("member_lon")));
		});
		on("/BookMis/app/smCode", q -> {
			String to = q.get("to");
			if (!to.matches("1\\d{10}"))
				return fail("请输入正确的手机号");
			boolean known = store().one("members", "account", to) != null;
			if ("1".equals(q.get("check")) && known)
				return fail("该手机号已注册");
			if ("0".equals(q.get("check")) && !known)
				return fail("该手机号未注册");
			return sendCode(to);
		});
		// the session remembers the verified phone for the register that follows
		on("/BookMis/app/valid", q -> {
			if (!checkCode(q.get("account"), q.get("code")))
				return fail("验证码错误");
			q.newSession().put("phone", q.get("account"));
			return ok("验证成功");
		});
		// phone bind, change and verify: a code for any phone, registered or not
		on("/BookMis/app/smCodeEver", q -> {
			if (!q.get("to").matches("1\\d{10}"))
				return fail("请输入正确的手机号");
			return sendCode(q.get("to"));
		});
		// the last step of registering: the phone that /valid checked, or the platform account that /tlogin met
		on("/BookMis/app/register", q -> {
			Map<String, Object> s = q.session();
			String phone = s == null ? "" : Store.str(s.get("phone"));
			String type = s == null ? "" : Store.str(s.get("tlogin_type"));
			if (phone.isEmpty() && bindColumn(type) == null)
				return fail("请先验证手机号");
			if (q.get("name").trim().isEmpty() || q.get("password").length() < 6)
				return fail("请输入昵称和6位以上的密码");
			if (!phone.isEmpty() && store().one("members", "account", phone) != null)
				return fail("该手机号已注册");
			String id = store().nextId("members", "member_id");
			List<String> image = q.files("image");
			Map<String, Object> m = Store.map("member_id", id, "account", phone, "password", q.get("password"),
					"part", "1".equals(q.get("part")) ? "1" : "0", "qq_bind", "0", "wx_bind", "0", "sina_bind", "0",
					"member_name", q.get("name").trim(), "member_avatar", image.isEmpty() ? "/files/avatar_blue.png" : image.get(0),
					"member_sex", q.get("sex"), "user_enshrinemyteacher", q.get("user_enshrinemyteacher"), "seqi_phone", phone,
					"member_level", 1, "member_gold", 0, "member_rmb", 0, "member_points", 0, "add_time", Store.now());
			String to = phone;
			if (phone.isEmpty()) {
				to = Store.str(s.get("tlogin_token"));
				m.put(bindColumn(type), to);
			}
			store().t("members").add(m);
			return loggedIn(q, m, "注册成功", "to", to);
		});
		on("/BookMis/app/repassword", q -> {
			Map<String, Object> m = store().one("members", "account", q.get("account"));
			if (m == null)
				return fail("该手机号未注册");
			if (q.get("password").length() < 6)
				return fail("请输入6位以上的密码");
			if (!checkCode(q.get("account"), q.get("code")))
				return fail("验证码错误");
			m.put("password", q.get("password"));
			return ok("密码修改成功");
		});
		// help, rule and agreement pages (table pages: tag, page (the .jsp name), title, text)
		on("/BookMis/app/at", q -> webPage(store().one("pages", "tag", q.get("tag"))));
		for (Map<String, Object> p : store().t("pages"))
			if (!Store.str(p.get("page")).isEmpty())
				on("/Seqi/helpcentre/" + p.get("page"), q -> webPage(p));
		on("/BookMis/app/version", q -> okAll("", store().obj("version")));
		on("/BookMis/app/area", q -> ok("", "rows", store().t("areas")));
		on("/BookMis/app/pusher/logmix", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : store().t("pushes"))
				if (Store.eq(p.get("member_id"), q.get("member_id")) || Store.eq(p.get("member_id"), "0"))
					rows.add(p);
			return ok("", "rows", page(q, Store.newestFirst(rows, "push_time")));
		});
		on("/BookMis/app/tb/member/location", q -> {
			Map<String, Object> m = q.member();
			String lat = q.get("latitude"), lon = q.get("longitude");
			if (Store.num(lat) == 0 || Store.num(lon) == 0)
				return fail("位置无效");
			m.put("member_lat", Store.num(lat));
			m.put("member_lon", Store.num(lon));
			m.put("loc_time", Store.now());
			return ok("位置已更新");
		});
	}

	/** A page as HTML (BackendServer sends the "html" answer as text/html). */
	static Map<String, Object> webPage(Map<String, Object> p) {
		if (p == null)
			return Store.map("html", "<html><body><p>页面不存在</p></body></html>");
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + p.get("title") + "</title></head><body><h3>"
				+ p.get("title") + "</h3>");
		for (String para : Store.str(p.get("text")).split("\n"))
			b.append("<p>").append(para).append("</p>");
		return Store.map("html", b.append("</body></html>").toString());
	}

	/** Login type (qq, wechat, sina) -> the member column holding that platform's user id. */
	static String bindColumn(String type) {
		return "qq".equals(type) ? "qq_bind" : "wechat".equals(type) ? "wx_bind" : "sina".equals(type) ? "sina_bind" : null;
	}

	/** Starts the member's session (cookie) and answers uid + im_token (+ the key, value pairs more). */
	static Map<String, Object> loggedIn(Req q, Map<String, Object> m, String msg, Object... more) {
		Map<String, Object> s = q.newSession();
		s.clear();
		s.put("member_id", m.get("member_id"));
		Map<String, Object> body = Store.map(more);
		body.put("uid", m.get("member_id"));
		body.put("im_token", "im-" + Store.str(m.get("member_id")));
		return okAll(msg, body);
	}

	/** The SMS service: keeps the code and prints it to the log. */
	static Map<String, Object> sendCode(String to) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(to, code);
		System.out.println("SMS to=" + to + " code=" + code);
		return ok("验证码已发送");
	}

	/** True once for the code last sent to the phone. */
	static boolean checkCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(codes.get(phone)))
			return false;
		codes.remove(phone);
		return true;
	}
}

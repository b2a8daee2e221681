/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * Account endpoints: login, third-party login, session probe, member info, SMS codes, version, areas, notices, location.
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
			return loggedIn(q, m);
		});
		on("/BookMis/app/tlogin", q -> {
			String col = bindColumn(q.get("type"));
			if (col == null || q.get("token").isEmpty())
				return fail("不支持的登录方式");
			Map<String, Object> m = store().one("members", col, q.get("token"));
			if (m != null)
				return loggedIn(q, m);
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

	/** Login type (qq, wechat, sina) -> the member column holding that platform's user id. */
	static String bindColumn(String type) {
		return "qq".equals(type) ? "qq_bind" : "wechat".equals(type) ? "wx_bind" : "sina".equals(type) ? "sina_bind" : null;
	}

	/** Starts the member's session (cookie) and answers uid + im_token. */
	static Map<String, Object> loggedIn(Req q, Map<String, Object> m) {
		Map<String, Object> s = q.newSession();
		s.clear();
		s.put("member_id", m.get("member_id"));
		return ok("登录成功", "uid", m.get("member_id"), "im_token", "im-" + Store.str(m.get("member_id")));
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

/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * The personal centre: profile columns, phone and account security, money and gifts, notices, teachers followed, help, feedback.
 */
package standin.server;

import static standin.server.BackendServer.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonalApi {
	/** Smallest withdrawal: yuan of the cash balance, 奇币 of a 奇币 cash-out. */
	static final long CASH_MINI = 10, GOLD_CASH_MINI = 100;
	/** 奇币 per yuan when 奇币 are cashed out. */
	static final long GOLD_PER_YUAN = 10;

	static void register() {
		// ---- the cash balance (member_rmb, yuan): student and teacher purse ----
		on("/BookMis/app/rmb/sum", q -> ok("", "rmbNum", Store.str(q.member().get("member_rmb"))));
		on("/BookMis/app/Rmb/sum", q -> {
			Map<String, Object> m = q.member();
			double income30 = 0, income = 0;
			long since = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
			for (Map<String, Object> l : store().where("rmb_logs", "member_id", m.get("member_id")))
				if ("+".equals(l.get("rmb_type"))) {
					income += Store.num(l.get("rmb_number"));
					if (Store.millis(l.get("add_time")) >= since)
						income30 += Store.num(l.get("rmb_number"));
				}
			return ok("", "rmbNum", Store.str(m.get("member_rmb")), "income30", yuan(income30), "rmbext", yuan(income));
		});
		on("/BookMis/app/rmb/log", q -> ok("", "rows",
				page(q, Store.newestFirst(store().where("rmb_logs", "member_id", q.member().get("member_id")), "add_time"))));
		on("/BookMis/app/cash/info", q -> ok("", "goldnum", (long) Store.num(q.member().get("member_rmb")), "cash_mini", CASH_MINI));
		// withdrawal of cash to Alipay: part 0 student, 1 teacher; taken from the balance at once, paid out later
		on("/BookMis/app/cash", q -> {
			Map<String, Object> m = q.member();
			String error = payee(q);
			if (error != null)
				return fail(error);
			double num = Store.num(q.get("num"));
			if (num < CASH_MINI)
				return fail("最小提现金额为" + CASH_MINI + "元");
			if (num > Store.num(m.get("member_rmb")))
				return fail("现金余额不足");
			store().rmb(m, -num, "提现到支付宝");
			store().t("withdrawals").add(Store.map("member_id", m.get("member_id"), "num", num, "ali_acc", q.get("ali_acc"),
					"phone", q.get("phone"), "real_name", q.get("real_name"), "part", q.get("part"), "add_time", Store.now(), "status", 0));
			return ok("提现申请已提交");
		});
		// ---- 奇币 cash-out (member_gold -> yuan at GOLD_PER_YUAN) and its log ----
		on("/BookMis/app/auth/cash/info", q -> ok("", "member_gold", Store.str(q.member().get("member_gold")), "cash_mini", GOLD_CASH_MINI));
		on("/BookMis/app/auth/cash", q -> {
			Map<String, Object> m = q.member();
			String error = payee(q);
			if (error != null)
				return fail(error);
			long num = (long) Store.num(q.get("num"));
			if (num < GOLD_CASH_MINI || !q.get("num").trim().matches("\\d+"))
				return fail("最小提现奇币为" + GOLD_CASH_MINI);
			if (num > Store.num(m.get("member_gold")))
				return fail("奇币不足");
			store().gold(m, -num, "奇币提现");
			store().t("cash_logs").add(Store.map("member_id", m.get("member_id"), "member_cash_sn", "C" + System.currentTimeMillis(),
					"cash_gold_num", num, "cash_pay", yuan((double) num / GOLD_PER_YUAN), "cash_status", 0, "ali_acc", q.get("ali_acc"),
					"phone", q.get("phone"), "real_name", q.get("real_name"), "add_time", Store.now()));
			return ok("提现申请已提交");
		});
		on("/BookMis/app/auth/cash/log", q -> ok("", "rows",
				page(q, Store.newestFirst(store().where("cash_logs", "member_id", q.member().get("member_id")), "add_time"))));

		// ---- follows between members (member_follows: member_id follows follow_member_id) ----
		on("/BookMis/app/member/following", q -> ok("", "rows", page(q, follows(q.get("member_id"), "member_id", "follow_member_id"))));
		on("/BookMis/app/member/follower", q -> ok("", "rows", page(q, follows(q.get("member_id"), "follow_member_id", "member_id"))));

		// ---- customer service: the members listed in the table cs ----
		on("/BookMis/app/cs", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : store().t("cs")) {
				Map<String, Object> m = store().one("members", "member_id", c.get("member_id"));
				if (m != null)
					rows.add(Store.pick(m, "member_id", "member_name", "member_avatar"));
			}
			return ok("", "rows", rows);
		});
	}

	/** The Alipay payee fields of a withdrawal: the first missing one's tip, or null. */
	static String payee(Req q) {
		if (q.get("ali_acc").trim().isEmpty())
			return "请输入支付宝账号";
		if (q.get("phone").trim().isEmpty())
			return "请输入手机号";
		if (q.get("real_name").trim().isEmpty())
			return "请输入支付宝认证姓名";
		return null;
	}

	static String yuan(double v) {
		return Store.str(Math.round(v * 100) / 100.0);
	}

	/** Members linked to id in member_follows (newest link first): where key = id, the members under other. */
	static List<Map<String, Object>> follows(String id, String key, String other) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : Store.newestFirst(store().where("member_follows", key, id), "add_time")) {
			Map<String, Object> m = store().one("members", "member_id", f.get(other));
			if (m != null)
				rows.add(Store.pick(m, "member_id", "member_name", "member_sex", "member_age", "member_level", "member_sign", "member_avatar"));
		}
		return rows;
	}
}

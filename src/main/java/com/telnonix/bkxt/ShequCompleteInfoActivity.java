/*
 * Each override feeds one setting to the inherited completion flow. The agreement URLs are built
 * at call time from Ants.HOST() plus a tag query, and openHome lands on ShequActivity.
 */
package com.telnonix.bkxt;

import com.telnonix.ants.Ants;

/**
 * 注册(社区)：完善信息，昵称、密码、性别、邀请码、头像；成功后进入社区首页。
 * 与学生的完善信息同一页面，只是不传 part、协议链接不同
 */
public class ShequCompleteInfoActivity extends MemberCompleteInfoActivity {

	@Override
	protected String userAgreementUrl() {
		return Ants.HOST() + "/BookMis/app/at?tag=用户协议";
	}

	@Override
	protected String rechargeAgreementUrl() {
		return Ants.HOST() + "/BookMis/app/at?tag=充值协议";
	}

	@Override
	protected String part() {
		return null;
	}

	@Override
	protected void openHome() {
		startActivity(ShequActivity.class);
	}
}

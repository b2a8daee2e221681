package com.telnonix.bkxt;

/**
 * 意见反馈(客服中心)：与个人中心的意见反馈相同
 */
public class AppFeedbackActivity extends PersonalRequestActivity {

}

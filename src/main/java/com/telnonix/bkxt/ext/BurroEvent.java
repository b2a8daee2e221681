/*
 * Event codes plus an optional payload that senders post on the EventBus and receivers tell apart
 * with getCode, as JPushReceiver does with APPLY_CHANGE, NOTICE_RECEIVED, COURSE_STATE_CHANGE,
 * OPEN_COURSE_SURE and PUSH_NAV. The constants are plain ints matched by value, not by their order
 * in the class.
 */
package com.telnonix.bkxt.ext;

public class BurroEvent {

	public static final int LOG_IN_OUT = 100;
	public static final int MEMBER_BASIC = 200;
	public static final int MEMBER_PROFILE = 300;

	public static final int TOPIC_CHANGE = 400;
	public static final int FOLLOW_BAR_CHANGE = 500;

	public static final int REPLY_CHANGE = 600;

	public static final int TO_SHOP = 700;
	public static final int CART_GOODS_NUM_CHANGE = 800;
	public static final int CART_GOODS_CHANGE = 850;
	public static final int CART_GOODS_SELECT_CHANGE = 900;
	public static final int CART_NOTIFY_NUM = 1000;

	public static final int DISCOVER_INDEX = 1100;

	public static final int UNREAD_IM_MSG = 1200;
	public static final int IM_LOG_IN_OUT = 1300;

	public static final int GROUP_CHANGE = 1400;
	public static final int DT_CHANGE = 1500;

	public static final int CACHE_CLEAR = 1600;

	/**
	 * Posted by JPushReceiver with the opened notification's extra string as its payload.
	 */
	public static final int PUSH_NAV = 1700;
	public static final int NOTICE_RECEIVED = 1800;
	public static final int BIND_PHONE = 1900;

	public static final int NOTICE_REPLY_1 = 2000;
	public static final int NOTICE_REPLY_2 = 2100;

	public static final int ADDR_CHANGE = 2200;
	public static final int ADDR_SELECTED = 2300;
	public static final int COLLECT_CHANGE = 2400;
	public static final int DT_REPLY = 2700;

	public static final int ORDER_CHANGE = 2600;

	public static final int GOLD_CHANHE = 2800;
	public static final int HD_CHANHE = 2900;

	public static final int LXR_INDEX = 3000;

	public static final int TO_GROUP = 3200;
	public static final int AT_GROUP = 3300;
	public static final int LOC_CHANGE = 3400;
	/**
	 * Posted by JPushReceiver for push messages whose tag starts with "_group".
	 */
	public static final int APPLY_CHANGE = 3500;

	public static final int GM_SELECT = 3600;

	public static final int APPLY_NUM_CHANGE = 3700;
	public static final int GIFT_NUM_CHANGE = 3800;

	public static final int FOLLOW_CHANGE = 3100;

	public static final int COURSE_INDEX = 4000;

	public static final int COURSE_INDEX_TWO = 4001;

	public static final int PAGER_STATE_CHANGE = 4015;
	public static final int COURSE_STATE_CHANGE = 4002;

	public static final int CANCEL_ORDER = 4006;
	public static final int COURSE_STATE = 4005;

	public static final int DELETE_COURSE = 4008;

	/**
	 * Posted by JPushReceiver at once when a received notification's extra has "1" at index 12.
	 */
	public static final int OPEN_COURSE_SURE = 4010;
	public static final int CHANGE_JIEKOU_DATA = 4011;
	public static final int GOTO_FRAGMENT = 4012;
	public static final int CHANGE_COURSE_TIME = 4015;
	public static final int CHANGE_TEACHER_COURSE_TIME = 4016;
	public static final int CANCEL_COURSE = 4020;
	public static final int FOCUS_TEACHER_CHANGE = 4030;
	public static final int UPDATE_COURSE = 5000;
	public static final int TEACHER_REPLY_NOTNULL = 5100;
	public static final int STUDENT_REPLY_NOTNULL = 5200;
	public static final int EXIT_SYSTEM_INFO = 5300;
	public static final int CHANGE_RZZX_STATE = 4018;
	public static final int MESSAGE_INDEX = 4100;

	/**
	 * Defaults to 0, which none of the constants above use.
	 */
	private int code = 0;
	/**
	 * Stays null for events built with the one-argument factory or constructor.
	 */
	private Object assign;

	/**
	 * Shorthand for an event without payload; each call makes a new instance.
	 */
	public static BurroEvent event(int code) {
		return new BurroEvent(code);
	}

	public static BurroEvent event(int code, Object assign) {
		return new BurroEvent(code, assign);
	}

	public BurroEvent(int code, Object assign) {
		super();
		this.code = code;
		this.assign = assign;
	}

	public int getCode() {
		return code;
	}

	public BurroEvent(int code) {
		this(code, null);
	}

	/**
	 * The cast is unchecked, so the caller's target type decides. A mismatched type fails with
	 * ClassCastException where the result is assigned, and a missing payload comes back as null.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getAssign() {
		return (T) assign;
	}

	/**
	 * Lets the payload be replaced after the event is built.
	 */
	public void setAssign(Object assign) {
		this.assign = assign;
	}

}

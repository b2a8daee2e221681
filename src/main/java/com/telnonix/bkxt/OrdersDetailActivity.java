/*
 * Loads one student order by the "id" extra and lets the student act on it. setDetailData fetches
 * the order and fills the views, and it stores teacherId and subjectString for the contact button
 * and the cancel notification. onClick routes the three buttons: contact opens a chat with the
 * teacher, pay posts the order, and cancel asks for confirmation first. Both pay and cancel post a
 * CANCEL_ORDER event on success so order lists reload, and then the screen closes.
 */
package com.telnonix.bkxt;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.BitmapGet;
import com.telnonix.ants.tool.BitmapResponse;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.im.Ims;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

/**
 * 学生的订单详情：待付款时可付款，待付款、已付款时可取消
 */
public class OrdersDetailActivity extends TelnonixToolbarActivityTwo {

	private TextView ordersState, teacherName, grade, subject, studyWay,
			startTime, courseHour, danjia, totalPay, ordersCount,
			submitOrdersTime, contactNow, payButton, cancelButton;

	private ImageView teacherAvatar;

	/**
	 * 订单id
	 */
	private String ordersId;
	/**
	 * 请求成功后才有值
	 */
	private String teacherId, subjectString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_detail);
		setToolBarText("订单详情");
		// ordersId is read once here and sent as "id" by the detail, pay and cancel requests;
		// without the extra it stays null.
		ordersId = getIntent().getStringExtra("id");

		initView();
		setDetailData();
	}

	private void initView() {
		ordersState = (TextView) findViewById(R.id.activity_orders_detail_tv_state);
		teacherAvatar = (ImageView) findViewById(R.id.activity_orders_detail_iv_avatar);
		teacherName = (TextView) findViewById(R.id.activity_orders_detail_tv_name);
		grade = (TextView) findViewById(R.id.activity_orders_detail_tv_grade);
		subject = (TextView) findViewById(R.id.activity_orders_detail_tv_subject);
		studyWay = (TextView) findViewById(R.id.activity_orders_detail_tv_studyWay);
		startTime = (TextView) findViewById(R.id.activity_orders_detail_tv_time);
		courseHour = (TextView) findViewById(R.id.activity_orders_detail_tv_courseTime);
		danjia = (TextView) findViewById(R.id.activity_orders_detail_tv_price);
		totalPay = (TextView) findViewById(R.id.activity_orders_detail_tv_total);
		ordersCount = (TextView) findViewById(R.id.activity_orders_detail_tv_num);
		submitOrdersTime = (TextView) findViewById(R.id.activity_orders_detail_tv_orderTime);
		contactNow = (TextView) findViewById(R.id.activity_orders_detail_tv_contact);
		contactNow.setOnClickListener(this); // 联系老师
		payButton = (TextView) findViewById(R.id.activity_orders_detail_tv_pay);
		payButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.activity_orders_detail_tv_cancel);
		cancelButton.setOnClickListener(this);
	}

	private void setDetailData() {
		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/Seqi/student_select_xiangqing.ohtml");
		// The order state is read from the server rather than from a cached copy, because it
		// decides which buttons appear.
		antsGet.setReadCache(false);
		antsGet.param("id", ordersId);
		antsGet.setProgress(new PostProgress(this, null));
		antsGet.setResponse(new JsonResponse() {

			@Override
			public void onRequestSuccess(Request request, Record result) {
				Record record = result.getRecord("rows");

				String state = record.getString("status");
				ordersState.setText(state);
				// 待付款可付款，待付款、已付款可取消
				payButton.setVisibility("待付款".equals(state) ? View.VISIBLE : View.GONE);
				// For example, a state of 已付款 hides the pay button and keeps cancel, and any state
				// other than the two named here hides both buttons.
				cancelButton.setVisibility("待付款".equals(state) || "已付款".equals(state) ? View.VISIBLE : View.GONE);

				injectBitmapWithUrl(teacherAvatar, record.getString("teacherurl"),
						R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
				teacherName.setText(record.getString("teachername"));
				grade.setText(record.getString("grade"));
				subjectString = record.getString("subject");
				subject.setText(subjectString);
				studyWay.setText(record.getString("shangkeway"));
				String startTimeString = record.getString("subject_time");
				startTime.setText(Strings.isBlank(startTimeString) ? "未选择上课时间" : startTimeString);
				courseHour.setText(record.getString("hour"));
				danjia.setText(record.getString("danjia"));
				totalPay.setText(record.getString("cost"));
				ordersCount.setText(record.getString("id"));
				submitOrdersTime.setText(record.getString("time"));
				// teacherId and subjectString keep the values from this reply; the contact button
				// and the cancel notification read them later.
				teacherId = record.getString("teacherid");
			}

			// A failed load leaves the views with their layout defaults and shows no tip.
			@Override
			public void onRequestFailure(Request request, Throwable error) {

			}
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_orders_detail_tv_contact:
			// Opens the chat with the teacher id taken from the loaded order.
			Ims.toConversation(this, teacherId, null);
			break;
		case R.id.activity_orders_detail_tv_pay:
			payOrders();
			break;
		case R.id.activity_orders_detail_tv_cancel:
			confirm("确定取消该订单？", new OnBtnClickL() {
				@Override
				public void onBtnClick(BaseDialog<?> dialog) {
					// The dialog's confirm button dismisses it and only then starts cancelOrders;
					// cancelling the dialog sends nothing.
					dialog.dismiss();
					cancelOrders();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 付款
	 */
	private void payOrders() {
		AntsPost antsPost = new AntsPost();
		antsPost.setUrl("/BookMis/app/payorder");
		antsPost.param("id", ordersId);
		antsPost.setProgress(new PostProgress(this, "付款中...", payButton));
		antsPost.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean success, String msg, Record data, Record bodyRecord) {
				// The server message is shown whether the payment succeeded or not.
				tips(msg);
				if (success) {
					// 刷新我的订单
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.CANCEL_ORDER));
					// The order id is passed to the success page under the "course_id" key, and
					// finish then closes this detail screen.
					startActivity(PaySuccessActivity.class, "course_id", ordersId);
					finish();
				}
			}
		});
		antsPost.setAntsQueue(antsQueue());
		antsPost.request();
	}

	/**
	 * 取消订单，成功后通知老师
	 */
	private void cancelOrders() {
		// Runs two requests in sequence: the cancel itself, then a push request that tells both
		// sides, sent only if the cancel succeeds.
		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/Seqi/teacher_deleteyiduiyi_dingdan.ohtml");
		antsGet.setReadCache(false);
		antsGet.param("id", ordersId);
		// liyou carries a fixed reason text that marks the cancel as made by the student.
		antsGet.param("liyou", "学生取消订单");
		antsGet.setProgress(new PostProgress(this, null));
		antsGet.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean success, String msg, Record data, Record bodyRecord) {
				if (success) {
					tips("订单已取消");
					// 刷新我的订单
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.CANCEL_ORDER));

					AntsGet antsGet = new AntsGet();
					antsGet.setUrl("/BookMis/app/pusher/orderCancelByS");
					antsGet.setReadCache(false);
					antsGet.param("teacher_id", teacherId);
					// student_id is the current member from UserService, and teacher_id is the one
					// stored by the detail load.
					antsGet.param("student_id", UserService.service(OrdersDetailActivity.this).getMemberId());
					// With subject 数学 the student text reads 你已取消了"数学"课程的订单; dataT is the matching
					// text for the teacher.
					antsGet.param("dataS", String.format("你已取消了\"%s\"课程的订单", subjectString));
					antsGet.param("dataT", String.format("学生取消了\"%s\"课程的订单", subjectString));
					antsGet.setResponse(new BurroPostResponse() {

						@Override
						public void process(boolean success, String msg, Record data, Record bodyRecord) {
							// The screen closes once the push request answers, whatever success
							// flag it reports.
							finish();
						}
					});
					antsGet.setAntsQueue(antsQueue());
					antsGet.request();
				} else {
					// A failed cancel only shows the server message and leaves the screen open.
					tips(msg);
				}
			}
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();
	}

	/**
	 * 异步设置图片
	 */
	public void injectBitmapWithUrl(ImageView view, String path,
			int defalutResId, int loadAnim) {
		// Shows the default image first, or clears the view when no positive resource id is given,
		// so the view does not keep an old picture while loading.
		if (defalutResId > 0) {
			view.setImageResource(defalutResId);
		} else {
			view.setImageResource(0);
		}
		// Any earlier loader kept in the view's tag is destroyed so it does not stay bound to this
		// view; the new loader is stored in the same tag below.
		BitmapGet bitmapGet = (BitmapGet) view.getTag();
		if (bitmapGet != null) {
			bitmapGet.destroy();
		}
		// A blank path stops here and leaves the default image in place.
		if (!Strings.isBlank(path)) {
			BitmapResponse bitmapResponse = new BitmapResponse();
			bitmapResponse.setDefaultImage(defalutResId);
			bitmapResponse.setView(view);
			bitmapResponse.setLoadAnim(loadAnim);

			bitmapGet = new BitmapGet(bitmapResponse);
			bitmapGet.setDelayLoad(100);
			bitmapGet.setAntsQueue(antsQueue());
			bitmapGet.setUrl(path);
			view.setTag(bitmapGet);
			// A bitmap already in memory is shown at once; otherwise the delayed request loads it
			// through the activity queue.
			Bitmap bitmap = bitmapGet.memeryGet();
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			} else {
				bitmapGet.request();
			}
		}
	}
}

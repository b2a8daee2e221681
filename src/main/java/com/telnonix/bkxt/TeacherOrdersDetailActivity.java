/*
 * Loads one order's details from the server using the "orders_id" intent extra and fills the page
 * with them. From this page the teacher can message the student, dial the student, or cancel the
 * order. onCreate binds every view in initView before setDetailData sends its request, because the
 * response callback writes straight into those views. The success callback also stores the
 * student's phone, the student id, the course name and the teacher name in fields that onClick and
 * cancelOrders read later; until it has run, those fields are null. Cancelling goes through a
 * dialog that sets reasonString, then cancelOrders sends the cancel request. On success it sends a
 * second request for the notifications, and only when that also succeeds does the page post a
 * change event and close.
 */
package com.telnonix.bkxt;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.BitmapGet;
import com.telnonix.ants.tool.BitmapResponse;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.MyRadioGroup;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.im.Ims;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

/**
 * 我的订单详情
 */
public class TeacherOrdersDetailActivity extends TelnonixToolbarActivityTwo {
	/**
	 * Views bound once in initView; the detail response callback and the click handlers both
	 * depend on them being set first.
	 */
	private TextView ordersState, contactNow, callTelePhone, grade, subject,
			studyWay, contactNum, startTime, courseHour, danjia, totalPay,
			ordersCount, submitOrdersTime, cancelButton;

	private ImageView studentAvatar, wxImage, qqImage, yyImage;

	private TextView studentName;

	/**
	 * Values copied from the detail response for later use by the click handlers and cancelOrders;
	 * reasonString is filled by the cancel dialog instead.
	 */
	private String studentTelePhone,// 学生的电话
			ordersStateString,// 订单状态
			studentId,// 学生的id
			courseNameString,// 课程名字
			reasonString,// 取消原因
			teacherName;// 教师名字
	/**
	 * Rebuilt on every tap of the cancel button, so each dialog starts with no option chosen and
	 * an empty note.
	 */
	private Dialog cancelDialog;
	private View cancelView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_orders_detail);
		setToolBarText("订单详情");

		initView();
		// Must run after initView, because the asynchronous callback writes into the views
		// initView binds.
		setDetailData();
	}

	private void setDetailData() {

		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/Seqi/teacher_select_xiangqing.ohtml");
		// The launching intent must carry extras with "orders_id"; getExtras() returns null when
		// an intent has none.
		antsGet.param("id", getIntent().getExtras().getString("orders_id"));
		antsGet.setProgress(new PostProgress(this, null));
		antsGet.setResponse(new JsonResponse() {

			@Override
			public void onRequestSuccess(Request request, Record result) {
				// Every field of the order sits under the "rows" record of the response.
				Record record = result.getRecord("rows");

				ordersStateString = record.getString("status");
				if (!Strings.isBlank(ordersStateString)) {

					ordersState.setText(ordersStateString);

					// Cancelling is enabled only for the unpaid and paid statuses; any other
					// non-blank status greys the button and makes it unclickable.
					if ("待付款".equals(ordersStateString)
							|| "已付款".equals(ordersStateString)) {
						cancelButton
								.setBackgroundResource(R.drawable.textview_background_gold);
						cancelButton.setTextColor(Color.WHITE);
						cancelButton.setClickable(true);
					} else {
						cancelButton
								.setBackgroundResource(R.drawable.textview_background_gray);
						cancelButton.setTextColor(Color.parseColor("#666666"));
						cancelButton.setClickable(false);
					}
					
				}// 状态

				// Shows the default avatar at once, then loads the remote image with the rotating
				// load animation.
				injectBitmapWithUrl(studentAvatar,
						record.getString("touxiangurl"),
						R.drawable.ic_default_member_avatar,
						R.anim.telnonix_rolate_45);

				String studentNameString = record.getString("studentname");
				if (!Strings.isBlank(studentNameString)) {
					studentName.setText(studentNameString);
				}// 学生名字

				String gradeString = record.getString("grade");
				if (!Strings.isBlank(gradeString)) {
					grade.setText(gradeString);
				}// 年级

				String subjectString = record.getString("subject");
				if (!Strings.isBlank(subjectString)) {
					subject.setText(subjectString);
				}// 科目

				String studyWayString = record.getString("shangkeway");
				if (!Strings.isBlank(studyWayString)) {

					// These are three independent checks rather than else-if, so the last match
					// wins: a value containing both "QQ" and "YY" ends up showing the YY label and
					// icon. A value that matches none of them leaves the label and icons as the
					// layout set them.
					if (studyWayString.contains("QQ")) {
						studyWay.setText("QQ号");
						qqImage.setVisibility(View.VISIBLE);
						wxImage.setVisibility(View.GONE);
						yyImage.setVisibility(View.GONE);
					}

					if (studyWayString.contains("微信")) {
						studyWay.setText("微信号");
						wxImage.setVisibility(View.VISIBLE);
						qqImage.setVisibility(View.GONE);
						yyImage.setVisibility(View.GONE);
					}

					if (studyWayString.contains("YY")) {
						studyWay.setText("YY号");
						yyImage.setVisibility(View.VISIBLE);
						qqImage.setVisibility(View.GONE);
						wxImage.setVisibility(View.GONE);

					}
				}// 上课方式

				// Unlike most fields here, a blank value gets explanatory text instead of leaving
				// the layout default.
				String contactNumString = record.getString("studentaccountname");
				if (!Strings.isBlank(contactNumString)) {
					contactNum.setText(contactNumString);
				} else {
					contactNum.setText("学生未填写联系方式");
				}// 学生上课的账号

				String startTimeString = record.getString("subject_time");
				if (!Strings.isBlank(startTimeString)) {
					startTime.setText(startTimeString);
				} else {
					startTime.setText("学生未选择上课时间");
				}// 预约时间

				String courseHourString = record.getString("hour");
				if (!Strings.isBlank(courseHourString)) {
					courseHour.setText(courseHourString);
				}// 课时

				String danjiaString = record.getString("danjia");
				if (!Strings.isBlank(danjiaString)) {
					danjia.setText(danjiaString);
				}// 单价

				String totalPayString = record.getString("cost");
				if (!Strings.isBlank(totalPayString)) {
					totalPay.setText(totalPayString);
				}// 总费

				String ordersCountString = record.getString("id");
				if (!Strings.isBlank(ordersCountString)) {
					ordersCount.setText(ordersCountString);
				}// id

				String submitOrdersString = record.getString("time");
				if (!Strings.isBlank(submitOrdersString)) {
					submitOrdersTime.setText(submitOrdersString);
				}// 提交时间

				// Read by the dial button and placed in the teacher's cancel notice; it may be
				// null if the response lacks it.
				studentTelePhone = record.getString("seqi_phone");// 学生电话

				// Used as the conversation target and as the push recipient when the order is
				// cancelled.
				studentId = record.getString("studentid");// 学生id

				courseNameString = record.getString("subject_name");// 课程名字

				teacherName = record.getString("teachername");
			}

			// Failures are ignored, so the views keep their layout defaults and the stored fields
			// stay null.
			@Override
			public void onRequestFailure(Request request, Throwable error) {

			}
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();

	}

	private void initView() {
		ordersState = (TextView) findViewById(R.id.activity_teacher_orders_detail_tv_state);
		studentAvatar = (ImageView) findViewById(R.id.activity_teacher_orders_detail_iv_avatar);
		studentName = (TextView) findViewById(R.id.activity_teacher_orders_detail_tv_name);
		contactNow = (TextView) findViewById(R.id.activity_teacher_orders_detail_tv_contact);
		contactNow.setOnClickListener(this); // 联系学生
		callTelePhone = (TextView) findViewById(R.id.activity_teacher_orders_detail_tv_telephone);
		callTelePhone.setOnClickListener(this); // 拨打电话
		grade = (TextView) findViewById(R.id.activity_teacher_orders_detail_tv_grade);
		subject = (TextView) findViewById(R.id.activity_teacher_orders_detail_tv_subject);
		qqImage = (ImageView) findViewById(R.id.activity_teacher_orders_detail_iv_qqshipin);
		wxImage = (ImageView) findViewById(R.id.activity_teacher_orders_detail_iv_wxshipin);
		yyImage = (ImageView) findViewById(R.id.activity_teacher_orders_detail_iv_yyshipin);
		studyWay = (TextView) findViewById(R.id.activity_teacher_orders_detail_tv_contactName);
		contactNum = (TextView) findViewById(R.id.activity_teacher_orders_detail_tv_contactNum);
		startTime = (TextView) findViewById(R.id.activity_teacher_orders_detail_tv_time);
		courseHour = (TextView) findViewById(R.id.activity_teacher_orders_detail_tv_courseTime);
		danjia = (TextView) findViewById(R.id.activity_teacher_orders_detail_tv_price);
		totalPay = (TextView) findViewById(R.id.activity_teacher_orders_detail_tv_total);
		ordersCount = (TextView) findViewById(R.id.activity_teacher_orders_detail_tv_num);
		submitOrdersTime = (TextView) findViewById(R.id.activity_teacher_orders_detail_tv_orderTime);
		cancelButton = (TextView) findViewById(R.id.activity_teacher_orders_detail_tv_cancel);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_teacher_orders_detail_tv_contact:
			// Opens the chat with studentId, which is still null if the detail request has not
			// succeeded.
			Ims.toConversation(this, studentId, null);
			break;
		case R.id.activity_teacher_orders_detail_tv_telephone:

			// Nothing happens until a non-blank phone number has arrived in the detail response.
			if (!Strings.isBlank(studentTelePhone)) {

				// ACTION_DIAL only opens the dialer with the number filled in, so the user still
				// has to start the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ studentTelePhone));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
			break;
		case R.id.activity_teacher_orders_detail_tv_cancel:
			// 取消订单
			showCancelOrderDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出取消订单dialog
	 */
	private void showCancelOrderDialog() {

		cancelDialog = new Dialog(this, R.style.myDialog);
		cancelView = LayoutInflater.from(this).inflate(
				R.layout.dialog_teacher_cancel_course, null);

		// This local shadows the cancelButton field; it is the dialog's own dismiss button.
		TextView cancelButton = (TextView) cancelView
				.findViewById(R.id.dialog_teacher_cancel_course_tv_cancel);

		TextView sureButton = (TextView) cancelView
				.findViewById(R.id.dialog_teacher_cancel_course_tv_sure);

		TextView title = (TextView) cancelView
				.findViewById(R.id.dialog_teacher_cancel_course_tv_title);
		title.setText("取消订单");

		final EditText mEditText = (EditText) cancelView
				.findViewById(R.id.dialog_teacher_cancel_course_et);
		mEditText.setHint("取消订单说明");

		// radioButton
		final RadioButton radioButton1 = (RadioButton) cancelView
				.findViewById(R.id.dialog_teacher_cancel_course_rb1);

		final RadioButton radioButton2 = (RadioButton) cancelView
				.findViewById(R.id.dialog_teacher_cancel_course_rb2);

		final RadioButton radioButton3 = (RadioButton) cancelView
				.findViewById(R.id.dialog_teacher_cancel_course_rb3);

		final RadioButton radioButton4 = (RadioButton) cancelView
				.findViewById(R.id.dialog_teacher_cancel_course_rb4);

		ImageView mImageView = (ImageView) cancelView
				.findViewById(R.id.dialog_teacher_cancel_course_iv_cancel);
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelDialog.dismiss();
			}
		});
		// Dismissing through the image or this button leaves reasonString as it was; no request is
		// sent.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelDialog.dismiss();
			}
		});

		// The confirm button does not dismiss the dialog itself. Closing depends on the activity
		// finishing after both requests succeed.
		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 其他原因需读取确认时输入的说明
				if (radioButton4.isChecked()) {
					reasonString = String.format("%s原因：%s", radioButton4
							.getText().toString(), mEditText
							.getEditableText().toString().trim());
				}
				cancelOrders(); // 取消订单
			}
		});

		MyRadioGroup mGroup = (MyRadioGroup) cancelView
				.findViewById(R.id.dialog_teacher_cancel_course_mrg);
		mGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {

				// Only option 4 shows the note field; options 1 to 3 hide it and use the radio
				// button's own text as the reason.
				if (checkedId == R.id.dialog_teacher_cancel_course_rb4) {
					mEditText.setVisibility(View.VISIBLE);
					reasonString = String.format("%s原因：%s", radioButton4
							.getText().toString(), mEditText
							.getEditableText().toString().trim());
				} else if (checkedId == R.id.dialog_teacher_cancel_course_rb1) {
					mEditText.setVisibility(View.GONE);
					reasonString = radioButton1.getText().toString();

				} else if (checkedId == R.id.dialog_teacher_cancel_course_rb2) {
					mEditText.setVisibility(View.GONE);
					reasonString = radioButton2.getText().toString();

				} else if (checkedId == R.id.dialog_teacher_cancel_course_rb3) {
					mEditText.setVisibility(View.GONE);
					reasonString = radioButton3.getText().toString();

				}
			}
		});

		// The window is centred with its padding removed and sized to wrap the inflated layout.
		cancelDialog.setContentView(cancelView);
		Window dialogWindow = cancelDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		cancelDialog.show();

	}

	/**
	 * 取消订单
	 */
	private void cancelOrders() {

		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/Seqi/teacher_deleteyiduiyi_dingdan.ohtml");
		antsGet.param("id", getIntent().getExtras().getString("orders_id"));
		// Sends whatever reasonString holds at confirm time, which can be null or the previous
		// dialog's choice.
		antsGet.param("liyou", reasonString);
		antsGet.setProgress(new PostProgress(this, null));
		antsGet.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean success, String msg, Record data,
					Record bodyRecord) {
				// The notifications are sent only after the server confirms the cancellation; on
				// failure nothing further happens here.
				if (success) {
					// 系统发送通知给课程删掉的学生
					String studentNameString = studentName.getText()
							.toString();
					UserService userService = UserService
							.service(TeacherOrdersDetailActivity.this);
					// Values come from the fields and views filled by the detail request. For
					// course "Math" and hours text "2", this gives
					// "你已取消了<name>（电话：<phone>）的\"Math\"课程（在线授课，2小时）".
					String teacherMessage = String
							.format("你已取消了%s（电话：%s）的\"%s\"课程（在线授课，%s小时）",
									studentNameString, studentTelePhone,
									courseNameString, courseHour.getText()
											.toString());
					String studentMessage = String.format("%s老师取消了\"%s\"课程",
							teacherName, courseNameString);

					// This request sets no progress indicator, unlike the other two requests in
					// this class.
					AntsGet antsGet = new AntsGet();
					antsGet.setUrl("/BookMis/app/pusher/orderCancelByT");
					antsGet.param("teacher_id", userService.getMemberId());
					antsGet.param("student_id", studentId);
					antsGet.param("dataS", studentMessage);
					antsGet.param("dataT", teacherMessage);

					antsGet.setResponse(new BurroPostResponse() {

						@Override
						public void process(boolean success, String msg,
								Record data, Record bodyRecord) {
							// Only a successful push shows the tip, notifies the order list and
							// closes the page. If the push fails, the order stays cancelled on the
							// server but this page remains open.
							if (success) {
								tips("订单已取消");
								// 发送通知到我的订单刷新数据
								EventBus.getDefault().post(BurroEvent.event(BurroEvent.COURSE_STATE_CHANGE));
								finish();
							}
						}
					});
					antsGet.setAntsQueue(antsQueue());
					antsGet.request();

				}
			}
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();

	}

	/**
	 * 异步设置图片
	 * 
	 * @param view
	 *            控件
	 * @param path
	 *            图片的url
	 * @param defalutResId
	 *            图片加载前的默认图片 如果小于等于0 则代表不设置本地图片
	 * @param loadAnim
	 *            图片加载中的动画
	 */
	public void injectBitmapWithUrl(ImageView view, String path,
			int defalutResId, int loadAnim) {

		// A non-positive id clears the image with resource 0 instead of showing a placeholder.
		if (defalutResId > 0) {
			view.setImageResource(defalutResId);
		} else {
			view.setImageResource(0);
		}

		// The view's tag holds the BitmapGet from an earlier call on the same view; it is
		// destroyed before a new one is created.
		BitmapGet bitmapGet = (BitmapGet) view.getTag();
		if (bitmapGet != null) {
			bitmapGet.destroy();
		}

		// A blank path leaves only the placeholder set above.
		if (!Strings.isBlank(path)) {

			if (antsQueue() == null) {
				throw new RuntimeException("!!!! injectbitmap kid");
			}

			BitmapResponse bitmapResponse = new BitmapResponse();
			bitmapResponse.setDefaultImage(defalutResId);
			bitmapResponse.setView(view);
			bitmapResponse.setLoadAnim(loadAnim);

			bitmapGet = new BitmapGet(bitmapResponse);
			bitmapGet.setDelayLoad(100);
			bitmapGet.setAntsQueue(antsQueue());
			bitmapGet.setUrl(path);
			// Stored on the view so the next call on this view can find it and destroy it.
			view.setTag(bitmapGet);

			// 如果内存中已经存在了位图
			Bitmap bitmap = bitmapGet.memeryGet();
			// A bitmap already in memory is shown at once and no network request is made.
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			} else {
				bitmapGet.request();
			}
		}
	}
}

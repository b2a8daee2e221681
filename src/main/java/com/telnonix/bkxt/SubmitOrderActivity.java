/*
 * Books a one-to-one course with a teacher in three server steps. loadCourses adds one radio
 * button per course, and picking one sets course and shows only the lesson ways that course
 * offers. The first click on submit validates the form and creates the order, which stores
 * orderId, locks the form and goes straight on to loadOrder. loadOrder shows the total and the
 * balance in a confirm dialog, and its OK button runs payOrder. Because orderId stays set, later
 * clicks skip creating the order and reopen the payment confirmation.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Forms;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.nutz.lang.Strings;

/**
 * 预约老师（"teacher_id"）的一对一课程：选课程、上课方式、填联系方式和课时，提交订单后从余额付款，
 * 成功后打开支付成功界面。订单提交后表单不能再改，未付款的订单也可在我的订单中付款
 */
public class SubmitOrderActivity extends TelnonixToolbarActivityTwo {

	@Gum(resId = R.id.activity_submit_order_iv_avatar)
	ImageView teacherAvatar;
	@Gum(resId = R.id.activity_submit_order_tv_name)
	TextView teacherName;
	@Gum(resId = R.id.activity_submit_order_rg_course)
	RadioGroup courseGroup;
	@Gum(resId = R.id.activity_submit_order_rg_way)
	RadioGroup wayGroup;
	@Gum(resId = R.id.activity_submit_order_rb_qq)
	RadioButton qqButton;
	@Gum(resId = R.id.activity_submit_order_rb_wx)
	RadioButton wxButton;
	@Gum(resId = R.id.activity_submit_order_rb_yy)
	RadioButton yyButton;
	@Gum(resId = R.id.activity_submit_order_et_account)
	EditText account;
	@Gum(resId = R.id.activity_submit_order_et_hour)
	EditText hour;
	@Gum(resId = R.id.activity_submit_order_bt_submit)
	Button submit;

	private String teacherId;
	/**
	 * Courses in the order the server lists them; each radio button's tag is its index in this
	 * list.
	 */
	private List<Record> courses = new ArrayList<Record>();
	/**
	 * 选中的课程，未选为null
	 */
	private Record course;
	/**
	 * 订单提交成功后才有值
	 */
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order);
		setToolBarText("预约课程");
		teacherId = getIntent().getStringExtra("teacher_id");
		courseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The null check covers a checkedId that no child carries, such as -1 when nothing
				// is checked.
				View view = group.findViewById(checkedId);
				if (view != null) {
					// The tag holds the index set in loadCourses, so courses must not be replaced
					// without also rebuilding the buttons.
					selectCourse(courses.get((Integer) view.getTag()));
				}
			}
		});
		submit.setOnClickListener(this);
		loadCourses();
	}

	/**
	 * 老师和老师开设的课程
	 */
	private void loadCourses() {
		AntsGet antsGet = new AntsGet();
		antsGet.setRefresh(true);
		antsGet.setUrl("/Seqi/indentadd1.ohtml");
		antsGet.param("teacher_id", teacherId);
		antsGet.setProgress(new PostProgress(this, null));
		antsGet.setResponse(new JsonResponse() {

			@Override
			public void onRequestSuccess(Request request, Record t) {
				teacherName.setText(t.getString("teachername"));
				RecordViewHolder.injectGlideBitmapWithUrl(teacherAvatar, t.getString("teacherurl"), R.drawable.ic_default_member_avatar);
				List<Record> rows = t.getRecordList("rows");
				// A missing "rows" becomes an empty list, so no buttons are added and the tip
				// below is shown.
				courses = rows == null ? new ArrayList<Record>() : rows;
				// Old buttons are removed first so that a reload does not list the same courses
				// twice.
				courseGroup.removeAllViews();
				for (int i = 0; i < courses.size(); i++) {
					Record record = courses.get(i);
					RadioButton button = new RadioButton(SubmitOrderActivity.this);
					// RadioGroup can keep a single check only if its buttons have distinct ids;
					// generated ids also avoid clashing with the layout's own ids.
					button.setId(View.generateViewId());
					button.setTag(i);
					// For example, name A, grade B, subject C and price 80 give the label "A  B C
					// ￥80/课时".
					button.setText(String.format("%s  %s %s  ￥%s/课时", record.getString("teacher_subject_name"),
							record.getString("grade"), record.getString("subject"), record.getString("price")));
					courseGroup.addView(button);
				}
				if (courses.isEmpty()) {
					tips("该老师还没有开设课程");
				}
			}

			@Override
			public void onRequestFailure(Request request, Throwable t) {
				tips("加载数据失败");
			}
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();
	}

	/**
	 * 只显示该课程提供的上课方式
	 */
	private void selectCourse(Record record) {
		course = record;
		// Cleared so that a way chosen for the previous course, which may now be hidden, is not
		// sent with the new one.
		wayGroup.clearCheck();
		// If the course record's "qq", "wx" or "yy" value is blank, that way is hidden.
		qqButton.setVisibility(Strings.isBlank(record.getString("qq")) ? View.GONE : View.VISIBLE);
		wxButton.setVisibility(Strings.isBlank(record.getString("wx")) ? View.GONE : View.VISIBLE);
		yyButton.setVisibility(Strings.isBlank(record.getString("yy")) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_submit_order_bt_submit:
			// The order is created only once; after that the same button only reopens the payment.
			if (orderId == null) {
				submitOrder();
			} else {
				loadOrder();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		if (course == null) {
			tips("请选择课程");
			return;
		}
		int wayId = wayGroup.getCheckedRadioButtonId();
		if (wayId == -1) {
			tips("请选择上课方式");
			return;
		}
		// The way is sent as the button's label and is also used in the tip, so a button labelled
		// X gives "请填写您的X号".
		String way = ((RadioButton) findViewById(wayId)).getText().toString();
		String accountString = account.getEditableText().toString().trim();
		if (Strings.isBlank(accountString)) {
			tips("请填写您的" + way + "号");
			return;
		}
		String hourString = hour.getEditableText().toString().trim();
		// Only whole numbers from 1 up with no leading zero pass: "3" and "12" are accepted, while
		// "0", "03" and "1.5" are refused.
		if (Forms.disValid(hourString, "^[1-9]\\d*$")) {
			tips("请输入课时");
			return;
		}
		AntsGet antsGet = new AntsGet();
		antsGet.setReadCache(false);
		antsGet.setUrl("/Seqi/indentadds.ohtml");
		antsGet.param("studentid", UserService.service(this).getMemberId());
		antsGet.param("teacherid", teacherId);
		antsGet.param("subject_id", course.getString("id"));
		antsGet.param("shangkeway", way);
		antsGet.param("studentaccountname", accountString);
		antsGet.param("hour", hourString);
		antsGet.setProgress(new PostProgress(this, "提交中...", submit));
		antsGet.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean success, String msg, Record data, Record body) {
				if (success) {
					// Set before lockForm and loadOrder, since loadOrder sends it as "id" and
					// onClick relies on it to switch the button to paying.
					orderId = data.getString("id");
					// 刷新我的订单
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.CANCEL_ORDER));
					// The order now exists on the server, so editing the form would no longer
					// change it.
					lockForm();
					submit.setText("立即付款");
					loadOrder();
				} else {
					tips(msg);
				}
			}
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();
	}

	private void lockForm() {
		for (int i = 0; i < courseGroup.getChildCount(); i++) {
			courseGroup.getChildAt(i).setEnabled(false);
		}
		for (int i = 0; i < wayGroup.getChildCount(); i++) {
			wayGroup.getChildAt(i).setEnabled(false);
		}
		account.setEnabled(false);
		hour.setEnabled(false);
	}

	/**
	 * 订单总价和余额，确认后付款
	 */
	private void loadOrder() {
		AntsGet antsGet = new AntsGet();
		antsGet.setReadCache(false);
		antsGet.setUrl("/Seqi/indentadd2.ohtml");
		antsGet.param("id", orderId);
		antsGet.setProgress(new PostProgress(this, submit));
		antsGet.setResponse(new JsonResponse() {

			@Override
			public void onRequestSuccess(Request request, Record t) {
				Record record = t.getRecord("rows");
				// Both amounts are shown exactly as the server sends them; nothing is calculated
				// here.
				confirm(String.format("订单总价：￥%s\n账户余额：￥%s\n确定使用余额付款？", record.getString("cost"),
						record.getString("rmbNum")), new OnBtnClickL() {

					@Override
					public void onBtnClick(BaseDialog<?> dialog) {
						dialog.dismiss();
						payOrder();
					}
				});
			}

			@Override
			public void onRequestFailure(Request request, Throwable t) {
				tips("加载数据失败");
			}
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();
	}

	/**
	 * 付款
	 */
	private void payOrder() {
		AntsPost antsPost = new AntsPost();
		antsPost.setUrl("/BookMis/app/payorder");
		antsPost.param("id", orderId);
		antsPost.setProgress(new PostProgress(this, "付款中...", submit));
		antsPost.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean success, String msg, Record data, Record body) {
				// On failure the screen stays open with orderId set, so the next click runs
				// loadOrder again and payment can be retried.
				tips(msg);
				if (success) {
					// 刷新我的订单
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.CANCEL_ORDER));
					// The order id is passed to PaySuccessActivity under the key "course_id".
					startActivity(PaySuccessActivity.class, "course_id", orderId);
					finish();
				}
			}
		});
		antsPost.setAntsQueue(antsQueue());
		antsPost.request();
	}
}

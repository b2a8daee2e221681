/*
 * Screen for creating a one-to-one course. It gathers a name, price, description, a
 * grade-and-subject choice from a three-level picker, and teaching methods returned by a second
 * screen. onCreate must call initView before setData, because setData configures the picker that
 * initView creates. On submit, submitCourse checks the fields and sends them as one GET request.
 * On success it posts an update event and, after a one-second delay, opens the course management
 * screen and closes this one.
 */
package com.telnonix.bkxt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.pickerview.OptionsPickerView;
import com.telnonix.pickerview.bean.PickerViewData;
import com.telnonix.pickerview.bean.ProvinceBean;
import com.telnonix.pickerview.model.IPickerViewData;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

import org.nutz.lang.Strings;

public class OpenCourseOneActivity extends TelnonixToolbarActivityTwo {

	/**
	 * Request code for TeacherStudyWayActivity; onClick starts it and onActivityResult matches the
	 * reply by this value.
	 */
	private static final int REQUEST_CODE_3 = 3;
	// 各项控件资源
	private TextView subjectText;// 学科选择控件
	private TextView studyWay;// 授课方式
	
	// 布局资源
	private RelativeLayout nameLayout;// 课程名称
	private RelativeLayout priceLayout;// 价格
	private RelativeLayout subjectLayout;// 学科
	private RelativeLayout studyWayLayout;// 授课方式
	
	private TextView publish;
	// 课程各项内容
	private EditText courseName;//课程名称
	private EditText coursePrice;//课程价格
	private EditText courseContent;//课程内容
	
	/**
	 * Filled from the input fields only when submitCourse runs.
	 */
	private String courseNameString;//课程名称
	private String priceNameString;//课程价格
	/**
	 * Stays null until onActivityResult receives data, so the blank check in submitCourse blocks
	 * submission until a teaching method is picked.
	 */
	private String wayNameString;//授课方式
	
	/**
	 * Set by submitCourse from split index 0 of the picker text, for example "初中" from "初中>初二>数学".
	 */
	private String gradeString1;//年级
	/**
	 * Split index 2 of the picker text. The split order depends on how onOptionsSelect joins the
	 * three columns.
	 */
	private String subjectString1;//学科名称
	/**
	 * Split index 1 of the picker text.
	 */
	private String gradeDetailString1;//具体年级
	//三种授课方式的值
	private String qqStr;
	/**
	 * Like qqStr and yyStr, holds the returned value with its first five characters removed, or ""
	 * when nothing was returned. Sent as the qq, wx and yy parameters.
	 */
	private String wxStr;
	private String yyStr;
	
	// 三级联动数据
	private ArrayList<ProvinceBean> options1Items = new ArrayList<ProvinceBean>();
	/**
	 * Indexed by first-column position. Entry i lists the second-column choices for options1Items
	 * entry i.
	 */
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
	/**
	 * Indexed [first][second]. The list at options3Items[i] must have as many entries as
	 * options2Items[i], or the lookup in onOptionsSelect goes out of range.
	 */
	private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<ArrayList<ArrayList<IPickerViewData>>>();

	// 自定义控件
	OptionsPickerView pvOptions;

	/**
	 * Hidden when a picker choice is confirmed.
	 */
	View vMasker;

	//价格输入栏控制栏
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Clears the price field only when its whole content is "0". Typing "0" gives an empty
			// field, while "10" or "05" are kept, so a leading zero is stopped only as the first
			// character.
			String text = s.toString();
			if (s.toString().length() == 1 && text.equals("0")) {
				s.clear();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any reply with this request code and non-null data is applied, whatever the result code.
		switch (requestCode) {
		case REQUEST_CODE_3:
			if (data == null) {
				break;
			}
			// The label shown to the user joins all three raw extras with single spaces.
			wayNameString = data.getStringExtra("qqName") + " " + data.getStringExtra("wxName") + " " + data.getStringExtra("yyName");
			String qqName = data.getStringExtra("qqName");
			if(!"".equals(qqName)){
				// A non-empty extra keeps only the characters from index 5 onward. For a
				// 9-character value, the last 4 characters remain.
				qqStr = qqName.substring(5, qqName.length());
			}else{
				qqStr = "";
			}
			String wxName = data.getStringExtra("wxName");
			if(!"".equals(wxName)){
				wxStr = wxName.substring(5, wxName.length());
			}else{
				wxStr = "";
			}
			String yyName = data.getStringExtra("yyName");
			if(!"".equals(yyName)){
				yyStr = yyName.substring(5, yyName.length());
			}else{
				yyStr = "";
			}
			// Showing the label also gives the study-way text a value, as later code expects.
			studyWay.setText(wayNameString);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView and setData both look up views, so the content view has to be set first.
		super.setContentView(R.layout.activity_open_course_one);
		super.setToolBarText("开设一对一课程");
		initView();
		setData();
	}

	//页面ui设置
	private void setData() {
		// Picker positions follow list order, not the first constructor number. Position 2 is the
		// entry numbered 3 and position 3 is the entry numbered 2.
		options1Items.add(new ProvinceBean(0, "小学", "小学生", ""));
		options1Items.add(new ProvinceBean(1, "初中", "初中生", ""));
		options1Items.add(new ProvinceBean(3, "高中", "高中生", ""));
		options1Items.add(new ProvinceBean(2, "艺术", "艺术生", ""));

		ArrayList<String> option2Items_01 = new ArrayList<String>();
		option2Items_01.add("一年级");
		option2Items_01.add("二年级");
		option2Items_01.add("三年级");
		option2Items_01.add("四年级");
		option2Items_01.add("五年级");
		option2Items_01.add("六年级");
		ArrayList<String> options2Items_02 = new ArrayList<>();
		options2Items_02.add("初一");
		options2Items_02.add("初二");
		options2Items_02.add("初三");
		ArrayList<String> options2Items_03 = new ArrayList<>();
		options2Items_03.add("高一");
		options2Items_03.add("高二");
		options2Items_03.add("高三");
		ArrayList<String> options2Items_04 = new ArrayList<>();
		options2Items_04.add("音乐");
		options2Items_04.add("美术");
		options2Items_04.add("摄影");

		// Entries are added in the same order as options1Items, so index i here belongs to
		// first-column entry i.
		options2Items.add(option2Items_01);
		options2Items.add(options2Items_02);
		options2Items.add(options2Items_03);
		options2Items.add(options2Items_04);

		ArrayList<ArrayList<IPickerViewData>> options3Items_01 = new ArrayList<ArrayList<IPickerViewData>>();
		ArrayList<ArrayList<IPickerViewData>> options3Items_02 = new ArrayList<ArrayList<IPickerViewData>>();
		ArrayList<ArrayList<IPickerViewData>> options3Items_03 = new ArrayList<ArrayList<IPickerViewData>>();
		ArrayList<ArrayList<IPickerViewData>> options3Items_04 = new ArrayList<ArrayList<IPickerViewData>>();


		ArrayList<IPickerViewData> options3Item_01_01 = new ArrayList<IPickerViewData>();
		options3Item_01_01.add(new PickerViewData("作业辅导"));
		options3Item_01_01.add(new PickerViewData("语文"));
		options3Item_01_01.add(new PickerViewData("数学"));
		options3Item_01_01.add(new PickerViewData("英语"));
		options3Item_01_01.add(new PickerViewData("奥数"));
		options3Item_01_01.add(new PickerViewData("口语"));
		options3Items_01.add(options3Item_01_01);

		ArrayList<IPickerViewData> options3Item_01_02 = new ArrayList<IPickerViewData>();
		options3Item_01_02.add(new PickerViewData("作业辅导"));
		options3Item_01_02.add(new PickerViewData("语文"));
		options3Item_01_02.add(new PickerViewData("数学"));
		options3Item_01_02.add(new PickerViewData("英语"));
		options3Item_01_02.add(new PickerViewData("奥数"));
		options3Item_01_02.add(new PickerViewData("口语"));
		options3Items_01.add(options3Item_01_02);

		ArrayList<IPickerViewData> options3Item_01_03 = new ArrayList<IPickerViewData>();
		options3Item_01_03.add(new PickerViewData("作业辅导"));
		options3Item_01_03.add(new PickerViewData("语文"));
		options3Item_01_03.add(new PickerViewData("数学"));
		options3Item_01_03.add(new PickerViewData("英语"));
		options3Item_01_03.add(new PickerViewData("奥数"));
		options3Item_01_03.add(new PickerViewData("口语"));
		options3Items_01.add(options3Item_01_03);

		ArrayList<IPickerViewData> options3Item_01_04 = new ArrayList<IPickerViewData>();
		options3Item_01_04.add(new PickerViewData("作业辅导"));
		options3Item_01_04.add(new PickerViewData("语文"));
		options3Item_01_04.add(new PickerViewData("数学"));
		options3Item_01_04.add(new PickerViewData("英语"));
		options3Item_01_04.add(new PickerViewData("奥数"));
		options3Item_01_04.add(new PickerViewData("口语"));
		options3Items_01.add(options3Item_01_04);

		ArrayList<IPickerViewData> options3Item_01_05 = new ArrayList<IPickerViewData>();
		options3Item_01_05.add(new PickerViewData("作业辅导"));
		options3Item_01_05.add(new PickerViewData("语文"));
		options3Item_01_05.add(new PickerViewData("数学"));
		options3Item_01_05.add(new PickerViewData("英语"));
		options3Item_01_05.add(new PickerViewData("奥数"));
		options3Item_01_05.add(new PickerViewData("口语"));
		options3Items_01.add(options3Item_01_05);

		// The sixth-grade list has the same items as the earlier grades, but homework tutoring
		// moves from first to fifth place.
		ArrayList<IPickerViewData> options3Item_01_06 = new ArrayList<IPickerViewData>();
		options3Item_01_06.add(new PickerViewData("语文"));
		options3Item_01_06.add(new PickerViewData("数学"));
		options3Item_01_06.add(new PickerViewData("英语"));
		options3Item_01_06.add(new PickerViewData("奥数"));
		options3Item_01_06.add(new PickerViewData("作业辅导"));
		options3Item_01_06.add(new PickerViewData("口语"));
		options3Items_01.add(options3Item_01_06);

		// ======================================================

		ArrayList<IPickerViewData> options3Item_02_01 = new ArrayList<IPickerViewData>();
		options3Item_02_01.add(new PickerViewData("语文"));
		options3Item_02_01.add(new PickerViewData("数学"));
		options3Item_02_01.add(new PickerViewData("英语"));
		options3Item_02_01.add(new PickerViewData("物理"));
		options3Item_02_01.add(new PickerViewData("化学"));
		options3Item_02_01.add(new PickerViewData("生物"));
		options3Item_02_01.add(new PickerViewData("奥数"));
		options3Item_02_01.add(new PickerViewData("口语"));
		options3Items_02.add(options3Item_02_01);

		ArrayList<IPickerViewData> options3Item_02_02 = new ArrayList<IPickerViewData>();
		options3Item_02_02.add(new PickerViewData("语文"));
		options3Item_02_02.add(new PickerViewData("数学"));
		options3Item_02_02.add(new PickerViewData("英语"));
		options3Item_02_02.add(new PickerViewData("物理"));
		options3Item_02_02.add(new PickerViewData("化学"));
		options3Item_02_02.add(new PickerViewData("生物"));
		options3Item_02_02.add(new PickerViewData("奥数"));
		options3Item_02_02.add(new PickerViewData("口语"));
		options3Items_02.add(options3Item_02_02);

		ArrayList<IPickerViewData> options3Item_02_03 = new ArrayList<IPickerViewData>();
		options3Item_02_03.add(new PickerViewData("语文"));
		options3Item_02_03.add(new PickerViewData("数学"));
		options3Item_02_03.add(new PickerViewData("英语"));
		options3Item_02_03.add(new PickerViewData("物理"));
		options3Item_02_03.add(new PickerViewData("化学"));
		options3Item_02_03.add(new PickerViewData("生物"));
		options3Item_02_03.add(new PickerViewData("奥数"));
		options3Item_02_03.add(new PickerViewData("口语"));
		options3Items_02.add(options3Item_02_03);

		// ======================================================

		ArrayList<IPickerViewData> options3Item_03_01 = new ArrayList<IPickerViewData>();
		options3Item_03_01.add(new PickerViewData("语文"));
		options3Item_03_01.add(new PickerViewData("数学"));
		options3Item_03_01.add(new PickerViewData("英语"));
		options3Item_03_01.add(new PickerViewData("物理"));
		options3Item_03_01.add(new PickerViewData("化学"));
		options3Item_03_01.add(new PickerViewData("生物"));
		options3Item_03_01.add(new PickerViewData("文综"));
		options3Item_03_01.add(new PickerViewData("理综"));
		options3Items_03.add(options3Item_03_01);

		ArrayList<IPickerViewData> options3Item_03_02 = new ArrayList<IPickerViewData>();
		options3Item_03_02.add(new PickerViewData("语文"));
		options3Item_03_02.add(new PickerViewData("数学"));
		options3Item_03_02.add(new PickerViewData("英语"));
		options3Item_03_02.add(new PickerViewData("物理"));
		options3Item_03_02.add(new PickerViewData("化学"));
		options3Item_03_02.add(new PickerViewData("生物"));
		options3Item_03_02.add(new PickerViewData("文综"));
		options3Item_03_02.add(new PickerViewData("理综"));
		options3Items_03.add(options3Item_03_02);

		ArrayList<IPickerViewData> options3Item_03_03 = new ArrayList<IPickerViewData>();
		options3Item_03_03.add(new PickerViewData("语文"));
		options3Item_03_03.add(new PickerViewData("数学"));
		options3Item_03_03.add(new PickerViewData("英语"));
		options3Item_03_03.add(new PickerViewData("物理"));
		options3Item_03_03.add(new PickerViewData("化学"));
		options3Item_03_03.add(new PickerViewData("生物"));
		options3Item_03_03.add(new PickerViewData("文综"));
		options3Item_03_03.add(new PickerViewData("理综"));
		options3Items_03.add(options3Item_03_03);

		// ======================================================

		ArrayList<IPickerViewData> options3Item_04_01 = new ArrayList<IPickerViewData>();
		options3Item_04_01.add(new PickerViewData("钢琴"));
		options3Item_04_01.add(new PickerViewData("小提琴"));
		options3Item_04_01.add(new PickerViewData("古筝"));
		options3Items_04.add(options3Item_04_01);

		ArrayList<IPickerViewData> options3Item_04_02 = new ArrayList<IPickerViewData>();
		options3Item_04_02.add(new PickerViewData("素描"));
		options3Item_04_02.add(new PickerViewData("国画"));
		options3Item_04_02.add(new PickerViewData("油画"));
		options3Items_04.add(options3Item_04_02);

		ArrayList<IPickerViewData> options3Item_04_03 = new ArrayList<IPickerViewData>();
		options3Item_04_03.add(new PickerViewData("新闻摄影"));
		options3Item_04_03.add(new PickerViewData("婚纱摄影"));
		options3Item_04_03.add(new PickerViewData("商业摄影"));
		options3Items_04.add(options3Item_04_03);

		// Added in the same order as options1Items and options2Items to keep the three levels
		// aligned.
		options3Items.add(options3Items_01);
		options3Items.add(options3Items_02);
		options3Items.add(options3Items_03);
		options3Items.add(options3Items_04);

		// The true argument links the columns, so the second and third wheels refill from these
		// lists when the first changes.
		pvOptions.setPicker(options1Items, options2Items, options3Items, true);
		pvOptions.setTitle("");
		// The first wheel is passed false and the other two true.
		pvOptions.setCyclic(false, true, true);
		// 设置默认选中的三级项目
		pvOptions.setSelectOptions(1, 1, 1);
		// 监听确定选择按钮
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// Joins the three chosen labels with ">", for example positions (2, 0, 6) give
				// "高中>高一>文综". submitCourse splits on ">" and depends on this exact three-part
				// order.
				String tx = options1Items.get(options1).getPickerViewText() + ">" + options2Items.get(options1).get(option2) + ">" + options3Items.get(options1).get(option2).get(options3).getPickerViewText();
				subjectText.setText(tx);
				vMasker.setVisibility(View.GONE);
			}
		});
		
		// Replaces the activity-wide listener set in initView, so taps on the subject row open the
		// picker instead of reaching onClick.
		subjectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Closes the keyboard opened for the name field so it does not cover the picker.
				imm.hideSoftInputFromWindow(courseName.getWindowToken(), 0);
				pvOptions.show();
			}
		});

	}

	//组件初始化
	private void initView() {
		nameLayout = (RelativeLayout) findViewById(R.id.activity_open_course_one_rl_courseName);
		nameLayout.setOnClickListener(this);
		nameLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Makes the row itself able to take focus and moves focus to it when touched.
				nameLayout.setFocusable(true);
				nameLayout.setFocusableInTouchMode(true);
				nameLayout.requestFocus();
				// Returning false lets the touch continue to normal click handling.
				return false;
			}
		});
		priceLayout = (RelativeLayout) findViewById(R.id.activity_open_course_one_rl_price);
		priceLayout.setOnClickListener(this);
		studyWayLayout = (RelativeLayout) findViewById(R.id.activity_open_course_one_rl_startWay);
		studyWayLayout.setOnClickListener(this);
		publish = (TextView) findViewById(R.id.activity_open_course_one_tv_submit);
		publish.setOnClickListener(this);
		
		courseName = (EditText) findViewById(R.id.activity_open_course_one_et_courseName);
		
		coursePrice = (EditText) findViewById(R.id.activity_open_course_one_et_coursePrice);
		coursePrice.addTextChangedListener(mTextWatcher);
		
		studyWay = (TextView) findViewById(R.id.activity_open_course_one_tv_startWay);
		courseContent = (EditText) findViewById(R.id.activity_open_course_one_et_courseInfo);
		subjectLayout = (RelativeLayout) findViewById(R.id.activity_open_course_one_rl_subject);
		subjectLayout.setOnClickListener(this);
		subjectText = (TextView) findViewById(R.id.activity_open_course_one_tv_subject);
		// 自定义控件
		pvOptions = new OptionsPickerView<>(OpenCourseOneActivity.this);
		vMasker = findViewById(R.id.vMasker);
	}
	//关闭软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With a focused view, the keyboard is hidden and the touch is consumed. Otherwise the
		// default handling decides.
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			imm.hideSoftInputFromInputMethod(getCurrentFocus().getWindowToken(), 0);
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first. Only the study-way row and the submit button
		// take action here; the name and price rows go to default.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.activity_open_course_one_rl_startWay:
				Intent intent3 = new Intent();
				intent3.setClass(OpenCourseOneActivity.this, TeacherStudyWayActivity.class);
				// The reply comes back through onActivityResult under REQUEST_CODE_3.
				startActivityForResult(intent3,REQUEST_CODE_3);
				break;
			case R.id.activity_open_course_one_tv_submit:
				submitCourse();
				break;
			default:
				break;
		}
	}

	/**
	 * Reads the form, checks the fields in a fixed order, and shows only the first missing item:
	 * name, then subject, then price, then teaching method. Only when all four are filled does it
	 * build and send the request.
	 */
	private void submitCourse() {
		String contentString = courseContent.getEditableText().toString().trim();
		courseNameString = courseName.getEditableText().toString().trim();
		priceNameString = coursePrice.getEditableText().toString().trim();
		String subjectString = subjectText.getText().toString();
		// Splitting happens only when subject text exists. Otherwise the three grade fields keep
		// their earlier values, but the blank-subject check below stops submission anyway.
		if(!Strings.isBlank(subjectString)){
			String[] array = subjectString.split(">");
			gradeString1 = array[0];
			subjectString1 = array[2];
			gradeDetailString1 = array[1];
		}
		if(Strings.isBlank(courseNameString)){
			tips("请填写课程名称");
		}else if(Strings.isBlank(subjectString)){
			tips("请选择学科");
		}else if(Strings.isBlank(priceNameString)){
			tips("请填写课程价格");
		}else if(Strings.isBlank(wayNameString)){
			tips("请填写授课方式");
		}else{
			Log.d("TAG", yyStr);
			UserService userService = UserService.service(OpenCourseOneActivity.this);
			AntsGet get = new AntsGet();
			get.setUrl("/Seqi/studentbegins_one.ohtml");
			get.param("teacher_subject_name", courseNameString);
			get.param("subject", subjectString1);
			get.param("grade", gradeDetailString1);
			get.param("subject_grade", gradeString1);
			get.param("price", priceNameString);
			// The member ID comes from the UserService for this activity.
			get.param("memberID", userService.getMemberId());
			get.param("subject_xiangxi", contentString);
			get.param("qq", qqStr);
			get.param("wx", wxStr);
			get.param("yy", yyStr);
			// Shows progress feedback through PostProgress while the request runs.
			get.setProgress(new PostProgress(OpenCourseOneActivity.this, null));
			get.setResponse(new JsonResponse() {
				@Override
				public void onRequestSuccess(Request request, Record result) {
					// The server's "m" field decides the outcome. Only the exact "课程已满" message
					// counts as the course limit; any other value is treated as success.
					String mString = result.getString("m");
					if("课程已满".equals(mString)){
						OpenCourseOneActivity.this.tips("最多开设两门课程");
					}else{
						OpenCourseOneActivity.this.tips("您的课程发布成功");
						// Tells other subscribers that the course list changed before this screen
						// closes.
						EventBus.getDefault().post(BurroEvent.event(BurroEvent.UPDATE_COURSE));
						// Waits 1000 ms so the success tip stays visible, then opens the
						// management screen and closes this one.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								startActivity(CourseAdiministarActivityTwo.class);
								finish();
							}
						}, 1000);
					}
				}

				@Override
				public void onRequestFailure(Request request, Throwable e) {
				}
			});
			// Runs the request on the queue provided by the base activity.
			get.setAntsQueue(antsQueue());
			get.request();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the picker is open, Back only closes the picker and the event is consumed.
		// Otherwise Back goes to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && pvOptions.isShowing()) {
			pvOptions.dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

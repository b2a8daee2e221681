/*
 * Collects the fields for a multi-person course from four child screens, plus a free-text
 * description, and submits them. Each row starts a child screen with its own request code.
 * onActivityResult stores the returned values in the String fields and shows only the one that
 * matches the request code. submitCourse checks that every field is filled, stopping at the first
 * blank one, then sends them with the member id and closes the screen on success.
 */
package com.telnonix.bkxt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;

import org.nutz.lang.Strings;

public class OpenCourseMoreActivity extends TelnonixToolbarActivityTwo {

	private RelativeLayout nameLayout;
	private RelativeLayout studyWayLayout;
	private RelativeLayout priceLayout;
	private RelativeLayout memberCountLayout;
	
	private TextView selectSubject;
	private TextView publish;
	private TextView courseName;
	private TextView studyWay;
	private TextView priceName;
	private TextView countName;
	
	private EditText courseContent;
	
	/**
	 * Values returned by the child screens. They stay null until the matching screen returns a
	 * result, which submitCourse treats as blank.
	 */
	private String courseNameString;
	private String wayNameString;
	private String priceNameString;
	private String countNameString;

	/**
	 * Only the account part of each contact entry, after its comma; these are the values sent as
	 * qq, wx and yy.
	 */
	private String qqStr;
	private String wxStr;
	private String yyStr;
	
	/**
	 * Each code identifies one child screen, so onActivityResult knows which label to update.
	 */
	private static final int REQUEST_CODE_1 = 1;
	private static final int REQUEST_CODE_2 = 2;
	private static final int REQUEST_CODE_3 = 3;
	private static final int REQUEST_CODE_4 = 4;
	
	/**
	 * All four child screens report here. Each sends only its own extras, so a result sets only the
	 * fields whose extras it carries; only the text for the matching request code is displayed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// returning without a result yields no data; a cancelled screen changes nothing
		if (data == null || resultCode != RESULT_OK)
			return;
		
		// Extras that are absent leave the earlier value untouched, so fields filled on other
		// screens survive this result.
		if (data.hasExtra("courseName"))
			courseNameString = data.getStringExtra("courseName");
		if (data.hasExtra("priceName"))
			priceNameString =data.getStringExtra("priceName");
		if (data.hasExtra("countNum"))
			countNameString = data.getStringExtra("countNum");
		
		// An empty value clears the stored contact. The separate qq/wx/yy fields (the account after
		// "label,") are what is sent to the server, not the joined display string.
		if (data.hasExtra("qqName")) {
		// Joins the three raw entries with spaces, and this joined string is what studyWay
		// displays.
		wayNameString = data.getStringExtra("qqName") + " " + data.getStringExtra("wxName") + " " + data.getStringExtra("yyName");
		String qq = data.getStringExtra("qqName");
		if(!"".equals(qq)){
			// If there is no comma, indexOf returns -1 and substring(0) keeps the whole string. So
			// "label,123" gives "123", and "123" stays "123".
			int index = qq.indexOf(",");
			qqStr= qq.substring(index + 1);
		}else{
			qqStr = "";
		}
		String wx = data.getStringExtra("wxName");
		if(!"".equals(wx)){
			int index = wx.indexOf(",");
			wxStr= wx.substring(index + 1);
		}else{
			wxStr = "";
		}
		
		String yy = data.getStringExtra("yyName");
		if(!"".equals(yy)){
			int index = yy.indexOf(",");
			yyStr= yy.substring(index + 1);
		}else{
			yyStr = "";
		}
		}
		
		// Stores values from any result but only redraws the label for the screen that was opened.
		// A screen that happened to send extra values would update the fields without changing
		// their labels.
		switch(requestCode){
		case REQUEST_CODE_1:
			courseName.setText(courseNameString);
			break;
		case REQUEST_CODE_2:
			studyWay.setText(wayNameString);
			break;
		case REQUEST_CODE_3:
			priceName.setText(priceNameString);
			break;
		case REQUEST_CODE_4:
			countName.setText(countNameString);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_course_more);
		setToolBarText("开设多人团课程");
		
		initView();
	}

	private void initView() {
		nameLayout = (RelativeLayout) findViewById(R.id.activity_open_course_more_rl_courseName);
		nameLayout.setOnClickListener(this);
		studyWayLayout = (RelativeLayout) findViewById(R.id.activity_open_course_more_rl_startWay);
		studyWayLayout.setOnClickListener(this);
		priceLayout  = (RelativeLayout) findViewById(R.id.activity_open_course_more_rl_price);
		priceLayout.setOnClickListener(this);
		memberCountLayout = (RelativeLayout) findViewById(R.id.activity_open_course_more_rl_memberCount);
		memberCountLayout.setOnClickListener(this);
		
		courseName = (TextView) findViewById(R.id.activity_open_course_more_tv_courseName);
		studyWay = (TextView) findViewById(R.id.activity_open_course_more_tv_startWay);
		priceName = (TextView) findViewById(R.id.activity_open_course_more_tv_price);
		countName = (TextView) findViewById(R.id.activity_open_course_more_tv_memberCount);
		
		publish = (TextView) findViewById(R.id.activity_open_course_more_tv_submit);
		publish.setOnClickListener(this);
		
		selectSubject = (TextView) findViewById(R.id.activity_open_course_more_tv_subject);
		selectSubject.setOnClickListener(this);
		courseContent = (EditText) findViewById(R.id.activity_open_course_more_et_content);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch(v.getId()){
		case R.id.activity_open_course_more_rl_courseName:
			intent = new Intent();
			intent.setClass(this, TeacherCourseNameActivity.class);
			startActivityForResult(intent, REQUEST_CODE_1);
			break;
		case R.id.activity_open_course_more_rl_startWay:
			intent = new Intent();
			intent.setClass(this, TeacherStudyWayActivity.class);
			startActivityForResult(intent, REQUEST_CODE_2);
			break;
		case R.id.activity_open_course_more_rl_price:
			intent = new Intent();
			intent.setClass(this, TeacherCoursePriceActivity.class);
			startActivityForResult(intent, REQUEST_CODE_3);
			break;
		case R.id.activity_open_course_more_rl_memberCount:
			intent = new Intent();
			intent.setClass(this, MemberCountActivity.class);
			startActivityForResult(intent, REQUEST_CODE_4);
			break;
		case R.id.activity_open_course_more_tv_submit:
			submitCourse();
			break;
		}
	}
	
	//提交课程
	private void submitCourse(){
		// Fields are checked in screen order, and only the first blank one is reported before
		// returning.
		if(Strings.isBlank(courseNameString)) {
			tips("请填写课程名称");
			return;
		}
		if(Strings.isBlank(wayNameString)) {
			tips("请填写授课方式");
			return;
		}
		if(Strings.isBlank(priceNameString)) {
			tips("请填写课程价格");
			return;
		}
		if(Strings.isBlank(countNameString)) {
			tips("请填写课程人数");
			return;
		}
		// Trims the description, so text made only of spaces counts as blank.
		String contentString = courseContent.getEditableText().toString().trim();
		if(Strings.isBlank(contentString)) {
			tips("请输入课程信息");
			return;
		}
		UserService us = UserService.service(this);
		AntsGet r = new AntsGet();
		r.setRefresh(true);
		r.setUrl("/Seqi/studentbegins_sum.ohtml");
		r.param("teacher_subject_name", courseNameString);
		r.param("student_max", countNameString);
		// The hour count is always sent as "1"; no screen here sets it.
		r.param("teacher_subject_hour", "1");
		r.param("memberID", us.getMemberId());
		r.param("price", priceNameString);
		r.param("qq", qqStr);
		r.param("wx", wxStr);
		r.param("yy", yyStr);
		r.param("subject_xiangxi", contentString);
		r.setProgress(new PostProgress(this, null));
		r.setResponse(new BurroPostResponse() {
			
			@Override
			public void process(boolean ok, String msg, Record data, Record body) {
				// The server message is shown for every response. On success a second notice
				// follows and the screen closes; on failure it stays open with all entered values.
				tips(msg);
				if(ok){
					tips("开课成功");
					finish();
				}
			}
		});
		r.setAntsQueue(antsQueue());
		r.request();
	}

}

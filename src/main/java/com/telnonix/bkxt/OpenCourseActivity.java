/*
 * Shows a checklist of conditions for opening a course, lets the user work on each one, and offers
 * a course type once all are met. getState fetches six server flags for the logged-in member into
 * the String fields. checkState turns each flag into a checkbox state, plus status text for the
 * identity and phone rows. checkStateAndSubmit then gates the submit button on those checkboxes.
 * getState runs again on every onResume and on event 4005, so changes made on the child screens
 * show up here. The toolbar menu separately loads a support-staff list and opens a conversation
 * with the person picked.
 */
package com.telnonix.bkxt;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.telnonix.ants.Ants;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.im.Ims;

import java.util.List;

import org.nutz.lang.Lang;

public class OpenCourseActivity extends TelnonixToolbarActivityTwo {

	private RelativeLayout smrzLayout;
	private RelativeLayout experienceLayout;
	private RelativeLayout completeInfoLayout;
	private RelativeLayout guiZeLayout;
	private RelativeLayout shipinWayLayout;
	private RelativeLayout phoneTestLayout;
	
	private Button submit;
	private TextView phoneState;
	
	
	private CheckBox shimingBox;
	private CheckBox jingliBox;
	private CheckBox ziliaoBox;
	private CheckBox guizeBox;
	private CheckBox studyBox;
	private CheckBox phoneBox;
	
	private TextView shimingText;
	
	
	/**
	 * The course-type dialog and its parts; showDialog rebuilds all four on every call, and the
	 * click listeners reach the current dialog through this field.
	 */
	Dialog dialog;
	LinearLayout oneLayout;
	LinearLayout moreLayout;
	View view;
	
	Dialog kefuDialog;
	
	
	/**
	 * Raw flags copied from the last successful getState response; only the exact string "1"
	 * counts as done, and null or any other value counts as not done.
	 */
	private String shimingString;
	private String jingliString;
	private String ziliaoString;
	private String phoneString;
	
	private String guizeString;
	private String shipinString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_course);
		setToolBarText("我要开课");
		
		initView();
		getState();
		
	}
	
	@Override
	public void onEventMainThread(BurroEvent event) {
		int eventCode = event.getCode();
		switch(eventCode){
		// Only this event code triggers a refresh; every other code is ignored here.
		case 4005:
			getState();
			break;
		}
	}
	
	//获取开课状态
	private void getState(){
		// Sends memberID and, on success, copies the six flags from the "rows" record before
		// calling checkState. The failure handler does nothing, so the checkboxes keep whatever
		// state they already had.
		UserService us = UserService.service(this);
		AntsGet g = new AntsGet();
		g.setRefresh(true);
		g.setUrl("/Seqi/teacher_kaikeqian_select.ohtml");
		g.param("memberID", us.getMemberId());
		g.setProgress(new PostProgress(this, null));
		g.setResponse(new JsonResponse() {
			@Override
			public void onRequestSuccess(Request request, Record t) {
				Record rows = t.getRecord("rows");
				shimingString = rows.getString("ifShiming");
				jingliString = rows.getString("ifTeachingExperience");
				ziliaoString = rows.getString("ifziliaook");
				phoneString = rows.getString("ifphoneapprove");
		
				guizeString = rows.getString("ifLearnRules");
				shipinString = rows.getString("ifHaveSubject");
				
				
				// Runs only after all six fields are assigned, because checkState reads every one
				// of them.
				checkState();
			}
			
			@Override
			public void onRequestFailure(Request request, Throwable t) {
				
			}
		});
		g.setAntsQueue(antsQueue());
		g.request();
	}
	
	/**
	 * Maps the stored flags onto the views. Every branch sets both the checked and unchecked case
	 * explicitly, so a refresh can also clear a box that was ticked before.
	 */
	private void checkState(){
		
		// The identity flag has three states: "1" means passed (#ff7100), "0" means under review
		// (#4b4b4b), and anything else, including null, means not started. For example, "0" leaves
		// the box unchecked but shows the under-review text.
		if("1".equals(shimingString)){
			shimingBox.setChecked(true);
			shimingText.setText("已通过认证");
			shimingText.setTextColor(Color.parseColor("#ff7100"));
		}else if("0".equals(shimingString)){
			shimingBox.setChecked(false);
			shimingText.setText("资料审核中");
			shimingText.setTextColor(Color.parseColor("#4b4b4b"));
		}
		else{
			shimingBox.setChecked(false);
			shimingText.setText("未认证");
			shimingText.setTextColor(Color.parseColor("#4b4b4b"));
		}
		
		if("1".equals(jingliString)){
			jingliBox.setChecked(true);
		}else{
			jingliBox.setChecked(false);
		}
		
		if("1".equals(ziliaoString)){
			ziliaoBox.setChecked(true);
		}else{
			ziliaoBox.setChecked(false);
		}
		
		if("1".equals(phoneString)){
			phoneBox.setChecked(true);
			phoneState.setText("已验证");
			phoneState.setTextColor(Color.parseColor("#ff7100"));
			// Once the phone is verified, the row stops taking clicks. This works because initView
			// has already attached the listener, and setOnClickListener is not called again to
			// make the row clickable.
			phoneTestLayout.setClickable(false);
		}else{
			phoneBox.setChecked(false);
			phoneState.setText("未验证");
			phoneState.setTextColor(Color.parseColor("#4b4b4b"));
			phoneTestLayout.setClickable(true);
		}
		
		if("1".equals(guizeString)){
			guizeBox.setChecked(true);
		}else{
			guizeBox.setChecked(false);
		}
		
		if("1".equals(shipinString)){
			studyBox.setChecked(true);
		}else{
			studyBox.setChecked(false);
		}
	}
	
	@Override
	public void onResume() {
		// Refreshes the flags whenever the screen returns to the foreground, such as after any
		// child screen opened from onClick closes.
		super.onResume();
		getState();
	}

	/**
	 * Registers this activity as the click listener for every row and for the submit button;
	 * onClick tells them apart by view id.
	 */
	private void initView() {
		smrzLayout = (RelativeLayout) findViewById(R.id.activity_open_course_rl_smrz);
		smrzLayout.setOnClickListener(this);
		
		experienceLayout = (RelativeLayout) findViewById(R.id.activity_open_course_rl_experience);
		experienceLayout.setOnClickListener(this);
		
		completeInfoLayout = (RelativeLayout) findViewById(R.id.activity_open_course_rl_completeInfo);
		completeInfoLayout.setOnClickListener(this);
		phoneTestLayout = (RelativeLayout) findViewById(R.id.activity_open_course_rl_dhrz);
		phoneTestLayout.setOnClickListener(this);
		
		guiZeLayout = (RelativeLayout) findViewById(R.id.activity_open_course_rl_guize);
		guiZeLayout.setOnClickListener(this);
		shipinWayLayout = (RelativeLayout) findViewById(R.id.activity_open_course_rl_shipinway);
		shipinWayLayout.setOnClickListener(this);
		submit = (Button) findViewById(R.id.activity_updata_phone_bt_submit);
		submit.setOnClickListener(this);
		phoneState = (TextView)findViewById(R.id.activity_open_course_tv_finishPhone);
		//checkbox
		shimingBox = (CheckBox)findViewById(R.id.activity_open_course_cb_icon1);
		jingliBox = (CheckBox)findViewById(R.id.activity_open_course_cb_icon2);
		ziliaoBox = (CheckBox)findViewById(R.id.activity_open_course_cb_icon3);
		phoneBox = (CheckBox)findViewById(R.id.activity_open_course_cb_icon6);
		guizeBox = (CheckBox)findViewById(R.id.activity_open_course_cb_icon7);
		studyBox = (CheckBox)findViewById(R.id.activity_open_course_cb_icon8);
		
		shimingText = (TextView) findViewById(R.id.activity_open_course_tv_shimingState);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.activity_open_course_rl_smrz:
			// Passes on whatever label checkState last put in shimingText, which is one of its
			// three texts, or the layout's initial text if no response has arrived yet.
			String rzState = shimingText.getText().toString();
			startActivity(TeacherRightAndXueliActivity.class, "rz_state", rzState);
			break;
		case R.id.activity_open_course_rl_experience:
			startActivity(TeacherExperienceActivity.class);
			break;
		case R.id.activity_open_course_rl_completeInfo:
			startActivity(TeacherInfoActivity.class);
			break;
		case R.id.activity_open_course_rl_guize:
			// The "read" request is fired before the page opens, and the box only turns checked
			// after onResume runs getState again. If that request fails, the box stays unchecked
			// even though the page was shown.
			makeGuizeStateChanged();
			ActivityDispatchCenter.openWebview(this, Ants.HOST() + "/Seqi/helpcentre/TerraceRule.jsp", "平台规则");
			break;
		case R.id.activity_open_course_rl_shipinway:
			// Uses the same fire-then-open pattern as the rules row, but for the video-teaching
			// flag.
			makeStudyShipinStateChanged();
			ActivityDispatchCenter.openWebview(this, Ants.HOST() + "/Seqi/helpcentre/StudySubject.jsp", "学习视频授课");
			break;
		case R.id.activity_open_course_rl_dhrz:
			startActivity(TeacherPhoneTestActivity.class);
			break;
		case R.id.activity_updata_phone_bt_submit:
			checkStateAndSubmit();
			break;
		}
	}
	
	//更改阅读了平台规则的状态
	private void makeGuizeStateChanged(){
		UserService us = UserService.service(this);
		AntsGet g = new AntsGet();
		g.setUrl("/Seqi/teacher_ifLearnRules_subject.ohtml");
		g.param("member_id", us.getMemberId());
		g.setProgress(new PostProgress(this, null));
		g.setResponse(new BurroPostResponse() {
			
			@Override
			public void process(boolean ok, String msg, Record data, Record body) {
			}
		});
		
		g.setAntsQueue(antsQueue());
		g.request();
	}
	
	//更改视频授课状态
	private void makeStudyShipinStateChanged(){
		UserService us = UserService.service(this);
		AntsGet g = new AntsGet();
		g.setUrl("/Seqi/teacher_ifstudysubject.ohtml");
		g.param("member_id", us.getMemberId());
		g.setProgress(new PostProgress(this, null));
		g.setResponse(new BurroPostResponse() {
			
			@Override
			public void process(boolean ok, String msg, Record data, Record body) {
			}
		});
		
		g.setAntsQueue(antsQueue());
		g.request();
	}

	//判断开课条件
	private void checkStateAndSubmit(){
		// Reads the checkbox states set by checkState rather than the raw flags. Checks run in a
		// fixed order (identity, experience, profile, rules, video, phone), and only the first
		// unmet one is reported. If only the phone and rules are missing, for example, the user
		// sees the rules message first.
		if(shimingBox.isChecked()){
			if(jingliBox.isChecked()){
				if(ziliaoBox.isChecked()){
					if(guizeBox.isChecked()){
						if(studyBox.isChecked()){
							if(phoneBox.isChecked()){
							// All six conditions met; only now can a course type be chosen.
							showDialog();
							}else{
								showShort("请完成电话验证");
							}
						}else{
							showShort("请阅读视频学习规则并选择");
						}
					}else{
						showShort("请阅读平台规则并选择");
					}
				}else{
					showShort("请完善资料中的必填项");
				}
			}else{
				showShort("请填写教学经历");
			}
		}else{
			showShort("请上传教师资格证或学生证");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_advice, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Starts the support lookup, then still returns the base class result for the same item.
		if (id == R.id.action_advice) {
			kefuInfo();
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void showDialog() {
		// Builds a fresh dialog each time and overwrites the earlier fields.
		dialog = new Dialog(this , R.style.myDialog);
		view = LayoutInflater.from(this).inflate(R.layout.dialog_teacher_course_select, null);
		oneLayout = (LinearLayout) view.findViewById(R.id.dialog_teacher_course_select_ll_one);
		moreLayout = (LinearLayout) view.findViewById(R.id.dialog_teacher_course_select_ll_more);
		oneLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(OpenCourseOneActivity.class);
				// Finishes this screen as well, so going back from the new screen skips the
				// checklist.
				finish();
				dialog.dismiss();
			}
		});
		
		moreLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This option only shows a notice and closes the dialog.
				tips("功能升级中，请期待~~");
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		// Clears the decor padding and, below, sets both sizes to WRAP_CONTENT, so the dialog
		// takes the size of its content and sits centered.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

		dialogWindow.setAttributes(lp);

		dialog.show();
	}
	
	private void kefuInfo() {
		UserService us = UserService.service(this);
		try {
			// Any exception from the login check aborts silently, with no request sent.
			us.requireLogin();
		} catch (Exception e) {
			return;
		}

		AntsGet r = new AntsGet();
		r.setUrl("/BookMis/app/cs");
		r.setProgress(new PostProgress(this, null));
		r.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean ok, String msg, Record data, Record body) {
				// A failed response shows no dialog.
				if (!ok)
					return;
				makeCsDialog(data.getRecordList("rows"));
			}
		});
		r.setAntsQueue(antsQueue());
		r.request();

	}
	
	private void makeCsDialog(final List<Record> rows) {

		// An empty list shows no dialog at all.
		if (Lang.isEmpty(rows))
			return;

		// Builds the labels in the same order as rows, so a tapped position indexes straight back
		// into rows. Position 2, for example, is rows.get(2).
		String[] items = new String[rows.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = rows.get(i).getString("member_name");
		}

		final NormalListDialog normalListDialog = new NormalListDialog(this, items);
		normalListDialog.title("在线客服(9:00-17:00)").layoutAnimation(null);

		normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				normalListDialog.dismiss();

				// The dialog is already dismissed before the conversation opens, using the
				// member_id of the tapped entry.
				String csId = rows.get(position).getString("member_id");
				Ims.toConversation(OpenCourseActivity.this, csId, null);
			}
		});

		normalListDialog.show();
	}
}

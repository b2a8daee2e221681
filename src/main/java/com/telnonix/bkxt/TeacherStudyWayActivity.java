/*
 * Collects the QQ, WeChat and YY accounts a teacher teaches through and returns them to the
 * calling screen. A text watcher on each field ticks its check box while the field is non-empty,
 * and the boxes cannot be clicked directly. Saving builds a "label,account" string for each ticked
 * channel and returns the three strings via setResult under qqName, wxName and yyName. The toolbar
 * home and the back key both return RESULT_OK with all three strings empty. The help text opens a
 * web page.
 */
package com.telnonix.bkxt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telnonix.ants.Ants;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;

import org.nutz.lang.Strings;

public class TeacherStudyWayActivity extends TelnonixActivity {


	private TextView helpTextView;
	private EditText qqText;
	private EditText wxText;
	private EditText yyText;
	private CheckBox qqCheck;
	private CheckBox wxCheck;
	private CheckBox yyCheck;
	/**获取QQ名称*/
	String pushQQ;
	/**获取微信名称*/
	String pushWX;
	/**获取YY名称*/
	String pushYY;
	
	private Toolbar toolbar;
	private TextView title;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_study_way);
		initView();
	}

	private void initView() {
		helpTextView = (TextView) findViewById(R.id.activity_teacher_study_way_tv_help);
		helpTextView.setOnClickListener(this);
		qqText = (EditText) findViewById(R.id.activity_teacher_study_way_et_qq);
		wxText = (EditText) findViewById(R.id.activity_teacher_study_way_et_weixin);
		yyText = (EditText) findViewById(R.id.activity_teacher_study_way_et_yy);
		qqCheck = (CheckBox) findViewById(R.id.activity_teacher_study_way_cb_qq);
		// Boxes are not clickable, so their state changes only through the text watchers added
		// below.
		qqCheck.setClickable(false);
		wxCheck = (CheckBox) findViewById(R.id.activity_teacher_study_way_cb_wx);
		wxCheck.setClickable(false);
		yyCheck = (CheckBox) findViewById(R.id.activity_teacher_study_way_cb_yy);
		yyCheck.setClickable(false);
		
		toolbar = (Toolbar) findViewById(R.id.activity_teacher_course_studyway_toolbar);
		title = (TextView) findViewById(R.id.activity_teacher_course_studyway_tv_title);
		// The default title is cleared and hidden; the custom TextView inside the toolbar shows
		// the title instead.
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.search_back);
		title.setText("授课方式");
		title.setTextAppearance(this, R.style.TextAppearance_Widget_AppCompat_Toolbar_Title );
		title.setTextColor(Color.WHITE);

		qqText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The untrimmed text is tested, so a field holding only spaces still ticks its
				// box, while saving tests the trimmed text.
				if(!"".equals(s.toString()))
					qqCheck.setChecked(true);
				else
					qqCheck.setChecked(false);
			}
		});
		wxText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if(!"".equals(s.toString()))
					wxCheck.setChecked(true);
				else
					wxCheck.setChecked(false);
			}
		});
		yyText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if(!"".equals(s.toString()))
					yyCheck.setChecked(true);
				else
					yyCheck.setChecked(false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_teacher_study_way_tv_help:

			// The help page URL is built from the host returned by Ants.HOST() and opened in a
			// webview titled "约课授课".
			ActivityDispatchCenter.openWebview(this, Ants.HOST()+"/Seqi/helpcentre/UpdateSubject.jsp", "约课授课");
			break;

		default:
			break;
		}

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.shouhuodizhi_baocun, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save){
			String qqString = qqText.getEditableText().toString().trim();
			String wxString = wxText.getEditableText().toString().trim();
			String yyString = yyText.getEditableText().toString().trim();
			
			if(qqCheck.isChecked()){
				if(!Strings.isBlank(qqString)){
					// For example, the account 12345 gives "QQ视频,12345"; the label and the account
					// are split by a single comma.
					pushQQ = "QQ视频"+","+qqString;
				}else{
					tips("请输入QQ号");
				}
			}else{
				// An unticked channel is sent as an empty string rather than null.
				pushQQ = "";
			}
			
			if(wxCheck.isChecked()){
				if(!Strings.isBlank(wxString)){
					pushWX = "微信视频"+","+wxString;
				}else{
					tips("请输入微信号");
				}
			}else{
				pushWX = "";
			}
			
			if(yyCheck.isChecked()){
				if(!Strings.isBlank(yyString)){
					pushYY = "YY视频"+","+yyString;
				}else{
					tips("请输入yy号");
				}
			}else {
				pushYY = "";
			}
			
			// The save is refused only when all three trimmed fields are blank; returning false
			// leaves the screen open for more input.
			if(Strings.isBlank(qqString)&&Strings.isBlank(wxString)&&Strings.isBlank(yyString)){
				tips("请输入授课方式");
				return false;
			}else{
				Intent data = new Intent();
				data.putExtra("qqName", pushQQ);
				data.putExtra("wxName", pushWX);
				data.putExtra("yyName", pushYY);
				setResult(RESULT_OK, data);
				finish();
			}
			return true;
		}else if(item.getItemId() == android.R.id.home){
			// Leaving through home still reports RESULT_OK, so the caller must read three empty
			// extras as "nothing chosen" rather than as a cancel.
			pushQQ = "";
			pushWX = "";
			pushYY = "";
			Intent data = new Intent();
			data.putExtra("qqName", pushQQ);
			data.putExtra("wxName", pushWX);
			data.putExtra("yyName", pushYY);
			setResult(RESULT_OK, data);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// The back key repeats the home branch, so both exits hand the caller the same empty
		// result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pushQQ = "";
			pushWX = "";
			pushYY = "";
			Intent data = new Intent();
			data.putExtra("qqName", pushQQ);
			data.putExtra("wxName", pushWX);
			data.putExtra("yyName", pushYY);
			setResult(RESULT_OK, data);
			finish();
			return true;  
		}  
		return super.onKeyDown(keyCode, event);  
	}
	
}

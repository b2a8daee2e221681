/*
 * Shows a report screen where tapping one text view opens a centered dialog with four radio
 * choices and a confirm label. The group listener copies the checked button's text into
 * jubaoString, and the confirm handler reads that shared field. With a reason chosen, confirming
 * shows it through tips, closes the dialog and clears the field. With no reason chosen, it only
 * prompts and leaves the dialog open.
 */
package com.telnonix.bkxt;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.bkxt.ext.MyRadioGroup;

public class ReportQuestionActivity extends TelnonixToolbarActivityTwo{
	private TextView showView;
	private Dialog myDialog;
	private View view;
	private MyRadioGroup mRadioGroup;
	private RadioButton rb1,rb2,rb3,rb4;
	/**
	 * Written only by the radio listener and read and reset by the confirm handler; null or empty
	 * means no reason is chosen yet.
	 */
	private String jubaoString;
	private TextView sureText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_question);
		setToolBarText("举报题目");
		initView();
	}
	
	private void initView() {
		showView = (TextView)findViewById(R.id.activity_report_question_tv_show);
		showView.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		// Passes the click to the base class first, then handles only the show label here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_report_question_tv_show:
			showDialog();
			break;

		default:
			break;
		}
	}
	
	private void showDialog() {
		// A new dialog and view are built on every tap, so rb1 to rb4, mRadioGroup and sureText
		// always point at the widgets of the latest dialog.
		myDialog = new Dialog(this, R.style.myDialog);  
		view = LayoutInflater.from(this).inflate(R.layout.dialog_report_question, null);    
		
		mRadioGroup = (MyRadioGroup)view.findViewById(R.id.dialog_report_question_rg);
		rb1 = (RadioButton)view.findViewById(R.id.dialog_report_question_rb1);
		rb2 = (RadioButton)view.findViewById(R.id.dialog_report_question_rb2);
		rb3 = (RadioButton)view.findViewById(R.id.dialog_report_question_rb3);
		rb4 = (RadioButton)view.findViewById(R.id.dialog_report_question_rb4);
		
		mRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				// Matches the checked id against each button's id; an id matching none of the four
				// leaves jubaoString unchanged.
				if(rb1.getId() == checkedId) {
					jubaoString = rb1.getText().toString();
				} else if(rb2.getId() == checkedId) {
					jubaoString = rb2.getText().toString();
				} else if(rb3.getId() == checkedId) {
					jubaoString = rb3.getText().toString();
				} else if(rb4.getId() == checkedId) {
					jubaoString = rb4.getText().toString();
				} 
			}

		});
		
		sureText = (TextView)view.findViewById(R.id.dialog_report_question_tv_sure);
		sureText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(jubaoString)) {
					tips("请选择举报原因");
				} else {
					tips("选择的举报原因是：" + jubaoString);
					myDialog.dismiss();
					// Reset after dismissing, so a reason picked in this dialog does not count as
					// chosen in the next one.
					jubaoString = "";
				}	
			}
			
		});
		
		myDialog.setContentView(view);
		Window dialogWindow = myDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);  
		// Zero decor padding plus WRAP_CONTENT width and height size the window to the inflated
		// layout, with no default window margins.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;  
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  
        dialogWindow.setAttributes(lp);
		myDialog.show(); 
	}
}

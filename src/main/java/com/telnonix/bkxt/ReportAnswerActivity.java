/*
 * Lets the user pick a report reason in a dialog. Each button press builds a new dialog from its
 * layout and resets the selection. The radio group copies the checked button's text into
 * jubaoString, and the confirm view either asks for a reason or shows the chosen text and closes
 * the dialog.
 */
package com.telnonix.bkxt;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.bkxt.ext.MyRadioGroup;

import org.nutz.lang.Strings;

public class ReportAnswerActivity extends TelnonixToolbarActivityTwo {

	private Button jubaoButton;
	private View view;
	private Dialog myDialog;
	private MyRadioGroup mRadioGroup;
	private RadioButton rb1, rb2, rb3, rb4, rb5;
	private TextView sureText;
	/**
	 * Holds the chosen reason's visible text; it is cleared each time the dialog is opened.
	 */
	private String jubaoString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_answer);
		setToolBarText("举报题目");
		initView();
	}

	private void initView() {
		jubaoButton = (Button) findViewById(R.id.activity_report_answer_button);
		jubaoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}

	private void showDialog() {
		// Without this reset, a reason chosen in an earlier dialog would pass the blank check in
		// this one.
		jubaoString = null;
		myDialog = new Dialog(this, R.style.myDialog);
		view = LayoutInflater.from(this).inflate(
				R.layout.dialog_report_answer, null);

		mRadioGroup = (MyRadioGroup) view
				.findViewById(R.id.dialog_report_answer_rg);
		rb1 = (RadioButton) view.findViewById(R.id.dialog_report_answer_rb1);
		rb2 = (RadioButton) view.findViewById(R.id.dialog_report_answer_rb2);
		rb3 = (RadioButton) view.findViewById(R.id.dialog_report_answer_rb3);
		rb4 = (RadioButton) view.findViewById(R.id.dialog_report_answer_rb4);
		rb5 = (RadioButton) view.findViewById(R.id.dialog_report_answer_rb5);

		mRadioGroup
				.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(MyRadioGroup group,
							int checkedId) {
						// Stores the button's displayed text, not its id; an unmatched id keeps
						// the previous value.
						if (rb1.getId() == checkedId) {
							jubaoString = rb1.getText().toString();
						} else if (rb2.getId() == checkedId) {
							jubaoString = rb2.getText().toString();
						} else if (rb3.getId() == checkedId) {
							jubaoString = rb3.getText().toString();
						} else if (rb4.getId() == checkedId) {
							jubaoString = rb4.getText().toString();
						} else if (rb5.getId() == checkedId) {
							jubaoString = rb5.getText().toString();
						}
					}
				});
		sureText = (TextView) view
				.findViewById(R.id.dialog_report_answer_tv_sure);
		sureText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Null and empty both count as no reason; the dialog stays open until a reason is
				// checked.
				if (Strings.isBlank(jubaoString)) {
					tips("请选择举报原因");
				} else {
					tips("选择的举报原因是：" + jubaoString);
					myDialog.dismiss();
				}
			}
		});
		
		// Content is set before the window is adjusted; zero decor padding and wrap-content size
		// let the centered dialog fit its layout.
		myDialog.setContentView(view);
		Window dialogWindow = myDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT; // 宽度
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setAttributes(lp);
		myDialog.show();
	}
}

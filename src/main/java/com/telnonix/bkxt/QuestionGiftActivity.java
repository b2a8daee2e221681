/*
 * Drives a screen whose header holds a title, a menu button and a grade/subject filter. The menu
 * button opens a two-item popup menu that starts one of two other screens. The filter area opens a
 * full-screen popup of radio groups, built anew on every opening. The grade and subject listeners
 * write gradeString and subjectString, which the confirm branch of onClick reads to set the filter
 * label. Every dismissal in this class clears both strings first, so a choice never carries into
 * the next opening, and finish is replaced by a press-twice-to-exit check.
 */
package com.telnonix.bkxt;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.app.TelnonixActivity;
import com.telnonix.bkxt.ext.MyRadioGroup;
import com.telnonix.bkxt.external.ActionItem;
import com.telnonix.bkxt.external.MenuPopup;

import org.nutz.lang.Strings;

public class QuestionGiftActivity extends TelnonixActivity {
	/**
	 * Time in milliseconds of the first exit request, or -1 when no exit is pending; read and
	 * reset only by finish.
	 */
	private long lastExit =-1;
	private TextView title;
	private RelativeLayout menuView;
	/**
	 * title
	 */
	private MenuPopup menuPopup;

	/**
	 * 选择科目和年级
	 */
	private RelativeLayout subjectLayout;
	private TextView subjectText;
	private RelativeLayout backgroundView;
	// 年级
	private RadioButton allGrade;
	private RadioButton primary;
	private RadioButton middleGrade;
	private RadioButton highGrade;
	// 科目
	private RadioButton allSubject;
	private RadioButton shuxue;
	private RadioButton yuwen;
	private RadioButton yingyu;
	private RadioButton shengwu;
	private RadioButton zhengzhi;
	private RadioButton lishi;
	private RadioButton dili;
	private RadioButton wuli;
	private RadioButton huaxue;
	private PopupWindow mpopupWindow;
	private LinearLayout subjectLayout2;
	private LinearLayout subjectLayout3;
	private MyRadioGroup myRadioGroup1;
	private MyRadioGroup myRadioGroup2;
	/**
	 * Grade and subject picked in the current popup session: null before the first opening, ""
	 * after each dismissal, otherwise one of the labels set by the radio listeners, where "全部"
	 * stands for all.
	 */
	private String gradeString;
	private String subjectString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_gift);
		initView();
		initData();
	}

	private void initData() {
		
		// The order of these addAction calls sets positions 0 and 1, which the item listener in
		// initView switches on.
		menuPopup.addAction(new ActionItem(this, "我的求助", R.drawable.icon_tiezi));
		menuPopup.addAction(new ActionItem(this, "我的回答", R.drawable.icon_dongtai));
	}

	private void initView() {
		title = (TextView) findViewById(R.id.activity_question_gift_tv_title);
		title.setText("有赏答题");
		title.setTextAppearance(QuestionGiftActivity.this, android.support.v7.appcompat.R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
		title.setTextColor(Color.WHITE);

		menuPopup =  new MenuPopup(this,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setItemOnClickListener(new MenuPopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				// Positions follow the addAction order in initData; any other position does
				// nothing.
				switch (position) {
				case 0:
					tips("点击了我的求助");
					startActivity(MyForHelpActivity.class);
					break;
				case 1:
					tips("点击了我的回答");
					startActivity(ReportQuestionActivity.class);
					break;
				default:
					break;
				}
			}
		});
		menuView = (RelativeLayout) findViewById(R.id.activity_question_gift_rl_menu);
		menuView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While the filter popup is open, a tap on the menu button cancels the filter
				// session and closes it instead of opening the menu.
				if(mpopupWindow!=null&&mpopupWindow.isShowing()){
					gradeString="";
					subjectString="";
					mpopupWindow.dismiss();
					return;
				}
				menuPopup.show(v);
			}
		});
		subjectLayout = (RelativeLayout) findViewById(R.id.activity_question_gift_rl_subejct);
		subjectLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A second tap on the filter header acts as cancel: pending choices are dropped
				// and the popup closes; only a tap while it is closed opens it.
				if(mpopupWindow!=null&&mpopupWindow.isShowing()){
					gradeString="";
					subjectString="";
					mpopupWindow.dismiss();
					return;
				}
				showPopupWindow();
			}
		});
		subjectText = (TextView) findViewById(R.id.activity_question_gift_tv_subject);
	}

	private void showPopupWindow() {
		// The layout, every radio button field and both listeners are replaced on each call, so
		// the fields always point at the views of the latest popup.
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.dialog_custom_popup, null);
		
		mpopupWindow = new PopupWindow(convertView);
		// Full-size window; its background view, handled in onClick, is the cancel area.
		mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	
		backgroundView = (RelativeLayout) convertView
				.findViewById(R.id.dialog_custom_popup_rl_background);
		backgroundView.setOnClickListener(this);
		
		allGrade = (RadioButton) convertView
				.findViewById(R.id.dialog_custom_popup_rb_all);
		primary = (RadioButton) convertView
				.findViewById(R.id.dialog_custom_popup_rb_primary);
		middleGrade = (RadioButton) convertView
				.findViewById(R.id.dialog_custom_popup_rb_middleGrade);
		highGrade = (RadioButton) convertView
				.findViewById(R.id.dialog_custom_popup_rb_highGrade);

		allSubject = (RadioButton) convertView
				.findViewById(R.id.dialog_custom_popup_rb_allSubject);
		shuxue = (RadioButton) convertView
				.findViewById(R.id.dialog_custom_popup_rb_shuxue);
		yuwen = (RadioButton) convertView
				.findViewById(R.id.dialog_custom_popup_rb_yuwen);
		yingyu = (RadioButton) convertView
				.findViewById(R.id.dialog_custom_popup_rb_yingyu);
		shengwu = (RadioButton) convertView
				.findViewById(R.id.dialog_custom_popup_rb_shengwu);
		zhengzhi = (RadioButton) convertView
				.findViewById(R.id.dialog_custom_popup_rb_zhengzhi);
		lishi = (RadioButton) convertView
				.findViewById(R.id.dialog_custom_popup_rb_lishi);
		dili = (RadioButton) convertView
				.findViewById(R.id.dialog_custom_popup_rb_dili);
		wuli = (RadioButton) convertView
				.findViewById(R.id.dialog_custom_popup_rb_wuli);
		huaxue = (RadioButton) convertView
				.findViewById(R.id.dialog_custom_popup_rb_huaxue);

		subjectLayout2 = (LinearLayout) convertView
				.findViewById(R.id.dialog_custom_popup_ll_subject2);
		subjectLayout3 = (LinearLayout) convertView
				.findViewById(R.id.dialog_custom_popup_ll_subject3);

		myRadioGroup1 = (MyRadioGroup) convertView
				.findViewById(R.id.dialog_custom_popup_myRadioGroup1);
		myRadioGroup2 = (MyRadioGroup) convertView
				.findViewById(R.id.dialog_custom_popup_myRadioGroup2);

		myRadioGroup1
				.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(MyRadioGroup group,
							int checkedId) {
						// Each grade choice clears the subject group and subjectString, so a
						// subject picked under an earlier grade must be picked again; "小学" hides
						// the two extra subject rows, and the other grades show them.
						if (allGrade.getId() == checkedId) {
							myRadioGroup2.clearCheck();
							subjectString = "";
							gradeString = "全部";
							subjectLayout2.setVisibility(View.VISIBLE);
							subjectLayout3.setVisibility(View.VISIBLE);
						} else if (primary.getId() == checkedId) {
							myRadioGroup2.clearCheck();
							subjectString = "";
							gradeString = "小学";
							subjectLayout2.setVisibility(View.GONE);
							subjectLayout3.setVisibility(View.GONE);
						} else if (middleGrade.getId() == checkedId) {
							myRadioGroup2.clearCheck();
							subjectString = "";
							gradeString = "初中";
							subjectLayout2.setVisibility(View.VISIBLE);
							subjectLayout3.setVisibility(View.VISIBLE);
						} else if (highGrade.getId() == checkedId) {
							myRadioGroup2.clearCheck();
							subjectString = "";
							gradeString = "高中";
							subjectLayout2.setVisibility(View.VISIBLE);
							subjectLayout3.setVisibility(View.VISIBLE);
						}
					}
				});
		myRadioGroup2
				.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(MyRadioGroup group,
							int checkedId) {
						// An id that matches none of the ten buttons leaves subjectString as it
						// was.
						if (allSubject.getId() == checkedId) {
							subjectString = "全部";
						} else if (shuxue.getId() == checkedId) {
							subjectString = "数学";
						} else if (yuwen.getId() == checkedId) {
							subjectString = "语文";
						} else if (yingyu.getId() == checkedId) {
							subjectString = "英语";
						} else if (shengwu.getId() == checkedId) {
							subjectString = "生物";
						} else if (zhengzhi.getId() == checkedId) {
							subjectString = "政治";
						} else if (lishi.getId() == checkedId) {
							subjectString = "历史";
						} else if (dili.getId() == checkedId) {
							subjectString = "地理";
						} else if (wuli.getId() == checkedId) {
							subjectString = "物理";
						} else if (huaxue.getId() == checkedId) {
							subjectString = "化学";
						}
					}
				});

		TextView sureText = (TextView) convertView
				.findViewById(R.id.dialog_custom_popup_tv_sure);
		sureText.setOnClickListener(this);
		
		mpopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		mpopupWindow.showAsDropDown(subjectLayout);
	}
	@Override
	public void onClick(View v) {
		// The superclass handler runs first for every click; the ids below are the two popup views
		// that registered this activity as their listener.
		super.onClick(v);
		switch (v.getId()) {
		// Cancel: the pending choices are dropped before the popup closes.
		case R.id.dialog_custom_popup_rl_background:
			gradeString="";
			subjectString="";
			mpopupWindow.dismiss();

			break;
		case R.id.dialog_custom_popup_tv_sure:
			// Grade is checked before subject; Strings.isBlank counts both null and "" as missing,
			// so the popup stays open with a prompt until both are set.
			if(Strings.isBlank(gradeString)){
				tips("请选择年级");
				return;
			}
			if(Strings.isBlank(subjectString)){
				tips("请选择科目");
				return;
			}
			
			// Label rule: all grades with all subjects shows "全部", all grades with one subject
			// shows the subject, one grade with all subjects shows the grade, and anything else
			// shows grade•subject.
			if("全部".equals(gradeString)&&"全部".equals(subjectString)){
				subjectText.setTextSize(16);
				subjectText.setText("全部");
			}else if("全部".equals(gradeString)&&!"全部".equals(subjectString)){
				subjectText.setTextSize(16);
				subjectText.setText(subjectString);
			}else if(!"全部".equals(gradeString)&&"全部".equals(subjectString)){
				subjectText.setTextSize(16);
				subjectText.setText(gradeString);
			}else{
				// Only a combined text of exactly six characters is drawn at size 14; for example
				// "初中" + "•" + "数学" has 5 characters and stays at 16.
				if((gradeString+"•"+subjectString).length()==6){
					subjectText.setTextSize(14);
					subjectText.setText(gradeString + "•" + subjectString);	
				}else {
					subjectText.setTextSize(16);
					subjectText.setText(gradeString + "•" + subjectString);
				}
			}
			
			// Cleared after a confirmed choice so the next popup starts empty.
			gradeString="";
			subjectString="";
			mpopupWindow.dismiss();
			break;
		default:
			break;
		}

	}
	@Override
	public void finish() {
		// Elapsed ms is divided by 1000 with integer division, so any gap under 3000 ms counts:
		// 2900 ms gives 2 and exits, while 3000 ms gives 3 and starts a new window.
		if (lastExit != -1 && (System.currentTimeMillis() - lastExit) / 1000 <= 2) {
			lastExit = -1;
			// Ends the whole process; super.finish is not called on any path, so this is the only
			// way this override lets the screen go.
			System.exit(0);
		} else {
			// A first request, or one made too late, shows a hint and records the time instead of
			// closing.
			showShort("再按一次退出布课学堂");
			lastExit = System.currentTimeMillis();
		}

	
	}

}

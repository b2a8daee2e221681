/*
 * Lets a student pick one of twelve grades and saves the choice to the server. On start, the
 * grade_selected intent extra preselects the button whose label equals it. The change listener is
 * attached only after that, so the preselection sends no request. Each later change takes the
 * checked button's label as gradeText and sends it with the member id as seqi_score. On success it
 * posts a MEMBER_BASIC event on EventBus and closes; otherwise the screen stays open.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.widget.RadioButton;

import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.MyRadioGroup;
import com.telnonix.bkxt.ext.UserService;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

public class SelectedGradeActivity extends TelnonixToolbarActivityTwo {
	
	private MyRadioGroup mRadioGroup;
	/**
	 * Six primary buttons here, then three middle and three high buttons on the next line; their
	 * labels are the grade values compared and sent.
	 */
	private RadioButton primaryOneButton,primaryTwoButton,primaryThreeButton,primaryFourButton,primaryFiveButton,primarySixButton;
	private RadioButton middleOneButton,middleTwoButton,middleThreeButton,highOneButton,highTwoButton,highThreeBotton;
	private RadioButton mRadioButton;
	private String gradeText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selected_grade);
		setToolBarText("选择年级");
		initView();
	}

	private void initView() {
		mRadioGroup = (MyRadioGroup)findViewById(R.id.activity_selected_grade_rg_container);
		primaryOneButton = (RadioButton)findViewById(R.id.activity_selected_grade_rb_primaryOne);
		primaryTwoButton = (RadioButton)findViewById(R.id.activity_selected_grade_rb_primaryTwo);
		primaryThreeButton = (RadioButton)findViewById(R.id.activity_selected_grade_rb_primaryThree);
		primaryFourButton = (RadioButton)findViewById(R.id.activity_selected_grade_rb_primaryFour);
		primaryFiveButton = (RadioButton)findViewById(R.id.activity_selected_grade_rb_primaryFive);
		primarySixButton = (RadioButton)findViewById(R.id.activity_selected_grade_rb_primarySix);
		middleOneButton = (RadioButton)findViewById(R.id.activity_selected_grade_rb_middleOne);
		middleTwoButton = (RadioButton)findViewById(R.id.activity_selected_grade_rb_middleTwo);
		middleThreeButton = (RadioButton)findViewById(R.id.activity_selected_grade_rb_middleThree);
		highOneButton = (RadioButton)findViewById(R.id.activity_selected_grade_rb_highOne);
		highTwoButton = (RadioButton)findViewById(R.id.activity_selected_grade_rb_highTwo);
		highThreeBotton = (RadioButton)findViewById(R.id.activity_selected_grade_rb_highThree);
		
		//检查哪个按钮被选中了
		String gradeString = getIntent().getStringExtra("grade_selected");
		// Compares by exact label text; grade_selected must be present, since a null value makes
		// equals throw. If no label matches, no button is checked. For example, a value equal to
		// primaryThreeButton's label checks that button only.
		if(gradeString.equals(primaryOneButton.getText().toString())) {
			primaryOneButton.setChecked(true);
		}else if(gradeString.equals(primaryTwoButton.getText().toString())) {
			primaryTwoButton.setChecked(true);
		}else if(gradeString.equals(primaryThreeButton.getText().toString())) {
			primaryThreeButton.setChecked(true);
		}else if(gradeString.equals(primaryFourButton.getText().toString())) {
			primaryFourButton.setChecked(true);
		}else if(gradeString.equals(primaryFiveButton.getText().toString())) {
			primaryFiveButton.setChecked(true);
		}else if(gradeString.equals(primarySixButton.getText().toString())) {
			primarySixButton.setChecked(true);
		}else if(gradeString.equals(middleOneButton.getText().toString())) {
			middleOneButton.setChecked(true);
		}else if(gradeString.equals(middleTwoButton.getText().toString())) {
			middleTwoButton.setChecked(true);
		}else if(gradeString.equals(middleThreeButton.getText().toString())) {
			middleThreeButton.setChecked(true);
		}else if(gradeString.equals(highOneButton.getText().toString())) {
			highOneButton.setChecked(true);
		}else if(gradeString.equals(highTwoButton.getText().toString())) {
			highTwoButton.setChecked(true);
		}else if(gradeString.equals(highThreeBotton.getText().toString())) {
			highThreeBotton.setChecked(true);
		}
		
		// Registered after the preselection above, so setting the initial check does not trigger
		// an update request.
		mRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				// checkedId is the id of the newly checked button, and it is looked up in the
				// activity's own layout.
				mRadioButton = (RadioButton)findViewById(checkedId);
				gradeText = mRadioButton.getText().toString();
				// Each selection sends its update right away; the flag is passed on to
				// AntsGet.setRefresh.
				selectGrade(true);
			}
		});
	}
	
	private void selectGrade(boolean refresh) {
		final UserService userService = UserService.service(this);
		
		// The request is sent only when gradeText is not blank; otherwise the user gets a prompt.
		if(Strings.isBlank(gradeText)) {
			tips("请选择年级");
		} else {
			AntsGet antsGet = new AntsGet();
			antsGet.setRefresh(refresh);
		    antsGet.setUrl("/Seqi/studentusergrandupdate.ohtml");
		    antsGet.param("member_id", userService.getMemberId());
		    antsGet.param("seqi_score", gradeText);
		    antsGet.setResponse(new BurroPostResponse() {

			    @Override
			    public void process(boolean success, String msg, Record data, Record bodyRecord) {
				    // Only a successful response acts; on failure nothing is posted and the screen
				    // stays open for another pick.
				    if(success){
                    	// Tells listeners the member's basic data changed before this screen
                    	// closes.
                    	EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
					    finish();
				    }
			    }
			
		    });
		    antsGet.setAntsQueue(antsQueue());
		    antsGet.request();
		}
	}
}

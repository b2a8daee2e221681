/*
 * Lets a teacher view and set a gender value once. onCreate preselects a radio button from the
 * value passed in the intent and records whether one was given. The save menu action either
 * refuses with a tip or sends the chosen value to the server. On success it posts a MEMBER_BASIC
 * event and closes.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.fragment.TeacherInfoFragment;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

public class TeacherSexActivity extends TelnonixToolbarActivityTwo{

	@Gum(resId=R.id.radioGroup1)
	RadioGroup radioGroup;
	/**
	 * Set in onCreate when the incoming value is non-blank; onOptionsItemSelected then blocks
	 * saving, so the request is only made when no gender was set before.
	 */
	boolean can = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grzl_xingbie);
		setToolBarText("性别");
		String sex = getIntent().getStringExtra(TeacherInfoFragment.V_KEY);
		if(!Strings.isBlank(sex))can = true;
		// Only the exact string "女" selects radio2; null, blank or any other value falls back to
		// radio1.
		if("女".equals(sex))radioGroup.check(R.id.radio2);
		else radioGroup.check(R.id.radio1);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.shouhuodizhi_baocun, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save){
			if(can)tips("性别不可更改");
			else{
				RadioButton b = (RadioButton)radioGroup.findViewById(R.id.radio1);
				// The same mapping as onCreate in reverse: radio1 checked gives "男", anything else
				// gives "女".
				String s = b.isChecked()?"男":"女";
				final UserService userService = UserService.service(this);
				AntsGet get = new AntsGet();
				get.setRefresh(true);
				get.setUrl("/Seqi/teacher_member_sex_update.ohtml");
				get.param("member_sex", s);
				get.param("member_id", userService.getMemberId());
				get.setResponse(new JsonResponse() {
					@Override
					public void onRequestSuccess(com.telnonix.ants.Request request,
							Record t) {
						EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
						finish();
					}

					@Override
					public void onRequestFailure(com.telnonix.ants.Request request,
							Throwable t) {
						
					}
				});
				get.setAntsQueue(antsQueue());
				get.request();
			}
			// The save item is reported handled even when the change was refused, so it never
			// reaches the superclass.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

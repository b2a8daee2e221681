package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.telnonix.app.TelnonixFragmentActivityTwo;
import com.telnonix.bkxt.fragment.TeacherExperienceFragment;

/**
 * Hosts the teacher's teaching-experience list under the title "教学经历"; the toolbar action adds
 * a new entry.
 */
public class TeacherExperienceActivity extends TelnonixFragmentActivityTwo {
	/**
	 * Sets the toolbar title after super.onCreate has built the screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setToolBarText("教学经历");
	}

	@Override
	protected Fragment newFragment() {
		return new TeacherExperienceFragment();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_add, menu);
		// The title is set in code, so it applies only to this screen's copy of menu_add.
		menu.findItem(R.id.action_add).setTitle("添加");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_add) {
			// Without an experience_id the edit screen adds a new entry.
			startActivity(UpdateTeachExperienceActivity.class);
			return true;
		}
		// Every other item goes to the base class.
		return super.onOptionsItemSelected(item);
	}

}

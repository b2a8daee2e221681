package com.telnonix.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnonix.bkxt.R;

/**
 * 只有一个 Fragment 的 Toolbar Activity：newFragment() 放在 telnonix__container 中
 */
public abstract class TelnonixFragmentActivity extends TelnonixToolbarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0 inflates only the toolbar frame, leaving telnonix__container empty for the fragment.
		setContentView(0);
		// After a restore the fragment manager brings the fragment back itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.telnonix__container, newFragment()).commit();
		}
	}

	/**
	 * Called only on a fresh start, never after a restore.
	 */
	protected abstract Fragment newFragment();
}

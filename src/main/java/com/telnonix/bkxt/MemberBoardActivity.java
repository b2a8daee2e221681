package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.MemberBoardFragment;

/**
 * Screen hosting MemberBoardFragment; the "_BOARD_TYPE" extra ("ml" or "pk") picks the board and
 * the title.
 */
public class MemberBoardActivity extends TelnonixFragmentActivity {

    @Override
    protected Fragment newFragment() {
        // Only "ml" selects 魅力榜; any other value, including a missing extra, gets 爬客榜.
        if ("ml".equals(getIntent().getStringExtra("_BOARD_TYPE"))) {
            getSupportActionBar().setTitle("魅力榜");
        } else {
            getSupportActionBar().setTitle("爬客榜");
        }
        return new MemberBoardFragment();
    }

}

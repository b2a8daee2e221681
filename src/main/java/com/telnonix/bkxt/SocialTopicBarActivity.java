/*
 * Hosts one SocialTopicBarFragment and puts a two-segment tab bar in the toolbar in place of the
 * title. Selecting a segment passes its position to the fragment's changeType.
 */
package com.telnonix.bkxt;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.fragment.SocialTopicBarFragment;

public class SocialTopicBarActivity extends TelnonixFragmentActivity implements OnTabSelectListener {

    SegmentTabLayout segmentTabLayout;
    private String[] mTitles_2 = {"全部", "精华"};
    private SocialTopicBarFragment socialTopicClassFragment;

    /**
     * The segment view is inflated without a parent, so its size comes from the Toolbar params:
     * wrapped width, 36dp high, centred.
     */
    @Override
    protected void initToolbar() {

        super.initToolbar();
        segmentTabLayout = (SegmentTabLayout) getLayoutInflater().inflate(R.layout.telnonix___segment_view, null);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, AppUtils.dip2px(this, 36), Gravity.CENTER);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        segmentTabLayout.setTabData(mTitles_2);
        segmentTabLayout.setOnTabSelectListener(this);
        getSupportActionBar().setCustomView(segmentTabLayout, params);
    }

    @Override
    protected Fragment newFragment() {

        return getSocialTopicClassFragment();
    }

    /**
     * Position 0 or 1 is forwarded directly as the fragment's type. Nothing happens if the
     * fragment has not been created yet.
     */
    @Override
    public void onTabSelect(int position) {

        if (socialTopicClassFragment != null)
            socialTopicClassFragment.changeType(position);
    }


    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Lazily creates the one fragment, so newFragment and onTabSelect work on the same instance.
     */
    public SocialTopicBarFragment getSocialTopicClassFragment() {

        if (socialTopicClassFragment == null) {
            socialTopicClassFragment = new SocialTopicBarFragment();
        }
        return socialTopicClassFragment;
    }
}

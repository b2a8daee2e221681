/*
 * Shows the current member's received ratings as five tabbed pages, one per rating level, with
 * each tab titled by its count. onCreate binds the views and then sends a GET with member_id. Only
 * when that request succeeds are the five counts read from the "rows" record and initControls run,
 * so the tabs and pages exist only after the response. Fragments and titles are kept in two
 * parallel lists, and the inner adapter reads both by the same position.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.fragment.MyBadRatedFragment;
import com.telnonix.bkxt.fragment.MyBaddestRatedFragment;
import com.telnonix.bkxt.fragment.MyBestRatedFragment;
import com.telnonix.bkxt.fragment.MyGoodRatedFragment;
import com.telnonix.bkxt.fragment.MyMiddleRaredFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到评价
 */
public class ReceivedCommentActivity extends TelnonixToolbarActivityTwo {

    private ViewPager mViewpager;
    private TabLayout mTabLayout;
    /**
     * Filled by initControls; fragment i must match title i in listTitle.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private CommentFragmentAdapter mFragmentAdapter;
    private List<String> listTitle;

    /**
     * Raw count strings from the response, inserted into the tab titles as they are.
     */
    private String mBestCommentNum, mGoodCommentNum, mMiddleCommentNum, mBadCommentNum, mBaddestCommentNum;
    private MyBestRatedFragment mBestRatedFragment;
    private MyGoodRatedFragment mGoodRatedFragment;
    private MyMiddleRaredFragment mMiddleRatedFragment;
    private MyBadRatedFragment mBadRatedFragment;
    private MyBaddestRatedFragment mBaddestRatedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_rated);
        initView();
        setCommentNum();
    }

    private void setCommentNum() {
        UserService userService = UserService.service(this);
        AntsGet antsGet = new AntsGet();
        antsGet.setUrl("/Seqi/pingjiaamount.ohtml");
        antsGet.param("member_id", userService.getMemberId());
        antsGet.setProgress(new PostProgress(this, null));
        antsGet.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record t) {
                // Keys are the rating labels in the response; each count goes to the field that
                // initControls puts into the title at the matching index.
                Record record = t.getRecord("rows");
                mBestCommentNum = record.getString("很好");
                mGoodCommentNum = record.getString("好评");
                mMiddleCommentNum = record.getString("中评");
                mBadCommentNum = record.getString("差评");
                mBaddestCommentNum = record.getString("很差");
                // Pages and tabs are built only here, once the counts exist.
                initControls();
            }

            @Override
            public void onRequestFailure(Request request, Throwable t) {

            }
        });
        // The request runs on the queue returned by this activity's antsQueue.
        antsGet.setAntsQueue(antsQueue());
        antsGet.request();
    }

    private void initControls() {
        //Fragment列表
        mBestRatedFragment = new MyBestRatedFragment();
        mGoodRatedFragment = new MyGoodRatedFragment();
        mMiddleRatedFragment = new MyMiddleRaredFragment();
        mBadRatedFragment = new MyBadRatedFragment();
        mBaddestRatedFragment = new MyBaddestRatedFragment();
        mFragmentList.add(mBestRatedFragment);
        mFragmentList.add(mGoodRatedFragment);
        mFragmentList.add(mMiddleRatedFragment);
        mFragmentList.add(mBadRatedFragment);
        mFragmentList.add(mBaddestRatedFragment);


        //Tab的标题
        listTitle = new ArrayList<String>();
        // Order must match the fragment order above; for example, index 0 pairs
        // MyBestRatedFragment with the "很好" count.
        listTitle.add(String.format("很好(%s)", mBestCommentNum));
        listTitle.add(String.format("好(%s)", mGoodCommentNum));
        listTitle.add(String.format("中(%s)", mMiddleCommentNum));
        listTitle.add(String.format("差(%s)", mBadCommentNum));
        listTitle.add(String.format("很差(%s)", mBaddestCommentNum));

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        // These tabs are later rebuilt by setupWithViewPager from the adapter's getPageTitle,
        // which returns the same titles.
        for(int i=0; i<listTitle.size(); i++){
            mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(i)));
        }

        //给ViewPager设置适配器
        mFragmentAdapter = new CommentFragmentAdapter(getSupportFragmentManager(), mFragmentList, listTitle);
        mViewpager.setAdapter(mFragmentAdapter);
        mViewpager.setCurrentItem(0);
        // With five pages, a limit of 4 keeps every other page alive beside the visible one, so
        // switching tabs does not recreate them.
        mViewpager.setOffscreenPageLimit(4);
        //将TabLayout和ViewPager关联起来
        mTabLayout.setupWithViewPager(mViewpager);
    }

    private void initView() {
        mViewpager = (ViewPager) findViewById(R.id.activity_personal_rated_vp);
        mTabLayout = (TabLayout) findViewById(R.id.activity_personal_rated_tablayout);
        setToolBarText("收到评价");
    }

    /**
     * Serves pages from the lists passed in; getCount follows listTitle, so both lists need the
     * same size, or getItem fails for a missing index.
     */
    class CommentFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;
        private List<String> listTitle;

        public CommentFragmentAdapter(FragmentManager fm, List<Fragment> mFragments, List<String> listTitle) {
            super(fm);
            this.mFragmentList = mFragments;
            this.listTitle = listTitle;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return listTitle.size();
        }

        //设置TabLayout的标题
        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index in range; for positions 0 to 4 with five titles it
            // returns the same index, for example 3 % 5 = 3.
            return listTitle.get(position % listTitle.size());
        }
    }
}

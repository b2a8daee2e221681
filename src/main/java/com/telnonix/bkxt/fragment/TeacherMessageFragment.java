/*
 * Shows three child fragments behind a segmented tab bar and, once the view exists, looks up the
 * device location and sends it to the server. Location() shows a status overlay, asks a new
 * LocationHelper for a fix and stops it on the first callback. A failed fix shows a retry button;
 * a good fix hides the overlay and goes to saveLocaton. saveLocaton posts the coordinates and
 * broadcasts LOC_CHANGE on the EventBus whether the post succeeds or fails. The fix callback, the
 * post response and the event handler share lastLocationTime, which limits how often a tab event
 * can trigger a new lookup.
 */
package com.telnonix.bkxt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.flyco.tablayout.SegmentTabLayout;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixFragment;
import com.telnonix.bkxt.MemberDtPublishActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.LocationHelper;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

import org.nutz.lang.Strings;

public class TeacherMessageFragment extends TelnonixFragment {
    SegmentTabLayout segmentTabLayout;
    /**
     * Order must match mFragments: index 0 messages, 1 people, 2 dynamics. The options menu relies
     * on tab index 2 being dynamics.
     */
    private String[] titles = {"消息", "人", "动态"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    @Gum(resId = R.id.relativeLayout1)
    RelativeLayout relativeLayout;
    @Gum(resId = R.id.button1)
    Button button;
    @Gum(resId = R.id.textView1)
    TextView textView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands the children from any earlier view creation to the activity for removal before the
        // list is cleared, so a recreated view starts with fresh instances.
        getTelnonixActivity().removeFragments(mFragments);
        mFragments.clear();

        {//消息
            AppNoticeFragment appNoticeFragment = new AppNoticeFragment();
            mFragments.add(appNoticeFragment);
        }
        {//人
            SocialDiscoveryMemberFragment socialDiscoveryMemberFragment=new SocialDiscoveryMemberFragment();
            mFragments.add(socialDiscoveryMemberFragment);
        }

        {//动态
            SocialDiscoveryDtFragment socialDiscoveryDtFragment=new SocialDiscoveryDtFragment();
            mFragments.add(socialDiscoveryDtFragment);
        }
        // Children go into frameLayout1 through the activity's fragment manager rather than a
        // child manager, which is why the activity removes the old ones above.
        segmentTabLayout.setTabData(titles,getTelnonixActivity().getSupportFragmentManager(),R.id.frameLayout1,mFragments);
        // Opens on the people tab (index 1), not the first tab.
        segmentTabLayout.setCurrentTab(1);
        Location();
    }

    /**
     * Each call builds its own LocationHelper and resets the overlay to "locating". Results that
     * arrive after getTelnonixActivity() returns null are dropped without touching any view.
     */
    protected void Location(){
        final LocationHelper locationHelper=new LocationHelper(getContext());
        locationHelper.onCreate(new BDLocationListener(){
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (locationHelper!=null){
                    // Stopping on the first callback means each call handles one result only.
                    locationHelper.stop();
                }
                if (getTelnonixActivity() !=null){
                    if(LocationHelper.isError(bdLocation)){
                        // On an error fix the retry button is shown, and each tap runs a whole new
                        // Location() call.
                        button.setVisibility(View.VISIBLE);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Location();
                            }
                        });
                        textView.setText("定位失败");
                    }else {
                        String latitude=String.valueOf(bdLocation.getLatitude());
                        String longitude=String.valueOf(bdLocation.getLongitude());
                        if(Strings.isBlank(latitude) || Strings.isBlank(longitude)){
                            button.setVisibility(View.VISIBLE);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Location();
                                }
                            });
                            textView.setText("定位失败");
                        }else{//定位成功
                            // On success the overlay is hidden, and the time is stamped so the
                            // five-minute check in onEventMainThread counts from this fix.
                            relativeLayout.setVisibility(View.INVISIBLE);
                            final LocationHelper.Location location=new LocationHelper.Location();
                            location.setLatitude(latitude);
                            location.setLongitude(longitude);
                            lastLocationTime=System.currentTimeMillis();
                            saveLocaton(location);
                        }
                    }

                }
            }
        });
        // These run before the request starts, so the overlay always shows "locating" with no
        // button until the callback changes it.
        relativeLayout.setVisibility(View.VISIBLE);
        button.setVisibility(View.INVISIBLE);
        textView.setText("定位中");
        locationHelper.location();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_discover, container, false);
        // Inflated with no parent and kept only as a field; the view returned to the framework is
        // fragment_discover.
        segmentTabLayout = (SegmentTabLayout) inflater.inflate(R.layout.telnonix___segment_view, null);
        return inflate;
    }


    @Override
    public void onEventMainThread(BurroEvent event) {
        if (event.getCode()==BurroEvent.MESSAGE_INDEX ){
            // The event's payload must be an Integer tab index, or the cast throws
            // ClassCastException. Invalidating the menu lets onCreateOptionsMenu add or drop the
            // add item for the new tab.
            segmentTabLayout.setCurrentTab( (Integer)event.getAssign());
            getActivity().invalidateOptionsMenu();
            // 5*60*1000 is 300000 ms. While lastLocationTime is still 0, the first such event
            // always starts a lookup.
            if (System.currentTimeMillis()-lastLocationTime >5*60*1000){//如果上次定位时间大于5分钟则再次进行定位
                Location();
            }
        }
        if (event.getCode()==BurroEvent.LOG_IN_OUT){
            if (UserService.service(getContext()).isLogin()){
                //登录成功后进行定位
                Location();
            }
        }
    }
    /**
     * Millisecond timestamp of the last good fix or the last server reply; 0 means neither has
     * happened yet.
     */
    long lastLocationTime=0;
    public void saveLocaton(final LocationHelper.Location location){
        // A null location sends nothing and fires no LOC_CHANGE event.
        if (location==null)return;
        final AntsPost post=new AntsPost();
        post.setUrl("/BookMis/app/tb/member/location");
        post.param("latitude",location.getLatitude());
        post.param("longitude",location.getLongitude());
        post.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, final String msg, Record data, Record bodyRecord) {
                // Runs for every reply the server gives, whatever the success flag is, and
                // restarts the five-minute window.
                lastLocationTime=System.currentTimeMillis();
                EventBus.getDefault().post(BurroEvent.event(BurroEvent.LOC_CHANGE,location));
            }

            @Override
            public void onRequestFailure(Request request, Throwable t) {
                // A failed request does not update lastLocationTime, but listeners still receive
                // the location.
                EventBus.getDefault().post(BurroEvent.event(BurroEvent.LOC_CHANGE, location));
            }
        });
        post.setAntsQueue(antsQueue());
        post.request();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The add item appears only on the dynamics tab.
        if (segmentTabLayout.getCurrentTab()==2){
            inflater.inflate(R.menu.menu_dt_add,menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_add counts as handled even when the current tab is not 2 and nothing is started.
        boolean handled = true;
        int id = item.getItemId();
        if (id==R.id.action_add){
            if (segmentTabLayout.getCurrentTab()==2){
                startActivity(new Intent(getActivity(), MemberDtPublishActivity.class));
            }
        }else{
            handled=super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }
}

/*
 * Shows another member's profile: a collapsing header with their avatar wall, distance and last
 * location time, and three paged tabs below it. onCreate builds the header and pager, then load()
 * fetches the member record, and dumpData spreads it over the header and the first tab's fragment.
 * The options menu follows or unfollows the member, opens a chat or opens one's own profile.
 * Follow state lives in CacheService under GUANZHUMEM plus the member id. That key is written
 * after a follow post succeeds and read whenever the menu is rebuilt.
 */
package com.telnonix.bkxt;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telnonix.ants.Ants;
import com.telnonix.ants.NetworkResponse;
import com.telnonix.ants.ParseError;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.BitmapGet;
import com.telnonix.ants.tool.BitmapResponse;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivity;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.CacheService;
import com.telnonix.bkxt.ext.LocationHelper;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.fragment.MemberInfoFragment;
import com.telnonix.bkxt.fragment.SocialMemberDtFragment;
import com.telnonix.bkxt.fragment.SocialMemberTopicFragment;
import com.telnonix.bkxt.im.Ims;
import com.telnonix.gum.Gum;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.nutz.lang.Strings;

public class SocialMemberInfoActivity extends TelnonixToolbarActivity {

    /**
     * Prefix for the CacheService key that holds the follow flag of one member, e.g. "_fm_" +
     * "42".
     */
    public static final String GUANZHUMEM = "_fm_";
    @Gum(resId = R.id.telnonix_viewpager)
    protected ViewPager viewPager;
    @Gum(resId = R.id.telnonix_tablaout)
    protected TabLayout tabLayout;
    private MemberInfoFragment socialMemberInfoFragment;
    /**
     * Tab titles indexed by pager position; the order must match the fragments chosen in
     * MemberInfoAdapter.getItem.
     */
    String[] titles = {"资料", "动态", "帖子"};
    @Gum(resId = R.id.telnonix_coordinatorLayout)
    protected CoordinatorLayout coordinatorLayout;
    @Gum(resId = R.id.telnonix_collapsingtToolbarLayout)
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    @Gum(resId = R.id.telnonix_appBarLayout)
    protected AppBarLayout appBarLayout;


    FlowLayout flowLayout;
    ImageView imageView;
    TextView dist;
    TextView time;
    @Gum(resId = R.id.telnonix_collapsing)
    private FrameLayout frameLayout;

    /**
     * Every action here is gated on login: if requireLogin throws, the item falls through to the
     * default handling. Handled items return true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        UserService userService = UserService.service(this);

        try {
            userService.requireLogin();
        } catch (Exception e) {
            return super.onOptionsItemSelected(item);
        }

        if (item.getItemId() == R.id.action_follow) {
            AntsPost post = new AntsPost();
            post.setUrl("/BookMis/app/auth/follow/member");
            // Final so the response callback can build the cache key for the same member.
            final String memberId = getIntent().getStringExtra("member_id");
            post.param("fl_member_id", memberId);

            post.setProgress(new PostProgress(this, null));
            post.setResponse(new BurroPostResponse() {
                @Override
                public void process(boolean isOk, String errmsg, Record response, Record request) {
                    showShort(errmsg);
                    if (isOk) {
                        CacheService service = CacheService.service(getApplicationContext());
                        // The server's flag becomes the new cached follow state.
                        // invalidateOptionsMenu then re-runs onCreateOptionsMenu, so the icon and
                        // title flip to match.
                        boolean flag = response.getBoolean("flag");
                        service.putKey(SocialMemberInfoActivity.GUANZHUMEM + memberId, flag).commit();
                        // Other subscribers on the event bus learn that the follow list changed.
                        EventBus.getDefault().post(BurroEvent.event(BurroEvent.FOLLOW_CHANGE));
                        invalidateOptionsMenu();
                    }

                }
            });
            post.setAntsQueue(antsQueue());
            post.request();
        } else if (item.getItemId() == R.id.action_send) {

            String memberId = getIntent().getStringExtra("member_id");
            Ims.toConversation(this, memberId, null);
        } else if (item.getItemId() == R.id.action_info_self) {

            startActivity(MemberProfileAcivity.class);
        } else
            return super.onOptionsItemSelected(item);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content comes from layoutFrameResId. The header views are then inflated into
        // frameLayout, and the fields they fill must be set before load() runs.
        setContentView(0);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.Telnonix_TextAppearance_None);
        View v = getLayoutInflater().inflate(R.layout.activity_member_info_basic, frameLayout);
        flowLayout = (FlowLayout) v.findViewById(R.id.flowLayout1);
        imageView = (ImageView) v.findViewById(R.id.imageView1);
        dist = (TextView) v.findViewById(R.id.textView4);
        time = (TextView) v.findViewById(R.id.textView3);
        MemberInfoAdapter adapter = new MemberInfoAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.burro_primary));
        tabLayout.setTabTextColors(getResources().getColor(R.color.burro_text_gray_color), getResources().getColor(R.color.burro_primary));
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // The adapter is set on the pager first, so tabs can be built from its page count and
        // titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);

        load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        UserService userService = UserService.service(this);
        //自己的信息不显示menu
        if (userService.isLogin()) {
            String memberId = getIntent().getStringExtra("member_id");


            if (memberId.equals(userService.getMemberId())) {
                return true;
            }
        }


        getMenuInflater().inflate(R.menu.member_info, menu);
        CacheService service = CacheService.service(this);
        String memberId = getIntent().getStringExtra("member_id");
        boolean flag = service.hasBool(GUANZHUMEM + memberId);
        MenuItem item = menu.getItem(1);
        if (flag) {
            item.setIcon(R.drawable.ic_remove_circle_outline_black);
            item.setTitle("取消关注");
        } else {
            item.setIcon(R.drawable.ic_add_circle_outline_black);
            item.setTitle("关注");

        }

        return true;
    }

    /**
     * Supplies three fixed pages. Page 0 reuses the activity's single MemberInfoFragment, so
     * dumpData can hand it data later; pages 1 and 2 are new fragments each time the adapter asks.
     */
    class MemberInfoAdapter extends FragmentPagerAdapter {

        public MemberInfoAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return (position == 0) ? getSocialMemberInfoFragment()
                    : (position == 1) ? new SocialMemberDtFragment() : new SocialMemberTopicFragment();
        }

        @Override
        public int getCount() {

            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titles[position];
        }
    }

    @Override
    protected int layoutFrameResId() {
        return R.layout.activity_member_info;
    }

    /**
     * Fetches the member record, which may be cached for up to 60 seconds. A missing member_id
     * extra leaves the screen unfilled. A failure only shows a tip.
     */
    private void load() {

        String memberId = getIntent().getStringExtra("member_id");

        if (memberId != null) {

            AntsGet get = new AntsGet();
            get.setUrl("/BookMis/app/member/info");
            //get 1分钟缓存
            get.setCacheTimeMillis(60 * 1000);
            get.param("member_id", memberId);

            get.setResponse(new JsonResponse() {
                @Override
                public void onRequestSuccess(Request request, Record record) {

                    dumpData(record);
                }

                @Override
                public void onRequestFailure(Request request, Throwable throwable) {

                    tips("加载数据失败");
                }
            });

            get.setAntsQueue(antsQueue());
            get.request();
        }
    }

    /**
     * Expects three entries: "info" for name, avatar wall and the first tab's fields, "loc" for
     * update time and coordinates, and "groups", which is passed to the info fragment. A missing
     * name falls back to the default title.
     */
    private void dumpData(Record record) {

        if (record != null) {
            Record info = record.getRecord("info");

            String name = info.getString("member_name", "个人信息");

            String wall = info.getString("member_avatar_wall");


            collapsingToolbarLayout.setTitle(name);

            Record location = record.getRecord("loc");


            String _time = location.getString("update_time");

            time.setText(RecordViewHolder.createAt(_time));


            location(new LatLng(location.getDouble("member_lat"), location.getDouble("member_lon")));

            doAvatarWall(wall);


            List<Record> groups = record.getRecordList("groups");

            getSocialMemberInfoFragment().setRecord(info, groups);
        }
    }

    /**
     * A latitude of zero or below is shown as unknown, with no location lookup. Otherwise a
     * one-shot fix is taken: the helper stops on the first callback, and a finishing activity or
     * failed fix leaves the text unchanged. Distances up to 100 metres show "0.01Km". For example,
     * 2345 metres gives 2.345 and shows "2.35Km".
     */
    protected void location(final LatLng latLng) {

        if (latLng.latitude <= 0) {
            dist.setText("未知");
            return;
        }

        final LocationHelper locationHelper = new LocationHelper(this);
        locationHelper.onCreate(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {

                if (locationHelper != null) {
                    locationHelper.stop();
                }
                if (isFinishing()) {
                    return;
                }

                //定位不成功
                if (LocationHelper.isError(bdLocation)) {
                    return;
                }

                double len = DistanceUtil.getDistance(latLng, new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                if (len <= 100) {
                    dist.setText("0.01Km");
                } else {
                    double km = len / 1000;
                    dist.setText(String.format("%.2fKm", km));
                }
            }
        });
        locationHelper.location();
    }


    /**
     * After the activity is recreated, FragmentPagerAdapter restores page 0 instead of calling
     * getItem. Capturing it here makes getSocialMemberInfoFragment return the fragment that is
     * actually shown.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof MemberInfoFragment)
            socialMemberInfoFragment = (MemberInfoFragment) fragment;
    }

    public MemberInfoFragment getSocialMemberInfoFragment() {

        if (socialMemberInfoFragment == null)
            socialMemberInfoFragment = new MemberInfoFragment();

        return socialMemberInfoFragment;
    }

    /**
     * Sizes the header for one row of square tiles, plus a second row when there are more than
     * four images. For example, with a tile width of 200px and a density of 2, H = 200 + 252 =
     * 452. With five images it becomes 452 + 20 + 200 = 672. The header frame and its background
     * image both get this height.
     */
    public void doAvatarWall(String wall) {

        if (Strings.isBlank(wall))
            return;


        int width = AppUtils.getWidthOfScreen(this, 64, 4);

        int minHeight = AppUtils.dip2px(this, 126);

        int dImg = AppUtils.dip2px(this, 5);

        final String[] walls = Strings.splitIgnoreBlank(wall, ",");


        int H = width + minHeight;

        if (walls.length > 4)
            H += AppUtils.dip2px(this, 10) + width;

        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.height = H;

        frameLayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = imageView.getLayoutParams();
        layoutParams1.height = H;
        imageView.setLayoutParams(layoutParams1);

        // The viewer gets host-prefixed paths from getUrlOf, while each tile loads its raw
        // comma-separated entry.
        final ArrayList<String> wallUrls = new ArrayList<String>();

        for (String url : walls) {
            wallUrls.add(Ants.FILE_HOST() + getUrlOf(url));
        }

        for (int i = 0; i < walls.length; i++) {
            makeAndAdd(walls[i], width, dImg, i, wallUrls);
        }
    }

    /**
     * Strips ".thumb" plus the final extension, e.g. "a/b.thumb.jpg" becomes "a/b". Blank input
     * returns null.
     */
    protected String getUrlOf(String url) {

        if (Strings.isBlank(url))
            return null;
        int n = url.lastIndexOf(".");
        String substring = url.substring(n);
        String pathUrl = url.replace(".thumb" + substring, "");

        return pathUrl;
    }

    /**
     * Adds one square tile with cd margins on all sides. Tapping it opens the image viewer over
     * the whole list, starting at this tile's index.
     */
    private void makeAndAdd(String url, int width, int cd, final int index, final ArrayList<String> wallUrls) {

        RoundedImageView circleImageView = new RoundedImageView(this);
        circleImageView.setCornerRadiusDimen(R.dimen.burro_image_corner_4dp);
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(width, width);
        params.bottomMargin = cd;
        params.topMargin = cd;
        params.rightMargin = cd;
        params.leftMargin = cd;

        flowLayout.addView(circleImageView, params);

        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityDispatchCenter.openImageViewer(SocialMemberInfoActivity.this, wallUrls, index);
            }
        });
        injectBitmapWithUrl(circleImageView, url, R.drawable.loading_default, R.anim.telnonix_scale_in);
    }


    /**
     * The view's tag holds its current BitmapGet, so a request started earlier for the same view
     * is destroyed before a new one replaces it. A memory-cache hit is drawn at once. Otherwise
     * the request runs after a 100ms delay, with the default image shown meanwhile.
     */
    public void injectBitmapWithUrl(ImageView imageView, String url, int defalutResId, int anim) {

        if (defalutResId > 0)
            imageView.setImageResource(defalutResId);
        else
            imageView.setImageResource(0);

        BitmapGet old_get = (BitmapGet) imageView.getTag();
        if (old_get != null)
            old_get.destroy();

        if (Strings.isBlank(url)) {
            return;
        }

        if (antsQueue() == null)
            throw new RuntimeException("!!!! injectbitmap kid");

        BitmapResponse response = new BitmapResponse();
        response.setDefaultImage(defalutResId);
        response.setView(imageView);
        response.setLoadAnim(anim);

        BitmapGet bitmapGet = new BitmapGet(response);
        bitmapGet.setDelayLoad(100);
        bitmapGet.setAntsQueue(antsQueue());
        bitmapGet.setUrl(url);
        imageView.setTag(bitmapGet);

        Bitmap bitmap = bitmapGet.memeryGet();
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            bitmapGet.request();
        }
    }

    public void injectBlurBitmapWithUrl(ImageView imageView, String url, int defalutResId, int anim) {

        BitmapGet old_get = (BitmapGet) imageView.getTag();
        if (old_get != null)
            old_get.destroy();

        if (Strings.isBlank(url)) {
            return;
        }

        if (antsQueue() == null)
            throw new RuntimeException("!!!! injectbitmap kid");


        // Blurs the decoded bitmap before it is shown and cached.
        BitmapResponse response = new BitmapResponse() {
            @Override
            public Bitmap adpter(Request request, NetworkResponse response, boolean fromNetWork) throws ParseError, IOException {

                Bitmap bitmap = super.adpter(request, response, fromNetWork);
                return AppUtils.doBlur(bitmap, false);
            }
        };
        response.setDefaultImage(defalutResId);
        response.setView(imageView);
        response.setLoadAnim(anim);

        // The "_blur" suffix keeps blurred bitmaps in a separate cache entry from plain ones
        // loaded from the same URL.
        BitmapGet bitmapGet = new BitmapGet(response) {
            @Override
            protected String _skey() {
                return getCacheKey() + "_blur";
            }
        };
        bitmapGet.setDelayLoad(100);
        bitmapGet.setAntsQueue(antsQueue());
        bitmapGet.setUrl(url);
        imageView.setTag(bitmapGet);

        Bitmap bitmap = bitmapGet.memeryGet();
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            bitmapGet.request();
        }
    }
}

/*
 * Shows the guide pages in a banner with auto-scroll turned off. The jump action opens the main
 * screen unless the activity was started with isFromBannerHome set to true, and it always finishes
 * this activity.
 */
package com.telnonix.bkxt;

import android.os.Bundle;

import com.telnonix.app.TelnonixActivity;
import com.telnonix.bkxt.ext.DataProvider;
import com.telnonix.bkxt.ext.UserGuideBanner;

/**
 * 用户引导：左右滑动的引导页，最后一页点击进入
 */
public class AppUserGuideActivity extends TelnonixActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_user_guide);

        // 从设置进入时直接关闭，首次启动时进入首页
        final boolean isFromBannerHome = getIntent().getBooleanExtra("isFromBannerHome", false);

        UserGuideBanner banner = (UserGuideBanner) findViewById(R.id.activity_app_user_guide_banner);
        banner.setAutoScrollEnable(false);
        banner.setSource(DataProvider.geUsertGuides()).startScroll();
        banner.setOnJumpClickL(new UserGuideBanner.OnJumpClickL() {
            @Override
            public void onJumpClick() {
                if (!isFromBannerHome) {
                    // The extra defaults to false, so a start without it goes on to MainActivity.
                    startActivity(MainActivity.class);
                }
                finish();
            }
        });
    }
}

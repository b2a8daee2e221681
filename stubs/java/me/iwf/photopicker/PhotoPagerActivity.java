// Working replacement for PhotoPicker's PhotoPagerActivity (me.iwf.photopicker, not served): pages through
// EXTRA_PHOTOS (local paths or URLs, loaded with Glide) starting at EXTRA_CURRENT_ITEM. With EXTRA_SHOW_DELETE a
// 删除 button removes the shown photo; on leaving, the remaining list goes back under "SELECTED_PHOTOS".
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telnonix.bkxt.R;

import java.util.ArrayList;

public class PhotoPagerActivity extends Activity {

    public static final String EXTRA_CURRENT_ITEM = "current_item";
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_SHOW_DELETE = "show_delete";

    private ArrayList<String> photos;
    private ViewPager viewPager;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_photo_pager);
        photos = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<String>();
        }
        titleView = (TextView) findViewById(R.id.lib_pager_title);
        findViewById(R.id.lib_pager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View deleteView = findViewById(R.id.lib_pager_delete);
        deleteView.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_DELETE, false) ? View.VISIBLE : View.GONE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.lib_pager_view_pager);
        viewPager.setAdapter(new PhotoAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0));
        updateTitle();
    }

    private void updateTitle() {
        titleView.setText((viewPager.getCurrentItem() + 1) + "/" + photos.size());
    }

    /**
     * Deletes at once, with no undo and no confirmation even for the last photo, unlike
     * PhotoPicker's pager, which shows an undo snackbar and asks before removing the last one;
     * emptying the list closes the pager with an empty result.
     */
    private void deleteCurrent() {
        if (photos.isEmpty()) return;
        int index = viewPager.getCurrentItem();
        photos.remove(index);
        if (photos.isEmpty()) {
            onBackPressed();
            return;
        }
        viewPager.setAdapter(new PhotoAdapter());
        viewPager.setCurrentItem(Math.min(index, photos.size() - 1));
        updateTitle();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS, photos);
        setResult(RESULT_OK, data);
        finish();
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(PhotoPagerActivity.this).load(photos.get(position))
                    .apply(new RequestOptions().fitCenter()
                            .placeholder(R.drawable.ic_photo_black_48dp)
                            .error(R.drawable.ic_broken_image_black_48dp))
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

/*
 * Shows one page per banner item, each holding a single image that fills the page and is
 * centre-cropped. The image itself is not loaded here: each page's ImageView is handed, with its
 * position, to the OnInitDatas callback, which does the loading.
 */
package com.telnonix.bkxt.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.telnonix.bkxt.R;

/**
 * Banner of image URLs; each page's ImageView is handed to OnInitDatas, which loads the image.
 */
public class ImageBanner extends BaseIndicatorBanner<String, ImageBanner> {
    /**
     * This may be null, and it is checked each time a page is built, so pages built before it is
     * set get no image.
     */
    private OnInitDatas onInitDatas;

    public ImageBanner(Context context) {
        this(context, null, 0);
    }

    public ImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(context, R.layout.banner_image, null);
        ImageView iv = ViewFindUtils.find(inflate, R.id.imageView1);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The params are replaced with MATCH_PARENT in both directions, so the image fills the
        // whole page whatever size the inflated layout gives it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(params);

        if (getOnInitDatas() != null) {
            getOnInitDatas().onInitImageViewAt(position, iv);
        }

        return inflate;
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {

    }

    public OnInitDatas getOnInitDatas() {
        return onInitDatas;
    }

    public void setOnInitDatas(OnInitDatas onInitDatas) {
        this.onInitDatas = onInitDatas;
    }
}

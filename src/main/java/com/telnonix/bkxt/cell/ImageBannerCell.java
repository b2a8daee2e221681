/*
 * Wraps an ImageBanner whose image views are filled on demand. setImages stores the URL list and
 * starts the banner; the banner then calls onInitImageViewAt for a position, which loads the URL
 * at that index through Glide.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.ImageBanner;
import com.telnonix.bkxt.ext.OnInitDatas;
import com.telnonix.gum.Gum;

import java.util.List;

import org.nutz.lang.Lang;

public class ImageBannerCell extends RecordViewHolder implements BaseBanner.OnItemClickL, OnInitDatas {

    private List<String> images;
    @Gum(resId = R.id.simpleImageBanner1)
    ImageBanner imageBanner;

    public ImageBannerCell(View itemView) {
        super( itemView );
        setClickable(false);
        imageBanner.setAutoScrollEnable(false);
        imageBanner.setOnItemClickL(this);
        imageBanner.setOnInitDatas(this);
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onInitImageViewAt(int position, ImageView imageView) {
        //下载imageview对应的图片
        injectGlideBitmapWithUrl(imageView,this.images.get(position), R.drawable.loading_default_large);
    }

    public void setImages(List<String> urls) {
        // A null or empty list is ignored, and the banner keeps its earlier source.
        if (!Lang.isEmpty(urls)) {
            this.images = urls;
            imageBanner.setSelectAnimClass(ZoomInEnter.class).setSource(this.images).startScroll();
        }
    }

}

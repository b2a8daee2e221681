/*
 * Feeds a grid of square photo cells from a list of file paths, adding a trailing add-photo tile
 * while fewer than nine paths are held. The constructor sizes each cell from the screen width
 * once, getCount and getItem account for the extra tile, and getView inflates or reuses a cell and
 * either shows the add drawable or loads the file through Glide.
 */
package com.telnonix.bkxt.ext;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
    private ArrayList<String> photoPaths = new ArrayList<String>();
    private Context mContext;
    private int imageSize;

    public PhotoAdapter(Context context, ArrayList<String> paths) {
        this.photoPaths = paths;
        this.mContext = context;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Cell side is a third of the screen width less a 40dp margin; for a 1080 px screen where
        // the margin converts to 120 px, each cell is 320 px.
        int width = outMetrics.widthPixels - AppUtils.dip2px(context, 40);
        imageSize = width / 3;
    }

    @Override
    public int getCount() {
        int count = photoPaths.size();
        // With 3 paths the count becomes 4 and position 3 is the add tile; at 9 paths no tile is
        // added.
        if (count < 9) {
            count += 1;
        }
        Log.d("-----c", count + "");
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (photoPaths.size() < 9 && photoPaths.size() == position)
            return new Object();
        return photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_photo, null, false);
            ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            View vSelected = convertView.findViewById(R.id.v_selected);
            vSelected.setVisibility(View.INVISIBLE);

            // Size is set only when a cell is inflated; recycled views keep it.
            ViewGroup.LayoutParams layoutParams = ivPhoto.getLayoutParams();
            layoutParams.width = imageSize;
            layoutParams.height = imageSize;
            ivPhoto.setLayoutParams(layoutParams);
        }

        Log.d("-----", position + "");

        if (photoPaths.size() < 9 && photoPaths.size() == position) {
            ((ImageView) convertView.findViewById(R.id.iv_photo))
                    .setImageResource(R.drawable.pic_add);
        } else {
            Uri uri = Uri.fromFile(new File(photoPaths.get(position)));
            ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_photo);

            // Loads without disk caching, center-cropped to a square of imageSize, with a
            // tenth-size thumbnail first and placeholder and error drawables while loading or on
            // failure.
            Glide.with(mContext).asDrawable()
                    .transition(GenericTransitionOptions.withNoTransition())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                            .centerCrop().override(imageSize).placeholder(R.drawable.ic_photo_black_48dp)
                            .error(R.drawable.ic_broken_image_black_48dp)).thumbnail(0.1f)
                    .load(uri).into(ivImage);
        }

        return convertView;
    }

}

/*
 * Decodes a response body into a Bitmap and shows it on an optional View. adpter records whether
 * the data came from the network. The success callback later reads that to decide whether to play
 * the load animation, so adpter must run before onRequestSuccess on the same instance. An
 * ImageView gets the bitmap as its image; any other view gets it as a background drawable. On
 * failure a default resource is shown only if one is set.
 */
package com.telnonix.ants.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telnonix.ants.NetworkResponse;
import com.telnonix.ants.ParseError;
import com.telnonix.ants.Request;
import com.telnonix.ants.Response;

import java.io.IOException;
import java.io.InputStream;

public class BitmapResponse implements Response<Bitmap> {
    /**
     * Written by adpter and read in onRequestSuccess, so it reflects the most recent decode done
     * by this instance.
     */
    private boolean fromNetWork = false;
    private View view;
    private int defaultImage;
    private int loadAnim;
    /**
     * Defaults to RGB_565, which stores no alpha channel. Set ARGB_8888 for images with
     * transparency.
     */
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    public BitmapResponse() {
        this.view = null;
    }

    @Override
    public Bitmap adpter(Request request, com.telnonix.ants.NetworkResponse netWorkResponse, boolean fromNetWork)
            throws ParseError, IOException {
        this.fromNetWork = fromNetWork;
        InputStream is = netWorkResponse.data;
        Bitmap bitmap;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = getBitmapConfig();
        // BitmapFactory.decodeStream returns null when the stream cannot be decoded, and that null
        // is returned to the caller unchanged.
        bitmap = BitmapFactory.decodeStream(is, null, options);
        return bitmap;
    }

    @Override
    public void onRequestSuccess(Request request, Bitmap t) {
        // With no view attached, success is a no-op.
        if (_is()) {
            if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                iv.setImageBitmap(t);
            } else {
                view.setBackgroundDrawable(new BitmapDrawable(t));
            }

            // Resource ids are positive, so 0 disables the animation. Images served without going
            // over the network show no animation.
            if (getLoadAnim() > 0 && isFromNetWork()) {
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), getLoadAnim()));
            }
        }
    }

    @Override
    public void onRequestFailure(Request request, Throwable t) {
        // A defaultImage of 0 means nothing is shown on failure, and the view keeps what it had.
        if (_is() && getDefaultImage() > 0) {
            if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                iv.setImageResource(getDefaultImage());
            } else {
                view.setBackgroundResource(getDefaultImage());
            }
        }
    }

    protected boolean _is() {
        return view != null;
    }

    public boolean isFromNetWork() {
        return fromNetWork;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    public int getLoadAnim() {
        return loadAnim;
    }

    public void setLoadAnim(int loadAnim) {
        this.loadAnim = loadAnim;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }
}

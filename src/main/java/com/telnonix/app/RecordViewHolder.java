/*
 * View holder that fills its views from one Record's values, looked up by key. The constructor
 * binds annotated child views through Gums, with the holder itself as the bind listener. The
 * adapter then sets the Record and the NetworkAble before the inject helpers run, and every helper
 * reads getRecord() first. Image helpers resolve relative paths against Ants.FILE_HOST() and load
 * them with Glide, and createAt turns a timestamp into a short relative-time label.
 */
package com.telnonix.app;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telnonix.ants.Ants;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.tool.NetworkAble;
import com.telnonix.gum.Gums;

import java.util.Date;

import org.nutz.castor.Castors;
import org.nutz.lang.Strings;

/**
 * 优化ViewHolder显示子项
 */

public class RecordViewHolder extends SimpleViewHolder
        implements Gums.OnBindViewListener
{

    protected Record record;
    private NetworkAble networkAble;

    public RecordViewHolder(View itemView) {
        super(itemView);
        //注入子项
        Gums.bindViews(this, getItemView(), this);
    }

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    /**
     * Left empty so subclasses can override it and react to bound views.
     */
    @Override
    public void onBinded(View bindView) {
    }

    public String get(String jsonkey, String defalut){
        return getRecord().getString(jsonkey, defalut);
    }

    public void injectRatingBar(RatingBar ratingBar, String jsonkey){
        double n = getRecord().getDouble(jsonkey);
        ratingBar.setRating((float) n);
    }

    public void injectTextView(TextView textView, String jsonkey){
        String text = getRecord().getString(jsonkey);
        textView.setText(text);
    }

    /**
     * The format is applied with String.format to the string value, so it should hold one %s; a
     * null format shows the raw value.
     */
    public void injectTextViewF(TextView textView, String jsonkey, String format){
        String text = getRecord().getString(jsonkey);
        if(format != null){
            text = String.format(format, text);
        }
        textView.setText(text);
    }
    /**
     * Passes "0" as the fallback to getString, so a missing count still shows a number.
     */
    public void injectInt2TextView(TextView textView, String jsonkey){
        String text = getRecord().getString(jsonkey, "0");
        textView.setText(text);
    }
    public void injectDefalut2TextView(TextView textView, String jsonkey, String defalut){
        String text = getRecord().getString(jsonkey, defalut);
        textView.setText(text);
    }

    public void injectDouble2TextView(TextView textView, String jsonkey){
        String text = getRecord().getString(jsonkey, "0.00");
        textView.setText(text);
    }

    public void injectEazyDate2TextView(TextView textView, String jsonkey){
        String text = getRecord().getString(jsonkey);
        textView.setText(RecordViewHolder.createAt(text));
    }

    /**
     * False hides the view but keeps its space (INVISIBLE); injectGone below collapses it instead.
     */
    public void injectVisibility(View view, String jsonkey){
        boolean b = getRecord().getBoolean(jsonkey);
        if(b){
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void injectGone(View view, String jsonkey){
        boolean b = getRecord().getBoolean(jsonkey);
        if(b){
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
        }
    }

    public void injectBitmap(ImageView imageView, String jsonkey, int defalutResId, int loadAnim){
        String path = getRecord().getString(jsonkey);
        injectBitmapWithUrl(imageView, path, defalutResId, loadAnim);
    }

    public void injectGlideBitmap(ImageView imageView, String jsonkey, int defalutResId){
        String path = getRecord().getString(jsonkey);
        injectGlideBitmapWithUrl(imageView, path, defalutResId);
    }


    public static void injectGlideBitmapWithUrl(ImageView imageView, String path, int defalutResId){
        if(imageView != null)
        {
            if (Strings.isBlank(path)) {
                imageView.setImageResource(defalutResId);
            } else {
                if(!path.startsWith("http://") && !path.startsWith("https://")){
                    path = Ants.FILE_HOST() + path;
                }
                // Glide picks the disk cache strategy, skips transforms and animation, and fits
                // the image inside the view. It shows defalutResId while loading and on error.
                Glide.with(imageView.getContext())
                        .asDrawable()
                        .apply(
                                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)
                                        .dontTransform()
                                        .dontAnimate()
                                        .centerInside()
                                        .placeholder(defalutResId)
                                        .error(defalutResId)
                        )
                        .load(Uri.parse(path))
                        .into(imageView);

            }
        }
    }

    public void injectBitmapWithUrl(ImageView imageView, String path, int defalutResId, int loadAnim){
        // Resets the image before the load so a recycled view does not keep the previous row's
        // picture; resource 0 clears the drawable.
        if(defalutResId > 0)
            imageView.setImageResource(defalutResId);
        else imageView.setImageResource(0);
        injectGlideBitmapWithUrl(imageView, path, defalutResId);
    }

    public NetworkAble getNetworkAble() {
        return networkAble;
    }

    public void setNetworkAble(NetworkAble networkAble) {
        this.networkAble = networkAble;
    }

    /**
     * Compares whole seconds between now and the parsed date. Under 5 seconds gives "刚刚", and so
     * does a future date, whose difference is negative. Next come seconds, minutes and hours. For
     * example, 7,500 seconds ago gives 7500/3600 = 2 hours. At three days or more, the original
     * string is returned unchanged, and blank input gives "未知".
     */
    public static String createAt(String dataStr) {
        if (Strings.isBlank(dataStr))
            return "未知";
        Date date = Castors.me().castTo(dataStr, Date.class);
        long now = System.currentTimeMillis() / 1000;
        long t = date.getTime() / 1000;
        long m = now - t;
        if (m < 5) {
            dataStr = "刚刚";
        } else if (m < 60) {
            dataStr = m + "秒前";
        } else if (m < 60 * 60) {
            dataStr = m / 60 + "分钟前";
        } else if (m < 60 * 60 * 24) {
            dataStr = m / 60 / 60 + "小时前";
        } else if (m < 60 * 60 * 24 * 3) {
            // Reached only for differences of one or two days.
            dataStr = m / 24 / 60 / 60 + "天前";
        }
        return dataStr;
    }

    /**
     * 缩略图
     */
    protected String getThumbUrlOf(String url){
        // Appends ".thumb" plus the extension, so "a/b.jpg" becomes "a/b.jpg.thumb.jpg".
        if(Strings.isBlank(url)){
            return null;
        }
        int lastIndex = url.lastIndexOf(".");
        return url + ".thumb" + url.substring(lastIndex);
    }
}

/*
 * Fills a flow layout with one inflated navigation view per record, sized so the records split
 * into rowCount rows. setRecords clears the layout, recomputes the shared spanW width from the
 * list size, then calls makeView for each record. makeView reads spanW, so the width must be set
 * before the loop. Each view shows nav_name and nav_image and, on click, passes its record to
 * ActivityDispatchCenter.autoNavToWith.
 */
package com.telnonix.bkxt.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.gum.Gum;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.nutz.lang.Lang;

/**
 * 主页内容导航
 */
public class HomeMainCell extends RecordViewHolder {

    @Gum(resId = R.id.flowLayout1)
    FlowLayout flowLayout;
    public static final int rowCount = 2;
    /**
     * Width given to each nav view; the constructor's value is replaced in setRecords before any
     * view is built from a non-empty list.
     */
    private int spanW = 0;

    public HomeMainCell(View itemView) {
        super(itemView);
        setClickable(false);
        spanW = AppUtils.getWidthOfScreen(itemView.getContext(), 0, 4);
    }

    public void setRecords(List<Record> navs) {
        // Clearing first lets a recycled holder be rebound without keeping views from the previous
        // list; a null or empty list leaves the layout empty.
        flowLayout.removeAllViews();
        if (!Lang.isEmpty(navs)) {
            // Items per row is the list size divided by rowCount with integer division, so 8 navs
            // give 4 per row and 7 navs give 3; a single nav still gets one per row.
            int c = Math.max(1, navs.size() / rowCount);
            spanW = AppUtils.getWidthOfScreen(flowLayout.getContext(), 0, c);
            for (Record n : navs) {
                makeView(n);
            }
        }
    }

    private void makeView(Record record) {
        // Inflated with a null parent, so the layout params passed to addView below, not the XML
        // root's own, set its width to spanW.
        View nav = LayoutInflater.from(flowLayout.getContext()).inflate(R.layout.cell_main_nav, null);
        ImageView imageView = (ImageView) nav.findViewById(R.id.imageView1);
        TextView textView = (TextView) nav.findViewById(R.id.textView1);
        String name = record.getString("nav_name");
        textView.setText(name);
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(spanW, ViewGroup.LayoutParams.WRAP_CONTENT);
        flowLayout.addView(nav, layoutParams);
        // The anonymous listener captures this record, so each view navigates with its own record
        // and not with the last one in the list.
        nav.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityDispatchCenter.autoNavToWith(v.getContext(), record);
                    }
                }
        );
        injectBitmapWithUrl(imageView, record.getString("nav_image"), R.drawable.loading_default, 0);
    }

}

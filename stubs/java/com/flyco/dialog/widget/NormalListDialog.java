// Working replacement for FlycoDialog's NormalListDialog: a rounded dialog with a coloured title line
// and a list of text items; a tap on an item calls the OnOperItemClickL.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class NormalListDialog extends BaseDialog<NormalListDialog> {

    private String[] mItems;
    private String mTitle = "提示";
    private LayoutAnimationController mLac;
    private OnOperItemClickL mOnOperItemClickL;
    private TextView mTvTitle;
    private ListView mLv;

    public NormalListDialog(Context context, String[] items) {
        super(context);
        mItems = items;
        widthScale(0.8f);
    }

    public NormalListDialog title(String title) {
        mTitle = title;
        return this;
    }

    public NormalListDialog layoutAnimation(LayoutAnimationController lac) {
        mLac = lac;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        mOnOperItemClickL = onOperItemClickL;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, 5));

        mTvTitle = new TextView(mContext);
        mTvTitle.setTextSize(17);
        mTvTitle.setTextColor(Color.parseColor("#1E88E5"));
        mTvTitle.setPadding(dp2px(18), dp2px(12), dp2px(18), dp2px(12));
        root.addView(mTvTitle, new LinearLayout.LayoutParams(-1, -2));

        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#1E88E5"));
        root.addView(line, new LinearLayout.LayoutParams(-1, dp2px(1)));

        mLv = new ListView(mContext);
        mLv.setCacheColorHint(Color.TRANSPARENT);
        root.addView(mLv, new LinearLayout.LayoutParams(-1, -2));
        return root;
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setText(mTitle);
        // mLac starts as null here, so the list has no item entry animation unless layoutAnimation
        // is called; FlycoDialog's NormalListDialog sets a default item animation, which callers
        // turn off with layoutAnimation(null).
        mLv.setLayoutAnimation(mLac);
        mLv.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTextColor(Color.parseColor("#333333"));
                return tv;
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
    }
}

/*
 * Wraps a PopupWindow whose inflated layout holds a ListView, fed by the inner adapter from
 * mActionItems. addAction appends to that list and notifies the adapter, so items may be added
 * before or after show. A row tap dismisses the window, then passes the item and its index to the
 * listener set by setItemOnClickListener. show places the window from the anchor's position on
 * screen.
 */
package com.telnonix.bkxt.external;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnonix.bkxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Toolbar menu: a list of icon + title rows shown under the anchor, right-aligned with it.
 * A tap outside closes it; a tap on a row closes it and then reports the row, numbered in the
 * order of addAction.
 */
public class MenuPopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private Context mContext;
    /**
     * Shared by the adapter and the click handler; it grows only through addAction.
     */
    private List<ActionItem> mActionItems = new ArrayList<ActionItem>();
    private OnItemOnClickListener mItemOnClickListener;
    private BaseAdapter mAdapter;

    public MenuPopup(Context context, int width, int height) {
        super(context);
        mContext = context;
        setWidth(width);
        setHeight(height);
        // Focusable and outside-touchable together let the window take key events and close on a
        // touch outside it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background is what lets a touch outside dismiss the window on older systems.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        View contentView = LayoutInflater.from(context).inflate(R.layout.menu_popup, null);
        setContentView(contentView);
        ListView listView = (ListView) contentView.findViewById(R.id.menu_popup_lv);
        mAdapter = new ActionAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first, so the window is already closed when the listener runs; with no
                // listener the tap only closes it.
                dismiss();
                if (mItemOnClickListener != null) {
                    // The position is the index in mActionItems, and addAction skips null, so the
                    // first non-null action added is 0.
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
    }

    public void addAction(ActionItem action) {
        if (action != null) {
            mActionItems.add(action);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        mItemOnClickListener = onItemOnClickListener;
    }

    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        int right = location[0] + anchor.getWidth();
        int bottom = location[1] + anchor.getHeight();
        // With TOP|RIGHT gravity the x offset is counted from the right edge, so the popup's right
        // edge lines up with the anchor's and its top with the anchor's bottom. Example: on a
        // screen 1080 wide, an anchor at x 900 that is 120 wide has right at 1020, giving an x
        // offset of 60.
        showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, screenWidth - right, bottom);
    }

    private class ActionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mActionItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mActionItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows; the icon and title are set on every call, so a reused row
            // shows its new item.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_popup_item, parent, false);
            }
            ActionItem item = mActionItems.get(position);
            ((ImageView) convertView.findViewById(R.id.menu_popup_item_iv_icon)).setImageDrawable(item.mDrawable);
            ((TextView) convertView.findViewById(R.id.menu_popup_item_tv_title)).setText(item.mTitle);
            return convertView;
        }
    }
}

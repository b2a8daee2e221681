package com.telnonix.bkxt.external;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnonix.bkxt.R;

import java.util.List;

/**
 * Rows of one column of the drop-down menu's lists. The list passed in is kept, not copied, so
 * the caller may fill or clear it later and call notifyDataSetChanged. The selected row has the
 * accent text colour and a background that stands out from the column's.
 * This column is white with an arrow on each row (its rows open the next column); the Gray
 * and NoImage subclasses change the background and drop the arrow.
 */
public class MenuListAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    private boolean gray;
    private boolean image;
    /**
     * -1 means no row is highlighted. The caller sets it; taps don't change it here.
     */
    private int selectedPosition = -1;

    public MenuListAdapter(Context context, List<String> list) {
        this(context, list, false, true);
    }

    protected MenuListAdapter(Context context, List<String> list, boolean gray, boolean image) {
        this.context = context;
        this.list = list;
        this.gray = gray;
        this.image = image;
    }

    public void selectedPosition(int position) {
        // A position outside the list simply highlights no row.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Text, arrow, colours and background are set on every call, so a recycled row keeps
        // nothing from its last position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_list_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.menu_list_item_tv_text);
        TextView arrowView = (TextView) convertView.findViewById(R.id.menu_list_item_tv_arrow);
        textView.setText(list.get(position));
        arrowView.setVisibility(image ? View.VISIBLE : View.GONE);
        boolean selected = position == selectedPosition;
        int textColor = context.getResources().getColor(selected ? R.color.widgets_accent : R.color.widgets_text_dark);
        textView.setTextColor(textColor);
        arrowView.setTextColor(textColor);
        // White column: the selected row turns grey; grey columns: the selected row turns white.
        int background = selected != gray ? R.color.widgets_gray_bg : R.color.widgets_white;
        convertView.setBackgroundResource(background);
        return convertView;
    }
}

// Working replacement: a public copy of emojicon 1.3.1's grid adapter (com.rockerhieu.emojicon.EmojiAdapter is
// package-private in the served AAR). Shows each Emojicon in the library's emojicon_item cell.
package com.rockerhieu.emojicon.open;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.rockerhieu.emojicon.R;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.List;

public class EmojiAdapter extends ArrayAdapter<Emojicon> {

    private boolean useSystemDefault;

    public EmojiAdapter(Context context, List<Emojicon> data, boolean useSystemDefault) {
        super(context, R.layout.emojicon_item, data);
        this.useSystemDefault = useSystemDefault;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.emojicon_item, parent, false);
        }
        EmojiconTextView icon = (EmojiconTextView) v.findViewById(R.id.emojicon_icon);
        icon.setUseSystemDefault(useSystemDefault);
        icon.setText(getItem(position).getEmoji());
        return v;
    }
}

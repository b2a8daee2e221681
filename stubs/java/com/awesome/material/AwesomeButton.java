// Working replacement for awesome-material's AwesomeButton (not served): an icon (Material Icons glyph, XML
// attribute app:awesome_icon) followed by a text (android:text, or set through getTextView()), e.g. a like
// count. setTextColor takes a colour resource id, as the app calls it.
package com.awesome.material;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnonix.bkxt.R;

public class AwesomeButton extends LinearLayout {

    private TextView iconView;
    private TextView textView;

    public AwesomeButton(Context context) {
        this(context, null);
    }

    public AwesomeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);

        iconView = new TextView(context);
        iconView.setTypeface(AwesomeText.iconFont(context));
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(pad, 0, 0, 0);
        addView(iconView);
        addView(textView);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AwesomeButton);
        iconView.setText(a.getString(R.styleable.AwesomeButton_awesome_icon));
        textView.setText(a.getString(R.styleable.AwesomeButton_android_text));
        a.recycle();
        setTextColor(R.color.lib_awesome_button_text);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextColor(int colorRes) {
        int color = getResources().getColor(colorRes);
        iconView.setTextColor(color);
        textView.setTextColor(color);
    }
}

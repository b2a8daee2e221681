// Working replacement for awesome-material's AwesomeText (not served): a TextView drawn in the Material Icons
// font, so its text (android:text="&#xe8b6;" in XML, or setMaterialDesignIcon) shows as an icon.
package com.awesome.material;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AwesomeText extends TextView {

    private static Typeface typeface;

    static Typeface iconFont(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/MaterialIcons-Regular.ttf");
        }
        return typeface;
    }

    public AwesomeText(Context context) {
        this(context, null);
    }

    public AwesomeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(iconFont(context));
        setGravity(Gravity.CENTER);
    }

    public void setMaterialDesignIcon(FontCharacterMaps.MaterialDesign icon) {
        setText(icon.toString());
    }
}

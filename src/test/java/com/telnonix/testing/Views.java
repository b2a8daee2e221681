package com.telnonix.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What the user sees: the shown view with a given text, and all texts shown. */
public class Views {

	public static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = find(((ViewGroup) v).getChildAt(i), text);
				if (r != null)
					return r;
			}
		return null;
	}

	public static StringBuilder texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}
}

package com.telnonix.testing;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

/** What the user sees: the shown view with a given text, and all texts shown; waiting for a text, tapping a view. */
public class Views {

	/**
	 * Searches depth-first and returns the first match in child order. The text must match in
	 * full, and a view that is not VISIBLE hides its whole subtree.
	 */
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

	/**
	 * Appends each shown non-empty text with a newline, in tree order, and returns out so calls
	 * can chain.
	 */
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

	/** Idles the main looper until a shown view under root has the text; returns that view. */
	public static View waitForText(final View root, final String text) {
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return find(root, text) != null;
			}
		});
		// Searched again because the condition cannot hand back the view it found.
		return find(root, text);
	}

	/** Taps v, or the nearest parent that listens to taps (a text inside a row or tab), then lets the answers arrive. */
	public static void click(View v) {
		// Climbs toward the root until a view with a listener is found. If none has one, this ends
		// in a ClassCastException at the root or a NullPointerException on a detached view.
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		v.performClick();
		Waits.settle();
	}

	/** The first added fragment of the type, searched through the child fragment managers too. */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
		for (Fragment f : fm.getFragments()) {
			if (type.isInstance(f))
				return (T) f;
			// Only an added fragment's child manager is searched; a fragment of the type is
			// returned before its children are looked at.
			Fragment child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
			if (child != null)
				return (T) child;
		}
		return null;
	}
}

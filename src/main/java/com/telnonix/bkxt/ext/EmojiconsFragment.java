package com.telnonix.bkxt.ext;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.People;
import com.rockerhieu.emojicon.open.EmojiAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Emoji panel: the People emoji in pages of 28, paged sideways in an EmojiBanner. A tap on an
 * emoji goes to the OnEmojiconClickedListener, which usually hands it to input().
 */
public class EmojiconsFragment extends Fragment {

    private static final String USE_SYSTEM_DEFAULT_KEY = "useSystemDefaults";
    /**
     * The last page holds the remainder, e.g. 60 emoji make pages of 28, 28 and 4.
     */
    private static final int PAGE_SIZE = 28;

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    private OnEmojiconClickedListener onEmojiconClickedListener;

    /**
     * The listener can't go into the arguments, so it is kept in a field; after the fragment is
     * re-created the host activity is used when it is a listener.
     */
    public static EmojiconsFragment newInstance(boolean useSystemDefault, OnEmojiconClickedListener listener) {
        EmojiconsFragment fragment = new EmojiconsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(USE_SYSTEM_DEFAULT_KEY, useSystemDefault);
        fragment.setArguments(bundle);
        // Only this instance holds the listener. A fragment re-created by the system starts with
        // it null.
        fragment.onEmojiconClickedListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A listener passed to newInstance wins; the activity is used only when none was set.
        if (onEmojiconClickedListener == null && getActivity() instanceof OnEmojiconClickedListener) {
            onEmojiconClickedListener = (OnEmojiconClickedListener) getActivity();
        }
        // Missing arguments mean the bundled emoji images are used, not the system font.
        boolean useSystemDefault = getArguments() != null && getArguments().getBoolean(USE_SYSTEM_DEFAULT_KEY);
        List<Emojicon> emojicons = Arrays.asList(People.DATA);
        List<EmojiAdapter> adapters = new ArrayList<>();
        for (int start = 0; start < emojicons.size(); start += PAGE_SIZE) {
            int end = Math.min(start + PAGE_SIZE, emojicons.size());
            adapters.add(new EmojiAdapter(getContext(), emojicons.subList(start, end), useSystemDefault));
        }
        EmojiBanner banner = new EmojiBanner(getContext());
        banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Pages change only when the user swipes.
        banner.setAutoScrollEnable(false);
        banner.setOnEmojiconClickedListener(onEmojiconClickedListener);
        banner.setSource(adapters).startScroll();
        return banner;
    }

    /**
     * Inserts the emojicon at the cursor, replacing any selected text.
     */
    public static void input(EditText editText, Emojicon emojicon) {
        // A null view or emoji does nothing.
        if (editText == null || emojicon == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A start of -1 means there is no cursor, so the emoji goes at the end.
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            // min and max handle a backward selection, e.g. a selection from 5 back to 2 replaces
            // characters 2 to 4.
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
        }
    }
}

package com.telnonix.bkxt.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A RadioGroup whose RadioButtons may sit at any depth inside it (rows of buttons in nested
 * LinearLayouts). Checking one button unchecks the others and reports the checked id; a
 * button checked from code before a listener is set still becomes the group's checked one.
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private boolean protectFromCheckedChange = false;
    private OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Shared by every watched button.
     */
    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking the previous button from here calls back into this listener; skip it.
            if (protectFromCheckedChange) {
                return;
            }
            if (isChecked) {
                setCheckedButton(buttonView.getId());
            } else if (buttonView.getId() == checkedId) {
                setCheckedId(View.NO_ID);
            }
        }
    };

    /**
     * Installed on this group and on every nested ViewGroup, so buttons added later at any depth
     * are watched too.
     */
    private final OnHierarchyChangeListener hierarchyListener = new OnHierarchyChangeListener() {
        @Override
        public void onChildViewAdded(View parent, View child) {
            watch(child);
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
        setOnHierarchyChangeListener(hierarchyListener);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(hierarchyListener);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    /**
     * Unchecks every button; the listener is told -1.
     */
    public void clearCheck() {
        // With the flag set, the unchecks don't report one by one. The listener hears -1 once, and
        // only if a button was checked.
        protectFromCheckedChange = true;
        uncheckAll(this, View.NO_ID);
        protectFromCheckedChange = false;
        setCheckedId(View.NO_ID);
    }

    /**
     * Buttons inside nested layouts are inflated before this group learns about those layouts,
     * so the whole tree is walked once inflation is done.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        watch(this);
    }

    private void watch(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Buttons are told apart only by id, so one without an id gets a generated one.
            // Buttons that share an id are treated as one.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            // A button checked in XML becomes the checked one. If several are, the last one walked
            // wins.
            if (button.isChecked()) {
                setCheckedButton(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // This group got the listener in its constructor.
            if (group != this) {
                // This replaces any hierarchy listener the nested layout already had.
                group.setOnHierarchyChangeListener(hierarchyListener);
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                watch(group.getChildAt(i));
            }
        }
    }

    private void setCheckedButton(int id) {
        // Without the flag, unchecking the old button would re-enter childListener and report -1
        // before the new id.
        protectFromCheckedChange = true;
        uncheckAll(this, id);
        protectFromCheckedChange = false;
        setCheckedId(id);
    }

    private void uncheckAll(ViewGroup group, int exceptId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() != exceptId) {
                    ((RadioButton) child).setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                uncheckAll((ViewGroup) child, exceptId);
            }
        }
    }

    private void setCheckedId(int id) {
        // Only changes are reported. Checking the checked button again, or clearing twice, reaches
        // the listener once.
        if (id == checkedId) {
            return;
        }
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }
}

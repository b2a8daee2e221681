package com.telnonix.pickerview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telnonix.bkxt.R;
import com.telnonix.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Three linked option wheels in a sheet at the bottom of the activity, with a 取消/title/确定 bar.
 * The sheet is laid over the activity's content view by show() and taken off by dismiss().
 * With linkage, turning wheel 1 loads o2.get(i1) into wheel 2, and turning wheel 1 or 2 loads
 * o3.get(i1).get(i2) into wheel 3. 确定 hands the three positions to the listener, then dismisses.
 */
public class OptionsPickerView<T> implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private Context context;
    private View rootView;
    private TextView titleText;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.pickerview_options, null);
        titleText = (TextView) rootView.findViewById(R.id.pickerview_options_tv_title);
        wheel1 = (NumberPicker) rootView.findViewById(R.id.pickerview_options_np_1);
        wheel2 = (NumberPicker) rootView.findViewById(R.id.pickerview_options_np_2);
        wheel3 = (NumberPicker) rootView.findViewById(R.id.pickerview_options_np_3);
        for (NumberPicker wheel : new NumberPicker[]{wheel1, wheel2, wheel3}) {
            // The wheels only scroll; tapping the middle value must not open a text field.
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Every wheel reports here; onValueChange ignores the report when linkage is off.
            wheel.setOnValueChangedListener(this);
        }
        rootView.findViewById(R.id.pickerview_options_tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.pickerview_options_tv_submit).setOnClickListener(this);
        // A tap on the dimmed area above the sheet closes it, as 取消 does.
        rootView.setOnClickListener(this);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        // A hidden wheel still gets one blank row at 0, so the listener receives 0 for that level.
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        // Wheels 2 and 3 start on the sublists under the first entries (index 0) of the levels
        // above.
        setItems(wheel1, options1Items, 0);
        setItems(wheel2, listOf2(0), 0);
        setItems(wheel3, listOf3(0, 0), 0);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        // Call this after setPicker. The range setting in setItems resets NumberPicker's wrapping,
        // and wrapping only works when a wheel has more items than it shows at once.
        wheel1.setWrapSelectorWheel(cyclic1);
        wheel2.setWrapSelectorWheel(cyclic2);
        wheel3.setWrapSelectorWheel(cyclic3);
    }

    /**
     * Positions out of range are clamped to the last item.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        // Each level reads the value just set on the wheel above, which is already clamped, so an
        // out-of-range option1 still picks an existing sublist.
        setItems(wheel1, options1Items, option1);
        setItems(wheel2, listOf2(wheel1.getValue()), option2);
        setItems(wheel3, listOf3(wheel1.getValue(), wheel2.getValue()), option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void show() {
        // The guard matters because addView throws for a view that already has a parent.
        if (isShowing()) {
            return;
        }
        // The context must be an Activity. The sheet is laid full size over its content view.
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        content.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onClick(View v) {
        // Only 确定 reports. It hands over positions, not items. 取消, the backdrop and 确定 all
        // dismiss.
        if (v.getId() == R.id.pickerview_options_tv_submit && optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue());
        }
        dismiss();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Without linkage, wheels 2 and 3 keep the lists loaded by setPicker for index 0.
        if (!linkage) {
            return;
        }
        if (picker == wheel1) {
            // Wheel 2's position is kept and clamped to the new list. For example, position 4 in a
            // new list of 3 becomes 2.
            setItems(wheel2, listOf2(newVal), wheel2.getValue());
        }
        if (picker == wheel1 || picker == wheel2) {
            // wheel2.getValue() is read after wheel 2 was reloaded, so wheel 3 follows the new
            // pair.
            setItems(wheel3, listOf3(wheel1.getValue(), wheel2.getValue()), wheel3.getValue());
        }
    }

    private List<T> listOf2(int i1) {
        // A missing level or an index past the end gives null, which setItems shows as one blank
        // row.
        if (options2Items == null || i1 >= options2Items.size()) {
            return null;
        }
        return options2Items.get(i1);
    }

    private List<T> listOf3(int i1, int i2) {
        if (options3Items == null || i1 >= options3Items.size()) {
            return null;
        }
        ArrayList<ArrayList<T>> lists = options3Items.get(i1);
        if (lists == null || i2 >= lists.size()) {
            return null;
        }
        return lists.get(i2);
    }

    /**
     * Loads the item texts into the wheel and selects the given position, clamped to the list.
     * An empty or missing list shows one blank row at position 0.
     */
    private void setItems(NumberPicker wheel, List<T> items, int selected) {
        int size = items == null ? 0 : items.size();
        // There is always at least one row, so the range 0..length-1 is valid even for an empty
        // list. The "" in row 0 is overwritten when items exist.
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            // Items that are not IPickerViewData are shown through String.valueOf, so a null item
            // reads "null".
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        // The old texts must go before the range shrinks, or NumberPicker rejects the new range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        // Examples: selected 7 with 3 rows gives 2; selected -1 gives 0.
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
    }
}

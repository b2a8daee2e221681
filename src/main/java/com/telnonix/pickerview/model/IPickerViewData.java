package com.telnonix.pickerview.model;

/**
 * An item of OptionsPickerView; the wheel shows getPickerViewText().
 */
public interface IPickerViewData {
    /**
     * Items that don't implement this are shown through String.valueOf.
     */
    String getPickerViewText();
}

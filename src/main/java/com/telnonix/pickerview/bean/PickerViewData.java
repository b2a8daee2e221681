package com.telnonix.pickerview.bean;

import com.telnonix.pickerview.model.IPickerViewData;

/**
 * A picker item that is just a text.
 */
public class PickerViewData implements IPickerViewData {
    private String content;

    public PickerViewData(String content) {
        this.content = content;
    }

    @Override
    public String getPickerViewText() {
        // The text is returned as it was passed to the constructor.
        return content;
    }
}

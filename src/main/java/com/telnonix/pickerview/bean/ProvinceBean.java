/*
 * Carries an id, a name, a description and one more text, all set once by the constructor and
 * never changed here. The picker reads only getPickerViewText, which returns the name. The other
 * fields are there for callers through their getters.
 */
package com.telnonix.pickerview.bean;

import com.telnonix.pickerview.model.IPickerViewData;

/**
 * A first-level picker item; the wheel shows its name.
 */
public class ProvinceBean implements IPickerViewData {
    private long id;
    private String name;
    private String description;
    private String others;

    public ProvinceBean(long id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getOthers() {
        return others;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}

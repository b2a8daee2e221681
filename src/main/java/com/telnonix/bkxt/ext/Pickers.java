package com.telnonix.bkxt.ext;

/**
 * One item of PickerScrollView: the text shown and the id behind it.
 */
public class Pickers {

    private String showConetnt;
    /**
     * Only showConetnt is drawn. showId is carried for whoever handles onSelect.
     */
    private String showId;

    public Pickers(String showConetnt, String showId) {
        this.showConetnt = showConetnt;
        this.showId = showId;
    }

    public String getShowConetnt() {
        return showConetnt;
    }

    public String getShowId() {
        return showId;
    }
}

package com.telnonix.ants.tool;

/**
 * Page number (1-based) and page size for PagerGet.
 */
public class Pager {

    private int pn = 1;
    private int ps = 10;

    public int getPn() {
        return pn;
    }

    public int getPs() {
        return ps;
    }

    public void nextPage() {
        pn++;
    }

    public void reset() {
        // Only the page goes back to 1. The page size stays.
        pn = 1;
    }
}

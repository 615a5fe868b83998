/*
 * Pairs a list of Appraise items with an int last_page; both are plain fields set and read through
 * getters and setters, and data stays null until set.
 */
package com.welnevex.flowerbusiness.object;

import java.util.List;

public class AppraiseList {
    private int last_page;
    private List<Appraise> data;

    public int getLast_page() {
        return last_page;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }

    public List<Appraise> getData() {
        return data;
    }

    public void setData(List<Appraise> data) {
        this.data = data;
    }
}

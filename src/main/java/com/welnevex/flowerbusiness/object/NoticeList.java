/*
 * Read-only holder for one page of notices; data stays null unless filled, so check it before
 * iterating.
 */
package com.welnevex.flowerbusiness.object;

import java.util.List;

/**
 * Holds one page of notices; last_page is the number of the final page.
 */
public class NoticeList {
    private int last_page;
    private List<Notice> data;

    public int getLast_page() {
        return last_page;
    }

    public List<Notice> getData() {
        return data;
    }
}

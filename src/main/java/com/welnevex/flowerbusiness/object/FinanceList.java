/*
 * Read-only holder for one page of settlements; a page number equal to last_page means there are
 * no further pages.
 */
package com.welnevex.flowerbusiness.object;

import java.util.List;

/**
 * Holds one page of settlements; last_page is the number of the final page.
 */
public class FinanceList {
    private int last_page;
    private List<Finance> data;

    public int getLast_page() {
        return last_page;
    }

    public List<Finance> getData() {
        return data;
    }
}

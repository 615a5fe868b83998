/*
 * Read-only holder for one page of orders; total counts every page, so it can exceed the size of
 * data.
 */
package com.welnevex.flowerbusiness.object;

import java.util.List;

/**
 * Holds one page of orders; last_page is the number of the final page and total counts the
 * orders over all pages.
 */
public class OrderList {
    private int last_page;
    private int total;
    private List<Order> data;

    public int getLast_page() {
        return last_page;
    }

    public int getTotal() {
        return total;
    }

    public List<Order> getData() {
        return data;
    }
}

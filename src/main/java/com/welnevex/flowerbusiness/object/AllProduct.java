/*
 * Read-only holder for one page of products; with no setters or constructor, its fields are filled
 * from outside.
 */
package com.welnevex.flowerbusiness.object;

import java.util.List;

/**
 * Holds one page of products; max_page is the number of the final page.
 */
public class AllProduct {
    private int max_page;
    private List<Product> data;

    public int getMax_page() {
        return max_page;
    }

    public List<Product> getData() {
        return data;
    }
}

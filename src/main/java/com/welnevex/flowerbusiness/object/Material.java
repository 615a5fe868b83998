/*
 * Holder for one delivery material; select is its only mutable field, so it can be toggled between
 * 1 and 0 while id and name stay as received.
 */
package com.welnevex.flowerbusiness.object;

/**
 * A delivery material; select is 1 when the merchant has chosen it and 0 otherwise.
 */
public class Material {
    private String id;
    private String name;
    private int select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}

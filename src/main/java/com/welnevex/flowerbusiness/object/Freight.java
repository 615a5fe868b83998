/*
 * Holder for one distance band and its fee, with setters for building bands in code; price is a
 * float, so fees carry float rounding.
 */
package com.welnevex.flowerbusiness.object;

/**
 * The delivery fee for one distance band, from and to in kilometres.
 */
public class Freight {
    private int from;
    private int to;
    private float price;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}

/*
 * Read-only holder wrapping the Order that one settlement refers to.
 */
package com.welnevex.flowerbusiness.object;

/**
 * One settlement record, carrying the order it settles.
 */
public class Finance {
    private Order order;

    public Order getOrder() {
        return order;
    }
}

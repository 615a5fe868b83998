/*
 * Read-only holder for one tag name, null until filled from outside.
 */
package com.welnevex.flowerbusiness.object;

/**
 * A product's tag, such as "新品".
 */
public class FlowerTag {
    private String name;

    public String getName() {
        return name;
    }
}

/*
 * Read-only holder for a grid product whose price sits two levels down, each nested class wrapping
 * one field. The price is read as getArea_flower().getPrice().getPrice(), and both levels need a
 * null check first.
 */
package com.welnevex.flowerbusiness.object;

/**
 * A flower in the product grid. area_flower holds the flower's price in the merchant's area, and
 * either it or its price may be missing.
 */
public class Product {
    private int id;
    private String name;
    private AreaFlower area_flower;
    private FlowerTag flower_tag;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public AreaFlower getArea_flower() {
        return area_flower;
    }

    public FlowerTag getFlower_tag() {
        return flower_tag;
    }

    public static class AreaFlower {
        private Price price;

        public Price getPrice() {
            return price;
        }
    }

    public static class Price {
        private float price;

        public float getPrice() {
            return price;
        }
    }
}

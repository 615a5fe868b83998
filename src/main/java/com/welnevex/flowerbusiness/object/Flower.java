/*
 * Read-only holder for a flower and its materials. With no setters or constructor, the fields stay
 * null or 0 until filled from outside, and materials is null unless filled.
 */
package com.welnevex.flowerbusiness.object;

import java.util.List;

/**
 * A flower as an order and the flower detail carry it; flower_material is the main material as
 * text and materials lists all of them.
 */
public class Flower {
    private int id;
    private String name;
    private String description;
    private String flower_material;
    private List<Material> materials;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getFlower_material() {
        return flower_material;
    }

    public List<Material> getMaterials() {
        return materials;
    }
}

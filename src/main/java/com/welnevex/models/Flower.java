/*
 * Flower model used with Restful's generic endpoints under the "flower" path segment. It also
 * holds nested list types and a Tag type whose string coordinates are parsed each time they are
 * read.
 */
package com.welnevex.models;

import java.util.ArrayList;

public class Flower extends Restful {
    public String id;
    public String name;
    public String word;
    protected String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Like Order, this returns the endpoint, not the flower's own name, since Restful uses it as
     * the path segment.
     */
    @Override
    public String getName() {
        return "flower";
    }

    public static class FlowerList extends ArrayList<Flower> {
    }

    public static class Indices extends ArrayList<String> {
    }

    public String getWord() {
        return word;
    }

    public static class Tag {
        protected String content;
        protected String direction;
        protected String x;
        protected String y;

        public String getContent() {
            return content;
        }

        public float getX() {
            // Strips every percent sign before parsing, so "45%" gives 45.0. A null or non-numeric
            // x throws.
            return Float.parseFloat(x.replace("%", ""));
        }

        /**
         * Same parsing as getX, so "12.5%" gives 12.5.
         */
        public float getY() {
            return Float.parseFloat(y.replace("%", ""));
        }


        public boolean isRight() {
            // True only when direction equals the fixed literal, ignoring case. Any other value,
            // including empty, gives false, and a null direction throws.
            return direction.equalsIgnoreCase("右边");
        }

        public static class Tags extends ArrayList<Tag> {

        }
    }
}

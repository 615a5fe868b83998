/*
 * Holds one price row linking an area id and a flower id.
 */
package com.welnevex.models;

public class AreaPrice {
    public int area_id;
    public int flower_id;
    public float price;
}

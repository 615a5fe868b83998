/*
 * Read-only holder for the logged-in merchant's profile and location. The coordinates and star
 * level are kept as strings, so numeric use needs parsing, for example
 * Double.parseDouble(getLat()). countDown is the only integer setting. All fields stay null or 0
 * until filled from outside, since the class has no setters or constructor.
 */
package com.welnevex.flowerbusiness.object;

/**
 * The logged-in merchant. countDown is the minutes a new order stays acceptable; is_certification
 * is "1" for a certified shop; star_level, lat and lng are numbers as text.
 */
public class Merchant {
    private int id;
    private String name;
    private String alias;
    private int countDown;
    private String is_certification;
    private String star_level;
    private String address;
    private String online_time;
    private String mobile;
    private String lat;
    private String lng;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public int getCountDown() {
        return countDown;
    }

    public String getIs_certification() {
        return is_certification;
    }

    public String getStar_level() {
        return star_level;
    }

    public String getAddress() {
        return address;
    }

    public String getOnline_time() {
        return online_time;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}

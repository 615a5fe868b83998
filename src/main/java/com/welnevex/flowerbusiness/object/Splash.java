/*
 * Holds an int stay_time and a String url as plain fields, read and written only through getters
 * and setters.
 */
package com.welnevex.flowerbusiness.object;

public class Splash {
    private int stay_time;
    private String url;

    public int getStay_time() {
        return stay_time;
    }

    public void setStay_time(int stay_time) {
        this.stay_time = stay_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

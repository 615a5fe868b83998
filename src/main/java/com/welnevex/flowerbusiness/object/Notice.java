/*
 * Read-only holder for one notice; all four fields are text, the date included, so nothing here
 * parses or formats it.
 */
package com.welnevex.flowerbusiness.object;

/**
 * One notice; link_url is the page its detail screen opens.
 */
public class Notice {
    private String title;
    private String intro;
    private String date;
    private String link_url;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getDate() {
        return date;
    }

    public String getLink_url() {
        return link_url;
    }
}

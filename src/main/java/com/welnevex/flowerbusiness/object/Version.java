/*
 * Read-only holder for the newest release; getValue is an integer code that can be compared with
 * the installed versionCode, while getVersion is text.
 */
package com.welnevex.flowerbusiness.object;

/**
 * The newest release: value is its version code, version its name, url the download.
 */
public class Version {
    private int value;
    private String version;
    private String description;
    private String url;

    public int getValue() {
        return value;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Holds four counts under Chinese field names, stored as text rather than numbers; each starts at
 * "0", so every getter returns "0", not null, until its setter runs.
 */
package com.welnevex.flowerbusiness.object;

public class HomeCount {
    private String 待配送 = "0";
    private String 已配送 = "0";
    private String 退款中 = "0";
    private String 待结算 = "0";

    public String get待配送() {
        return 待配送;
    }

    public void set待配送(String 待配送) {
        this.待配送 = 待配送;
    }

    public String get已配送() {
        return 已配送;
    }

    public void set已配送(String 已配送) {
        this.已配送 = 已配送;
    }

    public String get退款中() {
        return 退款中;
    }

    public void set退款中(String 退款中) {
        this.退款中 = 退款中;
    }

    public String get待结算() {
        return 待结算;
    }

    public void set待结算(String 待结算) {
        this.待结算 = 待结算;
    }
}

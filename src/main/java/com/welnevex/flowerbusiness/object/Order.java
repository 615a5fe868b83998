/*
 * Read-only holder for an order, its flower and its merchant, with helpers that turn the
 * millisecond delivery window into display text. getDeliveryRange builds the span from
 * delivery_from and delivery_to through Format and adds the start date when asked.
 * SimpleDateFormat is built from a pattern only, so output follows the device's default time zone
 * and locale. Prices mix types: flower_price and income are floats, while delivery_price is text.
 */
package com.welnevex.flowerbusiness.object;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An order as the merchant side reads it, from the order list, the order detail and push data.
 * delivery_from and delivery_to are epoch milliseconds; created_at stays the server's text, such
 * as "2015-01-03 08:00:00".
 */
public class Order {
    private int id;
    private int flower_id;
    private String order_number;
    private float flower_price;
    private String delivery_price;
    private long delivery_from;
    private long delivery_to;
    private String consignee_name;
    private String consignee_mobile;
    private String consignee_address;
    private String member_name;
    private String member_mobile;
    private String word;
    private String comment;
    private String status;
    private String created_at;
    private int distance;
    private int cut;
    private float income;
    private Flower flower;
    private Merchant merchant;

    /**
     * A new formatter on each call, because SimpleDateFormat instances are not thread-safe.
     */
    public static String Format(Date date, String pattern) {
        // Example: with pattern "HH:mm", an instant nine hours after local midnight gives "09:00".
        return new SimpleDateFormat(pattern).format(date);
    }

    public int getId() {
        return id;
    }

    public int getFlower_id() {
        return flower_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public float getFlower_price() {
        return flower_price;
    }

    public String getDelivery_price() {
        return delivery_price;
    }

    public long getDelivery_from() {
        return delivery_from;
    }

    public long getDelivery_to() {
        return delivery_to;
    }

    public Date getDeliveryFromDate() {
        // Returns a new Date on each call, so a caller can modify it without changing the order.
        return new Date(delivery_from);
    }

    /**
     * The time span only, e.g. "09:00-11:00".
     */
    public String getDeliveryRange() {
        return getDeliveryRange(false);
    }

    /**
     * With the day in front when withDate is true, e.g. "2015/01/03 09:00-11:00".
     */
    public String getDeliveryRange(boolean withDate) {
        // Both ends show only hours and minutes, so a window that crosses midnight reads like
        // "22:00-01:00".
        String range = Format(new Date(delivery_from), "HH:mm") + "-" + Format(new Date(delivery_to), "HH:mm");
        if (withDate) {
            // Only the start day is put in front, even when delivery_to falls on the next day.
            range = Format(new Date(delivery_from), "yyyy/MM/dd") + " " + range;
        }
        return range;
    }

    public String getConsignee_name() {
        return consignee_name;
    }

    public String getConsignee_mobile() {
        return consignee_mobile;
    }

    public String getConsignee_address() {
        return consignee_address;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public String getWord() {
        return word;
    }

    public String getComment() {
        return comment;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * Distance in metres.
     */
    public int getDistance() {
        return distance;
    }

    /**
     * The platform's cut in percent, e.g. 10 for 10%.
     */
    public int getCut() {
        return cut;
    }

    /**
     * Kept as sent; nothing here derives it from flower_price and cut.
     */
    public float getIncome() {
        return income;
    }

    public Flower getFlower() {
        return flower;
    }

    public Merchant getMerchant() {
        return merchant;
    }
}

/*
 * Plain data holder for one saved consignee: id, name, mobile and address, all strings.
 */
package com.welnevex.models;

/**
 * A member's saved consignee, as the contacts endpoints send and take it.
 */
public class Contact {
    public String id;
    public String name;
    public String mobile;
    public String address;
}

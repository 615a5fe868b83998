/*
 * Order model filled from other models through chainable setters, then sent through Restful's
 * generic create and update calls under the "order" path segment. setContact, setMember, setArea
 * and setFlower copy field values rather than keeping the source objects, so later changes to
 * those objects don't reach the order. Most other members are plain getters and setters over the
 * public fields.
 */
package com.welnevex.models;

import java.util.Date;

public class Order extends Restful {
    /**
     * Restful.save treats "0" as not yet stored. A freshly built Order has a null id, which save
     * sends to update rather than create.
     */
    public String id;
    public String flower_id;
    public String order_number;
    /**
     * Kept apart from delivery_price so getTotalPrice can add the two.
     */
    public float flower_price;
    public String merchant_id;
    public String user_id;
    public String user_name;
    public String user_mobile;
    public String area_id;
    public String consignee_name;
    public String consignee_address;
    public String consignee_mobile;
    public String consignee_from;
    public long delivery_from;
    public long delivery_to;
    public float delivery_price;
    public Date created_at;

    public void setMerchant(Merchant merchant) {
        // Unlike setContact and the other model setters, this returns void, so it can't be
        // chained. A null merchant throws.
        this.merchant_id = merchant.id;
    }

    public float getTotalPrice() {
        // Float sum; for example, flower_price 88.5 plus delivery_price 10 gives 98.5.
        return flower_price + delivery_price;
    }

    public Order setContact(Contact contact) {
        consignee_address = contact.address;
        consignee_mobile = contact.mobile;
        consignee_name = contact.name;
        // consignee_from keeps the contact's id, not its name or address.
        consignee_from = contact.id;
        return this;
    }


    public boolean isAnonymous() {
        // Both a null and an empty user_name count as anonymous. A name made only of spaces does
        // not.
        return user_name == null || user_name.length() == 0;
    }

    /**
     * Overwrites all three user fields, so a member with a null or empty name makes the order
     * anonymous again.
     */
    public Order setMember(Member member) {
        user_id = member.id;
        user_name = member.name;
        user_mobile = member.mobile;
        return this;
    }

    public Order setArea(Area area) {
        // Only the area's id is stored; no price from the area is copied into flower_price or
        // delivery_price.
        area_id = area.id;
        return this;
    }

    public Order setFlower(Flower flower) {
        // Only the id is copied; flower_price must be set separately.
        flower_id = flower.id;
        return this;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        // Restful uses this as the {name} path segment, giving /order and /order/{id}.
        return "order";
    }

    public String getFlower_id() {
        return flower_id;
    }

    public void setFlower_id(String flower_id) {
        this.flower_id = flower_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public float getFlower_price() {
        return flower_price;
    }

    public void setFlower_price(float flower_price) {
        this.flower_price = flower_price;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getConsignee_name() {
        return consignee_name;
    }

    public void setConsignee_name(String consignee_name) {
        this.consignee_name = consignee_name;
    }

    public String getConsignee_address() {
        return consignee_address;
    }

    public void setConsignee_address(String consignee_address) {
        this.consignee_address = consignee_address;
    }

    public String getConsignee_mobile() {
        return consignee_mobile;
    }

    public void setConsignee_mobile(String consignee_mobile) {
        this.consignee_mobile = consignee_mobile;
    }

    public String getConsignee_from() {
        return consignee_from;
    }

    public void setConsignee_from(String consignee_from) {
        this.consignee_from = consignee_from;
    }

    public long getDelivery_from() {
        return delivery_from;
    }

    public void setDelivery_from(long delivery_from) {
        this.delivery_from = delivery_from;
    }

    public long getDelivery_to() {
        return delivery_to;
    }

    public void setDelivery_to(long delivery_to) {
        this.delivery_to = delivery_to;
    }

    public float getDelivery_price() {
        return delivery_price;
    }

    public void setDelivery_price(float delivery_price) {
        this.delivery_price = delivery_price;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }
}

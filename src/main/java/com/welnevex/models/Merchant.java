/*
 * Carries only a merchant's id as a string; there are no other fields.
 */
package com.welnevex.models;

/**
 * A merchant as the merchants endpoint lists it; an order keeps only its id.
 */
public class Merchant {
    public String id;
}

/*
 * Read-only holder for one message string, null until filled from outside.
 */
package com.welnevex.flowerbusiness.object;

/**
 * The message text of an order, used as the SMS and share body.
 */
public class MyMessage {
    private String message;

    public String getMessage() {
        return message;
    }
}

/*
 * Holds the single text field that is sent as a feedback request body.
 */
package com.welnevex.models;

/**
 * Request body of createFeedback.
 */
public class Feedback {
    public String content;
}

/*
 * Read-only holder for one appraisal: the customer's mobile, the text and four whole-number
 * scores. Nothing in the class sets the fields, so they keep the Java defaults, null and 0, until
 * filled from outside.
 */
package com.welnevex.flowerbusiness.object;

/**
 * One customer appraisal: the total score and the three star ratings are whole numbers.
 */
public class Appraise {
    private String mobile;
    private String content;
    private int score;
    private int matching_score;
    private int service_score;
    private int delivery_score;

    public String getMobile() {
        return mobile;
    }

    public String getContent() {
        return content;
    }

    public int getScore() {
        return score;
    }

    public int getMatching_score() {
        return matching_score;
    }

    public int getService_score() {
        return service_score;
    }

    public int getDelivery_score() {
        return delivery_score;
    }
}

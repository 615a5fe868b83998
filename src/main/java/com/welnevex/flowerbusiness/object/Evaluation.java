/*
 * Read-only holder for an evaluation row; every field, score and date included, is text, so any
 * numeric use of score needs parsing.
 */
package com.welnevex.flowerbusiness.object;

/**
 * One evaluation row; score is a number as text, such as "4.5".
 */
public class Evaluation {
    private String mobile;
    private String content;
    private String score;
    private String date;

    public String getMobile() {
        return mobile;
    }

    public String getContent() {
        return content;
    }

    public String getScore() {
        return score;
    }

    public String getDate() {
        return date;
    }
}

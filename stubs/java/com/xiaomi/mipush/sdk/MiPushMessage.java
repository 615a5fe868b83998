package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Plain stand-in for the Xiaomi push SDK message. It does no network work; it keeps the topic
 * and content the host gives it, and travels in an intent extra as a Serializable.
 */
public class MiPushMessage implements Serializable {
    private String topic;
    private String content;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

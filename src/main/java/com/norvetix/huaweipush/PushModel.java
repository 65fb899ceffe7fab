/*
 * Holds a push message's title, body text and extra JSON, which can only be read through getters;
 * toString prints all three.
 */
package com.norvetix.huaweipush;

import com.google.gson.JsonObject;

/**
 * A Huawei push message's JSON: {"title": ..., "content": ..., "extras": {...}}.
 */
public class PushModel {
    private String title;
    private String content;
    private JsonObject extras;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public JsonObject getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "PushModel{title=" + title + ", content=" + content + ", extras=" + extras + "}";
    }
}

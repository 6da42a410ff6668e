package com.torvenix.bamenshenqi.hostandpluginnews.bean;

/**
 * A plugin answer: its status and what it carries.
 */
public class BaseEntity {
    private final int status;
    private final Object content;

    public BaseEntity(int status, Object content) {
        this.status = status;
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public Object getContent() {
        return content;
    }
}

package com.ak.base.c.observer;

/**
 * One event: its payload and the tag that observers added with tags are matched against.
 */
public class EventData {
    public Object data;
    public Object tag;

    public EventData(Object data, Object tag) {
        this.data = data;
        this.tag = tag;
    }
}

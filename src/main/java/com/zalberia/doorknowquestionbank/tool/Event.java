/*
 * Immutable pair of an int code and an untyped payload. Receivers check the code and cast the data
 * themselves, and the data may be null.
 */
package com.zalberia.doorknowquestionbank.tool;

/**
 * An event that RxBus.send(int, Object) puts on the bus: its code and its data.
 */
public class Event {
    private final int code;
    private final Object data;

    public Event(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}

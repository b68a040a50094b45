package com.tencent.wxop.stat;

/** Stand-in for a Tencent MTA statistics event and its content. */
public class StatEvent {
    private final String content;

    public StatEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

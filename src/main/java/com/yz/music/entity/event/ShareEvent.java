/*
 * Carries a share event's int id, set once in the constructor and read back through getId.
 */
package com.yz.music.entity.event;

/**
 * description: 分享事件
 */
public class ShareEvent {

    private int id;

    public ShareEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

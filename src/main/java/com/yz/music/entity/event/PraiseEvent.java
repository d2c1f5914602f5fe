/*
 * Carries a like event's int id, set once in the constructor and read back through getId.
 */
package com.yz.music.entity.event;

/**
 * description: 点赞事件
 */
public class PraiseEvent {

    private int id;

    public PraiseEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

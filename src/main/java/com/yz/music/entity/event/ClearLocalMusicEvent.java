package com.yz.music.entity.event;

/**
 * description: 清空本地音乐
 */
public class ClearLocalMusicEvent {
}

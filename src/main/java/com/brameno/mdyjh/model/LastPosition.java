package com.brameno.mdyjh.model;

/**
 * Resume point: seconds for media, or the track index for music.
 */
public class LastPosition {
    /**
     * 最后播放时长 单位秒 如果是音乐则是第几首
     */
    public int last_duration;
}

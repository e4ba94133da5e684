/*
 * Sticker menu entry holding an id and a display name.
 */
package com.brameno.mdyjh.model;

/**
 * 贴纸菜单
 */
public class StickerMenu {

    public String sticker_id;
    public String sticker_name;
}

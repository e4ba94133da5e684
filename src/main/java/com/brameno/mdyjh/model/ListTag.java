/*
 * Holds one tag with nested second-level TextTag entries. getItemType returns type, so the adapter
 * shows type 1 as text and type 2 as an image.
 */
package com.brameno.mdyjh.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ListTag implements MultiItemEntity {

    /**
     * 标签ID
     */
    public String id;
    /**
     * 标签类型 1文字 2 图片
     */
    public int type;
    /**
     * 二级标签
     */
    public List<TextTag> last_list;
    /**
     * 标签名称
     */
    public String title;

    @Override
    public int getItemType() {
        return type;
    }

    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_TEXT = 1;
}

/*
 * One message in a question-and-answer chat list, typed as ask or answer, with its content and
 * sending state.
 */
package com.brameno.mdyjh.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 提问
 */
public class Talk implements MultiItemEntity{

    public static final int TYPE_ASK = 1;           // 请求
    public static final int TYPE_ANSWER = 2;        // 回答

    public int type;
    public boolean success;
    public boolean is_sending;
    public String content;

    /**
     * Leaves type at 0, which matches neither TYPE_ASK nor TYPE_ANSWER until it is assigned.
     */
    public Talk() {
        this.success = false;
        this.is_sending = false;
    }

    /**
     * Always builds an ask message. An answer must have its type assigned after construction.
     */
    public Talk(String _content, boolean _success, boolean _is_sending) {
        this.type = TYPE_ASK;
        this.content = _content;
        this.success = _success;
        this.is_sending = _is_sending;
    }

    @Override
    public int getItemType() {
        return type;
    }
}

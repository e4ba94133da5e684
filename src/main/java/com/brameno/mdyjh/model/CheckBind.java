/*
 * Holds one integer flag, is_bind, reported by a bind check.
 */
package com.brameno.mdyjh.model;

/**
 * 判断是否有绑定：老师VIP账号
 */

public class CheckBind {
    public int is_bind;
}

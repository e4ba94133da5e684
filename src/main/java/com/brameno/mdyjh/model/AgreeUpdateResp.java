/*
 * Carries one string, update, and has no logic of its own.
 */
package com.brameno.mdyjh.model;

/**
 * 内置字符
 */
public class AgreeUpdateResp {
    public String update;
}

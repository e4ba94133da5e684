/*
 * Generic response envelope that pairs a status code and message with a payload of type T.
 */
package com.brameno.mdyjh.model;

/**
 * 返回基础类
 */
public class ResultResponse<T> {

    public int code;
    public String msg;
    public T data;

    public ResultResponse(int _code, String _msg, T _data) {
        this.code = _code;
        this.msg = _msg;
        this.data = _data;
    }
}

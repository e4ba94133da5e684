package com.brameno.mdyjh.model;

/**
 * 电子成长档案: 老师
 */
public class ChildMarkUpload {
    //上传状态：-2未开启(月份不符，表单锁定，周六日） -1未开启(暂停子节点上传）0暂停；1报名；2允许上传；3禁止上传
    public int is_upload;
    //是否有空间
    public int is_space;
}

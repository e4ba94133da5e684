package com.brameno.mdyjh.model.actv;

/**
 * Both codes are plain ints, and no value is checked here.
 */
public class ActivatedHistory {
	public String id;
	public int active_type;//激活方式：1：连接、2：激活码
	public String courseware_name;//课件名称
	public String created_at;//激活时间
	public String kindergarten_name;//所属幼儿园
	public int type;//0:继续使用 1:重新激活
}

package com.brameno.mdyjh.model;

import java.util.ArrayList;
import java.util.List;

/**
 * bank_list starts as an empty list, never null, while alipay_info starts as null.
 */
public class WithdrawCardDetail {
	
	public int add_bank_size;//最多只能绑定几张银行卡 
	public int alipay_count;// 是否绑定支付宝 0 否 1 是
	public int wx_count;//是否绑定微信 0 否 1 是
	
	public List<WithdrawCard> bank_list = new ArrayList<WithdrawCard>();//银行卡列表
	public WithdrawCard alipay_info = null;//支付宝信息
}

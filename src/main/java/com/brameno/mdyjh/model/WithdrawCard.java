package com.brameno.mdyjh.model;

public class WithdrawCard {
	/**
	 * Codes that the type field below is compared against.
	 */
	public static int TYPE_BANK  =  1;//银行卡
	public static int TYPE_ALIPAY  =  2;//支付宝
	public static int TYPE_WX  =  3;//微信
	
	public String id;
	public String bank_no;//银行卡号
	public String bank_name;//银行名称
	public String bank_logo;//背景图
	public int is_check;//0 无需签名， 1 已签约  2 签约失败
	public boolean is_bind;//true 顺丰卡
	public int type;
}

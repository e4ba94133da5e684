package com.brameno.mdyjh.model;

/**
 * Both object fields start non-null, so reads work before any data arrives.
 */
public class WithdrawInfo{
	public String user_balance = "";//用户余额
	public int is_have_bank = 0;//是否绑定提现银行卡 0 否 1 是
	public WithdrawCard bank_info = new WithdrawCard();//已绑定的银行卡信息
}

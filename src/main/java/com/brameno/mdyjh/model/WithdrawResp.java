/*
 * Holds two string ids returned after a withdrawal request is submitted.
 */
package com.brameno.mdyjh.model;

public class WithdrawResp{
	public String profitextracted_id;//线下申请提现提交成功后的id，用于上传提现资料
	public String partner_umk;//合作伙伴账户id, 提现开户使用
}

/*
 * Pairs a total count with a list of ActivatedHistory records.
 */
package com.brameno.mdyjh.model.actv;

import java.util.List;

public class ActvHistoryList {
	public int count;	// 总数量
	public List<ActivatedHistory> active_list; // 激活记录列表
}

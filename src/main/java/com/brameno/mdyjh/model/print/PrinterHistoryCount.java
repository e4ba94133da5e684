package com.brameno.mdyjh.model.print;

// 打印记录与草稿数量
public class PrinterHistoryCount {
    // 打印记录数量
    public int history_count;
    // 草稿数量
    public int draft_count;
}

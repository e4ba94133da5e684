/*
 * One hardware item with its name, its price as a string, a bound count and service term dates.
 */
package com.brameno.mdyjh.model.train;

public class TrainMedia {
    public int id;
    public String hardare_type_name; //   硬件名称
    public String fixed_price; //  硬件价格
    public int bind_number; //  硬件绑定数量
    public String bind_term_begin; // 硬件服务开始时间
    public String bind_term_end; // 硬件服务结束时间
}

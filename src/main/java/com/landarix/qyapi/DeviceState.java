/*
 * Integer codes for device conditions, from UNKNOW at 0 to the cutter states at 10; cover, paper,
 * heat and cutter states come in adjacent pairs.
 */
package com.landarix.qyapi;

public class DeviceState {
    public static int UNKNOW = 0;
    public static int ENERGY_LOW_10 = 1;
    public static int ENERGY_LOW_5 = 2;
    public static int COVER_OPENING = 3;//开盖
    public static int COVER_CLOSED = 4;//关盖
    public static int PAPER_LACK = 5;//缺纸
    public static int PAPER_HAVE = 6;//有纸
    public static int PRINTER_HOT = 7;//过热
    public static int PRINTER_NORMAL = 8;//正常
    public static int CUTTER_RELEASE = 9;//放下切刀
    public static int CUTTER_PRESS = 10;//压下切刀
}

/*
 * Holds the tax rate, returned as a string in taxation.
 */
package com.brameno.mdyjh.model;

/**
 * 税率信息
 */
public class TaxesInfo {

    public String taxation;
}

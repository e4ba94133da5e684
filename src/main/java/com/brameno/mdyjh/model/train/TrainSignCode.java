/*
 * Pairs a title with a sign-in or sign-out code string.
 */
package com.brameno.mdyjh.model.train;

//签到与签退
public class TrainSignCode {
    public String title;
    public String sign_in_or_code;
}

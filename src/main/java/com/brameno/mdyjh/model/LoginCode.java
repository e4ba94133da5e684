/*
 * Holds only the number of times a login code has been sent.
 */
package com.brameno.mdyjh.model;

public class LoginCode {
    /**
     * 已发送次数
     */
    public int send_times;
}

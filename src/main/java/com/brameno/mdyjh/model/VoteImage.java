/*
 * Carries a single public head-image URL string and has no behaviour.
 */
package com.brameno.mdyjh.model;

public class VoteImage {
    public String headimgurl;
}

/*
 * Holds two ints, agree and emqauser, plus a url.
 */
package com.brameno.mdyjh.model.emqa;

public class EMQAChecked {

    public int agree;
    public int emqauser;
    public String url;
}

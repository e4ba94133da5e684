/*
 * One tab with its id, display name and URL.
 */
package com.brameno.mdyjh.model.train;

public class TrainChannel {
    public int tab_id;
    public String tab_name;
    public String tab_url;
}

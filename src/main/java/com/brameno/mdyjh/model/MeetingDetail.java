/*
 * Holds just a title, image URL and link for a meeting.
 */
package com.brameno.mdyjh.model;

public class MeetingDetail {

    public String title;
    public String image_url;
    public String click_url;
}

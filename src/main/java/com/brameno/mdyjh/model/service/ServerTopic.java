/*
 * Holds a topic's title, image and introduction text.
 */
package com.brameno.mdyjh.model.service;

public class ServerTopic {
    public String title;
    public String image;
    public String introduce;
}

/*
 * Holds the id, title, image URL and introduction text for each card in HomeInfo.creation_list.
 */
package com.brameno.mdyjh.model;

public class HomeHC {
    public String id;
    public String title;
    public String image_url;
    public String introduce;
}

/*
 * One child entry in a list: id, name, portrait URL, age, kindergarten name and integer sex.
 */
package com.brameno.mdyjh.model;

public class ChildInfoList {
    public String child_id;
    public String child_name;
    public String child_portrait_img_url;
    public int child_age;
    public String child_kindergaten_name;
    public int child_sex;
}

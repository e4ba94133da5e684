/*
 * Label entry whose is_choose starts at 1 when the no-argument constructor builds it.
 */
package com.brameno.mdyjh.model;

public class FunTag {
    public String id;
    public String label_name;
    public String label_desc;
    public String cover_img_url;
    public int is_choose;

    public FunTag() {
        is_choose = 1;
    }
}

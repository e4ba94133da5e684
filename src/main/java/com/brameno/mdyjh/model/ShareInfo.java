/*
 * Share details returned by the server, used to build a share action.
 */
package com.brameno.mdyjh.model;

import android.text.TextUtils;

/**
 * 分享信息
 */
public class ShareInfo {

    public String share_title;
    public String share_desc;
    public String share_click_url;
    public String share_cover_img_url;
    public String share_type;
    public String applets_url;

    /**
     * Reports empty when share_click_url is null or zero-length. The other fields are not checked.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(share_click_url);
    }
}

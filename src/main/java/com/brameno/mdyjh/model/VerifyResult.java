/*
 * Holds a certification id and URL.
 */
package com.brameno.mdyjh.model;

import android.text.TextUtils;

/**
 * 认证资源
 */
public class VerifyResult {

    public String certify_id;
    public String certify_url;

    /**
     * True when either certify_id or certify_url is null or empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(certify_id) || TextUtils.isEmpty(certify_url);
    }
}

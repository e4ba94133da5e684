/*
 * Holds the identifier the server returns for a requested resource download.
 */
package com.brameno.mdyjh.model;

/**
 * 下载资源
 */
public class ResDownloadResp {

    public String download_id;
}

/*
 * App update info: download link, version, release notes and a force flag.
 */
package com.brameno.mdyjh.model;

/**
 * 版本信息
 */
public class VersionInfo {

    public String download_url;
    public String app_version;
    public String version_content;
    public int is_force_update;
}

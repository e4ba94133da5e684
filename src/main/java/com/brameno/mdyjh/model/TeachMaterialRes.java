package com.brameno.mdyjh.model;

/**
 * 教材 资源
 */
public class TeachMaterialRes {

    /**
     * Name and URL of a single resource; type codes are listed below.
     */
    public String name;
    public String resources_url;
    public int type;        // 1 图片 2 图片集 3 视频 4 音频 5 pdf 6 pptx 7 docx 8 epub 9 xlsx 10 mp4 11 材料课包
}

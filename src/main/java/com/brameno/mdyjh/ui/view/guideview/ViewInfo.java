package com.brameno.mdyjh.ui.view.guideview;

/**
 * Where the highlighted view sits in the guide's container: its top and height, in pixels.
 */
public class ViewInfo {
    public int offsetY;
    public int height;
}

package com.brameno.mdyjh.ui.view.guideview;

/**
 * Where the highlighted view sits in the guide's container, in pixels.
 */
public class ViewInfo {
    public int offsetX;
    public int offsetY;
    public int width;
    public int height;
}

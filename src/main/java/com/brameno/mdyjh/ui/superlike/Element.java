/*
 * One drawable piece of an animation, a bitmap at a position that evaluate updates.
 */
package com.brameno.mdyjh.ui.superlike;

import android.graphics.Bitmap;

public interface Element
{
    int getX();

    int getY();

    Bitmap getBitmap();

    void evaluate(int coordinatesX, int coordinatesY, double delta);
}

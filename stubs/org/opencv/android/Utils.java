// Stand-in for OpenCV's Android Utils (obfuscated names): copies pixels between a Bitmap and a Java-held Mat.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.Mat;

public class Utils {

    public static void a(Bitmap bitmap, Mat mat) {
        a(bitmap, mat, false);
    }

    /** unPremultiplyAlpha has no effect here: the pixels are copied as Android stores them. */
    public static void a(Bitmap bitmap, Mat mat, boolean unPremultiplyAlpha) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        mat.set(width, height, pixels);
    }

    /** The Mat must have the bitmap's size. */
    public static void a(Mat mat, Bitmap bitmap) {
        if (mat.b() != bitmap.getWidth() || mat.g() != bitmap.getHeight()) {
            throw new IllegalArgumentException("Mat " + mat.b() + "x" + mat.g() + " does not fit bitmap "
                    + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
        bitmap.setPixels(mat.pixels(), 0, mat.b(), 0, 0, mat.b(), mat.g());
    }
}

// Stand-in for OpenCV's Android Utils: copies pixels between a Bitmap and a Java-held Mat.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.Mat;

public class Utils {

    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        bitmapToMat(bitmap, mat, false);
    }

    /** unPremultiplyAlpha has no effect here: the pixels are copied as Android stores them. */
    public static void bitmapToMat(Bitmap bitmap, Mat mat, boolean unPremultiplyAlpha) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        mat.set(width, height, pixels);
    }

    /** The Mat must have the bitmap's size. */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        if (mat.cols() != bitmap.getWidth() || mat.rows() != bitmap.getHeight()) {
            throw new IllegalArgumentException("Mat " + mat.cols() + "x" + mat.rows() + " does not fit bitmap "
                    + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
        bitmap.setPixels(mat.pixels(), 0, mat.cols(), 0, 0, mat.cols(), mat.rows());
    }
}

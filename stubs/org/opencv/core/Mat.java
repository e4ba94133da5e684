// Stand-in for OpenCV's Mat, its pixels held in Java.
package org.opencv.core;

public class Mat {

    /** Address of the native matrix; 0, there is none. */
    public final long nativeObj = 0;

    int cols;
    int rows;
    int[] pixels = new int[0];

    public Mat() {
    }

    /** Columns. */
    public int cols() {
        return cols;
    }

    /** Rows. */
    public int rows() {
        return rows;
    }

    /** Width (the columns). */
    public int width() {
        return cols;
    }

    /** Height (the rows). */
    public int height() {
        return rows;
    }

    public void set(int cols, int rows, int[] pixels) {
        this.cols = cols;
        this.rows = rows;
        this.pixels = pixels;
    }

    public int[] pixels() {
        return pixels;
    }
}

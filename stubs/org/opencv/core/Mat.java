// Plain stand-in for OpenCV's Mat under the obfuscated member names the printer code calls (a: the native
// matrix, b()/i(): columns, g()/d(): rows). OpenCV's native library is not here, so the matrix lives in
// Java: a is 0 and the pixels are the ones org.opencv.android.Utils copies in.
package org.opencv.core;

public class Mat {

    /** Address of the native matrix; 0, there is none. */
    public final long a = 0;

    int cols;
    int rows;
    int[] pixels = new int[0];

    public Mat() {
    }

    /** Columns. */
    public int b() {
        return cols;
    }

    /** Rows. */
    public int g() {
        return rows;
    }

    /** Width (the columns). */
    public int i() {
        return cols;
    }

    /** Height (the rows). */
    public int d() {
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

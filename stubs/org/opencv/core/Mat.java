// Stand-in for OpenCV's Mat (obfuscated names: b()/i() columns, g()/d() rows), its pixels held in Java.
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

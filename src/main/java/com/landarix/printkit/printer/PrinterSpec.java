/*
 * Holds a model's print-head geometry, as built by Printer.setModel: dot width in mm, printable
 * width in mm and in dots, and dpi.
 */
package com.landarix.printkit.printer;

/**
 * 描述打印机的类
 */
public class PrinterSpec {

    public float dotWidth;
    private int dpi;
    private String model;
    private int paperBinWidth;

    private int width_dot;

    private float width_mm;

    /**
     * Argument order: dotWidth comes before width_mm, and only width_dot and dpi are ints.
     */
    public PrinterSpec(String model, float dotWidth, float width_mm, int width_dot, int dpi) {
        this.model = model;
        this.dotWidth = dotWidth;
        this.width_mm = width_mm;
        this.width_dot = width_dot;
        this.dpi = dpi;

    }

    public float getDotWidth() {
        return dotWidth;
    }

    public int getDpi() {
        return dpi;
    }

    public String getModel() {
        return model;
    }

    public int getWidth_dot() {
        return width_dot;
    }

    public float getWidth_mm() {
        return width_mm;
    }
}

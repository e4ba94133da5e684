/*
 * Bitmap helpers: one pads cropped images with values chosen by image width, and the other trims
 * equal rows from the top and bottom.
 */
package app.printer.util;

import android.graphics.Bitmap;

import com.landarix.printkit.util.XNvUtil;

public class BitmapUtil {

    /**
     * 针对裁切过的图片,按图片宽度进行填白操作
     */
    public static Bitmap padForPaperWidth(Bitmap bitmap) {
        int width = bitmap.getWidth();
        // Only widths 576, 864 and 1228 get a border from XNvUtil.addWhiteBorder, each with its
        // own values; any other width returns the same bitmap object.
        switch (width) {
            case 576:
                return XNvUtil.addWhiteBorder(bitmap, 0, 0, 4, 14);
            case 864:
                return XNvUtil.addWhiteBorder(bitmap, 0, 0, 0, 30);
            case 1228:
                return XNvUtil.addWhiteBorder(bitmap, 0, 0, 0, 24);
        }
        return bitmap;
    }

    /**
     * 上下减少MarginSize
     */
    public static Bitmap cropMargins(Bitmap bitmap, int MarginSize) {
        if (bitmap == null)
            return null;
        if (MarginSize <= 0)
            return bitmap;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // With height 100 and MarginSize 10 this keeps rows 10 to 89, a height of 80. If 2 *
        // MarginSize reaches the height, createBitmap throws.
        int newHeight = bitmapHeight - 2 * MarginSize;
        return Bitmap.createBitmap(bitmap, 0, MarginSize, bitmapWidth, newHeight, null, false);
    }
}

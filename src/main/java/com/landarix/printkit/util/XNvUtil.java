/*
 * Runs bitmap operations through native code by turning an Android Bitmap into an OpenCV Mat,
 * handing the Mat's native address to a private native method, and copying the result into a newly
 * created Bitmap. Operations either work on the source Mat in place or fill a separate destination
 * Mat, and the output size and pixel config are chosen per method. Some methods recycle the source
 * bitmap, conditionally or always, so callers must not touch it afterwards. A static initializer
 * loads the native libraries and calls nInit once before any method can run.
 */
package com.landarix.printkit.util;

import android.graphics.Bitmap;
import android.util.Log;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class XNvUtil {
    
    static {
        System.loadLibrary("opencv_java3");
        System.loadLibrary("XNv");
        nInit();
    }
    
    private static native void nInit();
    
    /**
     * The three masks are distinct single bits (1, 2, 4), so they can be OR-ed together; colorMask
     * passes maskType to native code unchanged.
     */
    public static final int RED_MASK = 0x1;
    public static final int BLUE_MASK = 0x2;
    public static final int COLOR_MASK = 0x4;
    
    /**
     * The source is recycled only when isRecycle is true, and only after Utils.bitmapToMat has been given
     * it. The native call gets a single Mat, and the result is read back from that same Mat.
     */
    public static Bitmap threshold(Bitmap srcBitmap, boolean isRecycle) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(srcBitmap, srcMat);
        if (isRecycle) {
            srcBitmap.recycle();
        }
        nThreshold(srcMat.nativeObj);
        // The output is always RGB_565 whatever the source config, and its size is read from
        // srcMat after the native call.
        Bitmap dstBitmap = Bitmap.createBitmap(srcMat.cols(), srcMat.rows(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(srcMat, dstBitmap);
        
        return dstBitmap;
    }
    
    public static Bitmap rotate(Bitmap srcBitmap, int angle) {
        return rotate(srcBitmap, angle, Bitmap.Config.RGB_565);
    }
    
    public static Bitmap rotate(Bitmap srcBitmap, int angle, Bitmap.Config dstBitmapConfig) {
        // An angle of 0 returns the very same instance and does not recycle it; any other angle
        // always recycles the source.
        if (angle == 0) {
            return srcBitmap;
        }
        Mat srcMat = new Mat();
        Utils.bitmapToMat(srcBitmap, srcMat);
        srcBitmap.recycle();
        Mat dstMat = new Mat();
        nRotate(srcMat.nativeObj, dstMat.nativeObj, angle);
        // The width and height come from dstMat, so whatever size the native rotation produces is
        // kept.
        Bitmap dstBitmap = Bitmap.createBitmap(dstMat.width(), dstMat.height(), dstBitmapConfig);
        Utils.matToBitmap(dstMat, dstBitmap);
        
        return dstBitmap;
    }
    
    public static Bitmap resize(Bitmap srcBitmap, int dstWidth) {
        // Recycles the source and passes keepChannel as false.
        return resize(srcBitmap, dstWidth, true, false);
    }
    
    public static Bitmap resize(Bitmap srcBitmap, int dstWidth, boolean isRecycle) {
        return resize(srcBitmap, dstWidth, isRecycle, false);
    }
    
    public static Bitmap resize(Bitmap srcBitmap, int dstWidth, boolean isRecycle, Boolean keepChannel) {
        // Only the width is compared: for a 384-wide source and dstWidth 384 the same instance
        // comes back unrecycled, even when isRecycle is true.
        if (dstWidth == srcBitmap.getWidth()) {
            return srcBitmap;
        }

        Mat srcMat = new Mat();
        Utils.bitmapToMat(srcBitmap, srcMat, keepChannel);
        if (isRecycle) {
            srcBitmap.recycle();
        }
        Mat dstMat = new Mat();
        nResizex(srcMat.nativeObj, dstMat.nativeObj, dstWidth);
        // The height is taken from dstMat, so it comes from the native resize and not from the
        // caller.
        Bitmap dstBitmap = Bitmap.createBitmap(dstMat.cols(), dstMat.rows(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(dstMat, dstBitmap);
        
        return dstBitmap;
    }
    
    /**
     * The source is always recycled, even if it already fits inside maxWidth by maxHeight.
     */
    public static Bitmap resize(Bitmap srcBitmap, int maxWidth, int maxHeight) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(srcBitmap, srcMat);
        srcBitmap.recycle();
        Mat dstMat = new Mat();
        nResizeMax(srcMat.nativeObj, dstMat.nativeObj, maxWidth, maxHeight);
        Bitmap dstBitmap = Bitmap.createBitmap(dstMat.cols(), dstMat.rows(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(dstMat, dstBitmap);

        return dstBitmap;
    }
    
    /**
     * Has no early return for angle 0 or an unchanged width; the source is always recycled.
     */
    public static Bitmap resizeAndRotate(Bitmap srcBitmap, int dstWidth, int angle) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(srcBitmap, srcMat);
        srcBitmap.recycle();
        
        Mat dstMat = new Mat();
        nResizeAndRotate(srcMat.nativeObj, dstMat.nativeObj, dstWidth, angle);
        Bitmap dstBitmap = Bitmap.createBitmap(dstMat.width(), dstMat.height(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(dstMat, dstBitmap);
        
        return dstBitmap;
    }
    
    /**
     * The output config is the caller's choice, unlike most methods here, which fix RGB_565.
     */
    public static Bitmap grey(Bitmap srcBitmap, Bitmap.Config dstBitmapConfig, boolean recycle) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(srcBitmap, srcMat);
        if (recycle) {
            srcBitmap.recycle();
        }
        nGrey(srcMat.nativeObj);
        Bitmap dstBitmap = Bitmap.createBitmap(srcMat.cols(), srcMat.rows(), dstBitmapConfig);
        Utils.matToBitmap(srcMat, dstBitmap);
        
        return dstBitmap;
    }
    
    public static Bitmap sauvolaOld(Bitmap srcBitmap, boolean recycle) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(srcBitmap, srcMat);
        if (recycle) {
            srcBitmap.recycle();
        }
        Mat dstMat = new Mat();
        nSauvola(srcMat.nativeObj, dstMat.nativeObj);
        // Produces ARGB_8888 output, sized from dstMat.
        Bitmap dstBitmap = Bitmap.createBitmap(dstMat.width(), dstMat.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dstMat, dstBitmap);
        
        return dstBitmap;
    }
    
    /**
     * Leaves the source bitmap unrecycled.
     */
    public static Bitmap line(Bitmap srcBitmap) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(srcBitmap, srcMat);
        Mat dstMat = new Mat();
        nLine(srcMat.nativeObj, dstMat.nativeObj);
        // The output is sized from the source bitmap, not from dstMat, so the native result must
        // match the source size for the copy back.
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(dstMat, dstBitmap);
        
        return dstBitmap;
    }
    
    public static Bitmap floydSteinbergFromIOS(Bitmap srcBitmap) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(srcBitmap, srcMat);
        Mat dstMat = new Mat();
        nFloydSteinbergFromIOS(srcMat.nativeObj, dstMat.nativeObj);
        // Produces ARGB_8888 output, sized from dstMat.
        Bitmap dstBitmap = Bitmap.createBitmap(dstMat.cols(), dstMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dstMat, dstBitmap);

        return dstBitmap;
    }
    
    public static Bitmap constrastAndBrightness(Bitmap srcBitmap, int constrast, int brightness) {
        // With both values 0 this returns null rather than the source, so callers must handle
        // null; constrast 0 with brightness 10 is still processed.
        if (constrast == 0 && brightness == 0) {
            return null;
        }
        
        Mat srcMat = new Mat();
        Utils.bitmapToMat(srcBitmap, srcMat);
        // The adjustment is written into srcMat in place, and the source bitmap is not recycled.
        nConstrastAndBrightness(srcMat.nativeObj, constrast, brightness);
        Bitmap dstBitmap = Bitmap.createBitmap(srcMat.cols(), srcMat.rows(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(srcMat, dstBitmap);
        
        return dstBitmap;
    }
    
    public static byte[] bitmap2Nv(Bitmap bitmap, int dx, int dy, int nbBytesPerLine, int nbLines, boolean hd, int sauvolaRadius) {
        // Passes jbig2Constraint as false.
        return bitmap2Nv(bitmap, dx, dy, nbBytesPerLine, nbLines, hd, false, sauvolaRadius);
    }
    
    public static byte[] bitmap2Nv(Bitmap bitmap, int dx, int dy, int nbBytesPerLine, int nbLines, boolean hd, boolean jbig2Constraint, int sauvolaRadius) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bitmap, srcMat);
        // Returns the native byte array directly; no Bitmap is created and the source bitmap is
        // not recycled.
        return nMat2Nv(srcMat.nativeObj, dx, dy, nbBytesPerLine, nbLines, hd, jbig2Constraint, sauvolaRadius);
    }
    
    public static byte[] get32LevelBytes(Bitmap bitmap, int type) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bitmap, srcMat);
        return nMat2Bytes32Level(srcMat.nativeObj, type);
    }
    
    public static byte[] get16LevelBytes(Bitmap bitmap, int type) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bitmap, srcMat);
        // Logs under the tag AIRetouch on every call.
        Log.d("AIRetouch", "get16LevelBytes ok");
        return nMat2Bytes16Level(srcMat.nativeObj, type);
    }
    
    public static byte[] minilzoCompressData(byte[] data) {
        return minilzoCompress(data);
    }
    
    public static Bitmap addWhiteBorder(Bitmap srcBitmap, int top, int bottom, int left, int right) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(srcBitmap, srcMat);
        nAddBorder(srcMat.nativeObj, top, bottom, left, right);
        // The size is read after the native call, so if the border step resizes srcMat the output
        // follows it.
        Bitmap dstBitmap = Bitmap.createBitmap(srcMat.cols(), srcMat.rows(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(srcMat, dstBitmap);
        
        return dstBitmap;
    }
    
    public static Bitmap removeBackground(Bitmap srcBitmap) {
        // Uses a strength of 4.
        return removeBackground(srcBitmap, 4);
    }
    
    public static Bitmap removeBackground(Bitmap srcBitmap, int strength) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(srcBitmap, srcMat);
        nRemoveBg(srcMat.nativeObj, strength);
        // Like sharpen, sketch, negative and nostalgia, the native step changes srcMat in place,
        // the output is sized from the source bitmap, and the source is not recycled.
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(srcMat, dstBitmap);
        
        return dstBitmap;
    }
    
    public static Bitmap sharpen(Bitmap srcBitmap) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(srcBitmap, srcMat);
        nSharpen(srcMat.nativeObj);
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(srcMat, dstBitmap);
        
        return dstBitmap;
    }
    
    public static Bitmap sketch(Bitmap srcBitmap) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(srcBitmap, srcMat);
        nSketch(srcMat.nativeObj);
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(srcMat, dstBitmap);
        
        return dstBitmap;
    }
    
    public static Bitmap negative(Bitmap srcBitmap) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(srcBitmap, srcMat);
        nNegative(srcMat.nativeObj);
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(srcMat, dstBitmap);
        
        return dstBitmap;
    }
    
    public static Bitmap nostalgia(Bitmap srcBitmap) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(srcBitmap, srcMat);
        nNostalgia(srcMat.nativeObj);
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(srcMat, dstBitmap);
        
        return dstBitmap;
    }
    
    public static Bitmap reduceColorScale(Bitmap srcBitmap) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(srcBitmap, srcMat);
        Mat dstMat = new Mat();
        nReduceColorScale(srcMat.nativeObj, dstMat.nativeObj);
        // Produces ARGB_8888 output, sized from dstMat.
        Bitmap dstBitmap = Bitmap.createBitmap(dstMat.cols(), dstMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dstMat, dstBitmap);
        
        return dstBitmap;
    }
    
    public static String code(int length, int level) {
        // The native bytes become a String through the platform default charset.
        return new String(nCode(length, level));
    }
    
    /**
     * Writes into dstBitmap in place and returns nothing. Neither bitmap is recycled. dstBitmap
     * goes through Utils.bitmapToMat before and Utils.matToBitmap after the native call.
     */
    public static void colorMask(Bitmap srcBitmap, Bitmap dstBitmap, int maskType) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(srcBitmap, srcMat);
        Mat dstMat = new Mat();
        Utils.bitmapToMat(dstBitmap, dstMat);
        nColorMask(srcMat.nativeObj, dstMat.nativeObj, maskType);
        Utils.matToBitmap(dstMat, dstBitmap);
    }
    
    /**
     * Each native method takes Mat addresses from nativeObj. Those given one address change that
     * Mat in place, which is why their callers read the result back from the source Mat.
     */
    private static native void nRotate(long srcMatAddr, long dstMatAddr, int angle);
    
    private static native void nThreshold(long srcMatAddr);
    
    private static native void nResizex(long srcMatAddr, long dstMatAddr, int dstWidth);
    
    private static native void nResizeMax(long srcMatAddr, long dstMatAddr, int maxWidth, int maxHeight);
    
    private static native void nResizeAndRotate(long srcMatAddr, long dstMatAddr, int dstWidth, int angle);
    
    private static native void nGrey(long srcMatAddr);
    
    private static native void nSauvola(long srcMatAddr, long dstMatAddr);
    
    private static native void nLine(long srcMatAddr, long dstMatAddr);
    
    private static native void nFloydSteinbergFromIOS(long srcMatAddr, long dstMatAddr);
    
    private static native void nConstrastAndBrightness(long srcMatAddr, int constrast, int brightness);
    
    private static native byte[] nMat2Nv(long srcMatAddr, int dx, int dy, int nbBytesPerLine, int nbLines, boolean hd, boolean jbig2Constraint, int sauvolaRadius);
    
    private static native byte[] nMat2Bytes32Level(long srcMatAddr, int type);
    
    private static native byte[] nMat2Bytes16Level(long srcMatAddr, int type);
    private static native byte[] minilzoCompress(byte[] data);
    
    private static native void nAddBorder(long srcMatAddr, int top, int bottom, int left, int right);
    
    private static native void nRemoveBg(long srcMatAddr, int strength);
    private static native void nSharpen(long srcMatAddr);
    private static native void nSketch(long srcMatAddr);
    private static native void nNegative(long srcMatAddr);
    private static native void nNostalgia(long srcMatAddr);
    private static native void nReduceColorScale(long srcMatAddr, long dstMatAddr);
    private static native byte[] nCode(int length, int level);
    private static native void nColorMask(long srcMatAddr, long dstMatAddr, int maskType);
}

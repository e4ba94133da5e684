// Stand-in for ZXingLite 1.x: receives the text of each code the camera reads.
package com.king.zxing;

public interface OnCaptureCallback {
    /** Returns whether the result was taken care of. */
    boolean onResultCallback(String result);
}

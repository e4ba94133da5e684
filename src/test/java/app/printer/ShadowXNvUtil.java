package app.printer;

import android.graphics.Bitmap;

import com.landarix.printkit.util.XNvUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * XNvUtil's image work is native (libXNv, libopencv_java3), which is not on this machine: its class
 * set-up loads nothing, borders are left off and the raster is a fixed frame.
 */
@Implements(XNvUtil.class)
public class ShadowXNvUtil {
    public static final byte[] RASTER = {0x1D, 0x76, 0x30, 0x00, 1, 0, 2, 0, (byte) 0xF0, 0x0F};
    /** Width x height of the last bitmap made into the raster. */
    public static volatile String printed;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static Bitmap addWhiteBorder(Bitmap srcBitmap, int top, int bottom, int left, int right) {
        return srcBitmap;
    }

    @Implementation
    protected static byte[] bitmap2Nv(Bitmap bitmap, int dx, int dy, int nbBytesPerLine, int nbLines, boolean hd, int sauvolaRadius) {
        printed = bitmap.getWidth() + "x" + bitmap.getHeight();
        return RASTER.clone();
    }
}

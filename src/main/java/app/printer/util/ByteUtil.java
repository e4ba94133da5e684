/*
 * Byte helpers for hex logging and for joining arrays.
 */
package app.printer.util;

import java.util.Arrays;

public final class ByteUtil {
    public static String toHex(byte b) {
        // Masking gives the unsigned value, so -1 prints "ff". There is no zero padding, so 0x0a
        // prints "a".
        return Integer.toHexString(b & 0xFF);
    }

    public static String toHexArray(byte[] bytes) {
        StringBuilder sb = new StringBuilder("[");
        for (byte aByte : bytes) {
            sb.append(ByteUtil.toHex(aByte)).append(",");
        }
        // Each element is followed by a comma, so {1, -1} becomes "[1,ff,]".
        return sb.append("]").toString();
    }

    public static byte[] concat(byte[] cmd, byte[] data) {
        // copyOf zero-fills the tail, and the next line overwrites it with data.
        byte[] result = Arrays.copyOf(cmd, cmd.length + data.length);
        System.arraycopy(data, 0, result, cmd.length, data.length);
        return result;
    }
}

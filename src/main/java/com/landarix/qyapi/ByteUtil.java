/*
 * Byte-array helpers: combin sizes one new array by summing all lengths, then copies each argument
 * into it in order, and equal compares two arrays byte by byte.
 */
package com.landarix.qyapi;

public class ByteUtil {
    public static byte[] combin(byte[]... bytes) {
        int start = 0;
        for (byte[] b : bytes)
        {
            start += b.length;
        }
        byte[] datas = new byte[start];
        start = 0;

        for (byte[] b : bytes) {
            System.arraycopy(b, 0, datas, start, b.length);
            start += b.length;
        }
        return datas;
    }

    public static boolean equal(byte[] data1, byte[] data2) {
        // A null on either side gives false, so two null arrays are also reported unequal.
        if (data1 == null || data2 == null || data1.length != data2.length) return false;

        for (int i = 0; i < data1.length; i++)
        {
            if (data1[i] != data2[i]) return false;
        }

        return true;
    }
}

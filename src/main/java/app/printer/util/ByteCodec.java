package app.printer.util;

/**
 * Desc：固件校验码
 */
public class ByteCodec {
    /**
     * CRC-16/CCITT-FALSE (polynomial 0x1021, start 0xFFFF) of data.
     */
    public static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /**
     * The 2-byte check code of a CRC-16, high byte first. The firmware update sends it, bytes
     * swapped, ahead of the image and compares it with the 2-byte code the printer returns.
     */
    public static byte[] checkCode(int crc) {
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }

    public static byte[] encode(byte[] data) {
        return checkCode(crc16(data));
    }
}

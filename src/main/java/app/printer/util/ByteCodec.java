package app.printer.util;

/**
 * Desc：固件校验码
 */
public class ByteCodec {
    /**
     * CRC-16 (polynomial 0x1021, start 0xFFFF) of data, high byte first. The firmware update sends
     * it, bytes swapped, ahead of the image and compares it with the 2-byte code the printer returns.
     */
    public static byte[] encode(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }
}

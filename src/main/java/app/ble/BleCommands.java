/*
 * Builds the raw command payloads for the device as fresh byte arrays on each call, so a caller
 * may change the result without affecting later calls. Most commands are the two-byte prefix 0x1F
 * 0x11 followed by one opcode byte. Some of these add one value byte. Two commands are ASCII text
 * encoded as UTF-8. The power-off time and mode commands use the prefix 0x1B 0x4E instead.
 */
package app.ble;

import java.nio.charset.StandardCharsets;

/**
 * Builds the command byte arrays sent to the device.
 */
public class BleCommands {
    public static byte[] buildPingCommand() {
        return new byte[]{0x1F, 0x11, 0x11};
    }

    public static byte[] buildFreeStateQuery() {
        return new byte[]{0x1F, 0x11, 0x2F};
    }

    public static byte[] buildLipCommand() {
        // Plain text ending in carriage return and line feed, sent as its ASCII bytes rather than
        // the binary prefix form.
        return "AT+LIP\r\n".getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Only the low 8 bits of value survive the mask, for example 300 & 0xFF = 44, sent as 0x2C;
     * negative inputs wrap the same way, so -1 becomes 0xFF.
     */
    public static byte[] buildConcentrationCommand(int value) {
        return new byte[]{0x1F, 0x11, 0x02, (byte) (value & 0xFF)};
    }

    public static byte[] buildBatteryQuery() {
        return new byte[]{0x1F, 0x11, 0x08};
    }

    public static byte[] buildVersionQuery() {
        return new byte[]{0x1F, 0x11, 0x07};
    }

    public static byte[] buildWifiNameQuery() {
        return new byte[]{0x1F, 0x11, 0x2E};
    }

    public static byte[] buildLevelCommand(int value) {
        return new byte[]{0x1F, 0x11, 0x3C, (byte) (value & 0xFF)};
    }

    /**
     * Sends the paper type after the 0x1F 0x11 prefix. Only the low byte of value is used.
     */
    public static byte[] buildPaperTypeCommand(int value) {
        // The masked value takes the place where other commands put their opcode, so the array has
        // three bytes and no separate value byte.
        return new byte[]{0x1F, 0x11, (byte) (value & 0xFF)};
    }

    public static byte[] buildSelectCommand() {
        return new byte[]{0x1F, 0x11, 0x0E};
    }

    public static byte[] buildOpenCommand() {
        return new byte[]{0x1F, 0x11, 0x3D};
    }

    public static byte[] buildLockCommand() {
        return new byte[]{0x1F, 0x11, 0x46};
    }

    public static byte[] buildPowerCommand() {
        return new byte[]{0x1F, 0x11, 0x38};
    }

    public static byte[] buildSnQuery() {
        return new byte[]{0x1F, 0x11, 0x09};
    }

    public static byte[] buildPrintQualityCommand(int value) {
        return new byte[]{0x1F, 0x11, 0x37, (byte) (value & 0xFF)};
    }

    public static byte[] buildUpdateCommand() {
        return new byte[]{0x1F, 0x11, 0x14};
    }

    public static byte[] buildOpcode41Command() {
        return new byte[]{0x1F, 0x11, 0x41};
    }

    public static byte[] buildInitCommand() {
        return new byte[]{0x1F, 0x11, 0x12};
    }

    /**
     * The command closeWifiConfig sends to leave the Wi-Fi setting mode that buildEngineOpenCommand
     * entered: an empty one.
     */
    public static byte[] buildStopCommand() {
        return new byte[]{};
    }

    public static byte[] buildEngineOpenCommand() {
        // Text with no line terminator, unlike the AT command, so its length is exactly the
        // character count.
        return "$OpenFscAtEngine$".getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Uses the 0x1B 0x4E prefix and opcode 0x07, and the value is masked to one byte as in the
     * other value commands.
     */
    public static byte[] buildPoweroffTimeCommand(int value) {
        return new byte[]{0x1B, 0x4E, 0x07, (byte) (value & 0xFF)};
    }

    /**
     * The four mode commands share the bytes 0x1B 0x4E 0x17 and differ only in their last byte,
     * which runs 0x00 to 0x03.
     */
    public static byte[] buildModeZeroCommand()       { return new byte[]{0x1B, 0x4E, 0x17, 0x00}; }
    public static byte[] buildModeOneCommand()        { return new byte[]{0x1B, 0x4E, 0x17, 0x01}; }
    public static byte[] buildModeTwoCommand()        { return new byte[]{0x1B, 0x4E, 0x17, 0x02}; }
    public static byte[] buildModeThreeCommand()      { return new byte[]{0x1B, 0x4E, 0x17, 0x03}; }
}

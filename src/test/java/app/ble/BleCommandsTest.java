/*
 * Checks that value commands keep only the argument's low byte after their prefix, with values
 * above 255 and negative ones.
 */
package app.ble;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class BleCommandsTest {

    @Test
    public void valueCommandsSendOnlyTheLowByteAfterTheirPrefix() {
        assertArrayEquals(new byte[]{0x1F, 0x11, 0x02, (byte) 0xFF}, BleCommands.buildConcentrationCommand(0x1FF));
        assertArrayEquals(new byte[]{0x1F, 0x11, 0x37, (byte) 0x96}, BleCommands.buildPrintQualityCommand(150));
        assertArrayEquals(new byte[]{0x1F, 0x11, 0x3C, 0x02}, BleCommands.buildLevelCommand(2));
        assertArrayEquals(new byte[]{0x1F, 0x11, 0x26}, BleCommands.buildPaperTypeCommand(38));
        // -1 has low byte 0xFF, just as 0x1FF does for the concentration command; paper type 38 is
        // 0x26.
        assertArrayEquals(new byte[]{0x1B, 0x4E, 0x07, (byte) 0xFF}, BleCommands.buildPoweroffTimeCommand(-1));
    }
}

/*
 * Feeds byte arrays to a CommandParser for status records and to a ReplyParser for Wi-Fi setting
 * replies, and checks the callbacks each parser fires. Both parsers' callbacks append a readable
 * line to one shared list, so each test compares the whole ordered list of events with what it fed
 * in.
 */
package app.printer;

import static org.junit.Assert.assertEquals;

import app.printer.command.CommandParser;
import app.printer.command.ReplyParser;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The two parsers of the printer's replies (used by the dual-mode printer): status records and
 * text answers of the Wi-Fi setting mode.
 */
public class ReplyParsersTest {
    /**
     * JUnit makes a fresh instance per test, so this log starts empty in each test and its order
     * is the order in which the parsers fired.
     */
    private final List<String> calls = new ArrayList<>();

    private final CommandParser commands = new CommandParser(new CommandParser.ParserCallback() {
        public void onPrintComplete() { calls.add("complete"); }
        public void onFirmwareVersion(String version) { calls.add("firmware " + version); }
        public void onBattery(int battery) { calls.add("battery " + battery); }
        public void onCoverStateChange(boolean open) { calls.add("cover " + open); }
        public void onPaperStateChange(boolean hasPaper) { calls.add("paper " + hasPaper); }
        public void onPoweroffTime(int time) { calls.add("poweroff " + time); }
        public void onBluetoothType(boolean isType1) { calls.add("bluetooth type " + isType1); }
        public void onRibbonValue(int value) { calls.add("ribbon " + value); }
        public void onLowPower(int battery) { calls.add("low power " + battery); }
        public void onOverheatCleared() { calls.add("overheat off"); }
        // Logs the length and the first two bytes, enough to show in which order the parser copied
        // the code's bytes.
        public void onUpdateCheckCode(byte[] code) { calls.add("check " + code.length + ":" + code[0] + "," + code[1]); }
        public void onOverheat() { calls.add("overheat on"); }
        public void onPrintCanceled() { calls.add("canceled"); }
        public void onRibbonExceptionOccurred(int errorCode) { calls.add("ribbon error " + errorCode); }
        public void onSn(String sn) { calls.add("sn " + sn); }
    });

    private final ReplyParser replies = new ReplyParser(new ReplyParser.ReplyCallback() {
        public void onOk() { calls.add("ok"); }
        public void onWifiName(String name) { calls.add("wifi name " + name); }
        public void onPaperOk(boolean ok) { calls.add("paper " + ok); }
        public void onCoverClosed() { calls.add("cover closed"); }
        public void onIpAddress(String ip) { calls.add("ip " + ip); }
        public void onFreeState(boolean free) { calls.add("free " + free); }
    });

    @Test
    public void oneArrayCarriesSeveralRecordsWithOrWithoutTheirLeadingByte() {
        byte[] sn = "Q18A00000000123".getBytes(StandardCharsets.US_ASCII);
        // Sized for five records back to back: 5 for the version, 2 plus the 15 serial characters,
        // 3 for the power-off time, and 2 and 2 for the last two, which carry no 0x1a lead; 29
        // bytes in all.
        byte[] data = new byte[5 + 2 + sn.length + 3 + 2 + 2];
        int i = 0;
        data[i++] = 0x1a; data[i++] = 0x07; data[i++] = 1; data[i++] = 2; data[i++] = 3;
        data[i++] = 0x1a; data[i++] = 0x08;
        System.arraycopy(sn, 0, data, i, sn.length); i += sn.length;
        data[i++] = 0x1a; data[i++] = 0x09; data[i++] = 10;
        data[i++] = 0x04; data[i++] = (byte) 0xA2;
        // The last write leaves i unchanged because it fills the array's final slot.
        data[i++] = 0x0f; data[i] = 0x0c;
        commands.receive(data);
        // The single 0x04 record yields two events, a low-power call and a battery call, both with
        // the same level.
        assertEquals(List.of("firmware 1.2.3", "sn Q18A00000000123", "poweroff 10", "low power 5", "battery 5", "complete"), calls);
    }

    @Test
    public void statusCodesMapToTheirStates() {
        // The two 0x20 records read one code two ways: 0x03 comes back as a ribbon error, 0x10 as
        // a ribbon value of 16.
        commands.receive(new byte[]{0x1a, 0x03, (byte) 0xA9, 0x1a, 0x05, (byte) 0x99, 0x1a, 0x06, (byte) 0x88,
                0x1a, 0x17, 0x03, 0x1a, 0x20, 0x03, 0x1a, 0x20, 0x10, 0x1a, 0x0b, (byte) 0xB8});
        assertEquals(List.of("overheat on", "cover true", "paper false", "bluetooth type true", "ribbon error 3", "ribbon 16", "canceled"), calls);
    }

    @Test
    public void theUpdateCheckCodeIsReadBackwardsAndItsLengthFollowsTheArray() {
        commands.receive(new byte[]{0x1a, 0x0a, 0x12, 0x34});
        commands.receive(new byte[]{0x1a, 0x0a, 1, 2, 3, 4});
        // 0x12,0x34 comes back as 52,18, second byte first; four bytes give a four-byte code
        // starting 4,3, so the code takes every byte left in the array.
        assertEquals(List.of("check 2:52,18", "check 4:4,3"), calls);
    }

    @Test
    public void aCutShortOrUnknownRecordEndsTheArray() {
        // Two characters after the serial-number code are too few for it, so no serial is
        // reported.
        commands.receive(new byte[]{0x1a, 0x08, 0x41, 0x42});
        // The unknown code 0x7f stops parsing, so the completion record after it is never seen.
        commands.receive(new byte[]{0x1a, 0x7f, 0x1a, 0x0f, 0x0c});
        assertEquals(List.of(), calls);
    }

    @Test
    public void textRepliesOfTheWifiSettingMode() {
        // An address reply yields only the address, with no separate ok for its trailing OK line.
        replies.receive("+LIP=192.168.1.20\r\nOK".getBytes(StandardCharsets.UTF_8));
        // An empty address is reported as null.
        replies.receive("+LIP=".getBytes(StandardCharsets.UTF_8));
        replies.receive("$OK,Opened$".getBytes(StandardCharsets.UTF_8));
        // A reply with other text before +LIP= is not read as an address and gives only ok.
        replies.receive("ERR004 +LIP=1.2.3.4\r\nOK".getBytes(StandardCharsets.UTF_8));
        assertEquals(List.of("ip 192.168.1.20", "ip null", "ok", "ok"), calls);
    }

    @Test
    public void binaryRepliesOfTheWifiSettingMode() {
        replies.receive(new byte[]{0x1a, 0x1d, 0x00});
        replies.receive(new byte[]{0x1a, 0x32, 0x01});
        replies.receive(new byte[]{0x1a, 0x34, 0x01});
        replies.receive(new byte[]{0x1a, 0x1c, 'h', 'o', 'm', 'e'});
        // A bare carriage return after the name code gives an empty name.
        replies.receive(new byte[]{0x1a, 0x1c, 0x0D});
        assertEquals(List.of("free true", "paper true", "cover closed", "wifi name home", "wifi name "), calls);
    }
}

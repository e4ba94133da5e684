/*
 * Drives DualModePrinter directly, setting its printerConnected flag and bluetoothChannel from the
 * same package so commands land in sent instead of going over a radio. The Wi-Fi tests use a real
 * loopback socket on port 9100 and record listener callbacks in events; both lists are
 * copy-on-write because callbacks can arrive on other threads.
 */
package app.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.ble.BleCommands;
import app.ble.BleTransport;

import com.landarix.printkit.SwitchPaperTypes;
import com.landarix.printkit.printer.Printer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The dual-mode printer's setters, network firmware update and Wi-Fi connect, with the Bluetooth
 * link played by a transport that keeps what is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DualModePrinterTest {
    private final List<byte[]> sent = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Marks the printer connected without a link and installs a transport whose send only records
     * bytes, so a test sees exactly the frames a method writes.
     */
    private DualModePrinter linkedPrinter() {
        DualModePrinter printer = new DualModePrinter();
        printer.printerConnected = true;
        printer.bluetoothChannel = new BleTransport() {
            public void connect(String mac, ConnectionListener listener) { }
            public void send(byte[] data) { sent.add(data); }
            public void disconnect() { }
        };
        return printer;
    }

    @Test
    public void thePaperTypeIsSetFromItsArgumentWhileNothingPrints() {
        // Exactly one frame must go out, equal to the paper-type command built for 38, the value
        // BLACK_LABEL must carry.
        linkedPrinter().setPaperType(SwitchPaperTypes.BLACK_LABEL.value);
        assertEquals(1, sent.size());
        assertArrayEquals(BleCommands.buildPaperTypeCommand(38), sent.get(0));
    }

    @Test
    public void aNetworkUpdateWhoseLengthIsNoMultipleOfFourIsRefusedAndNotSent() {
        // The result is checked right after the call, so the refusal must be reported
        // synchronously; 3 bytes is not a multiple of four.
        int[] result = {-1};
        linkedPrinter().startUpdateTcp(new byte[]{1, 2, 3}, r -> result[0] = r);
        assertEquals(Printer.UPDATE_RESULT_DATA_ERROR, result[0]);
        assertEquals(0, sent.size());
        // the Wi-Fi printer's slow update refuses the same image
        int[] wifiResult = {-1};
        new WifiPrinter().startSlowUpdate(new byte[]{1, 2, 3}, r -> wifiResult[0] = r);
        assertEquals(Printer.UPDATE_RESULT_DATA_ERROR, wifiResult[0]);
    }

    /**
     * Polls every 20 ms, up to 250 times (about 5 s), until an event arrives, then waits 200 ms so
     * a late extra event would break the exact-list assertions.
     */
    private DualModePrinter connectWifi() throws InterruptedException {
        DualModePrinter printer = new DualModePrinter();
        printer.connectWifi(Printer.MODEL_M08F, "00:11:22:33:44:0B", "Q18A00000000123", "1.0", "127.0.0.1",
                new Printer.ConnectStateChangeListener() {
                    public void onConnectFailed() { events.add("failed"); }
                    public void onConnected() { events.add("connected"); }
                    public void onDisconnected() { events.add("disconnected"); }
                });
        for (int i = 0; i < 250 && events.isEmpty(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        return printer;
    }

    @Test
    public void aWifiConnectThatFindsNoPrinterReportsTheFailure() throws Exception {
        // nothing listens on 127.0.0.1:9100
        DualModePrinter printer = connectWifi();
        assertEquals(List.of("failed"), events);
        assertTrue(!printer.isConnected());
    }

    @Test
    public void aWifiConnectReturnsWhileTheConnectionStaysUp() throws Exception {
        // The server accepts the connect and its thread keeps the socket open 4 s, so the link is
        // still up when isTcpConnected is checked.
        try (ServerSocket server = new ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread printerSide = new Thread(() -> {
                try (Socket link = server.accept()) {
                    Thread.sleep(4000);
                } catch (Exception ignored) {
                }
            });
            printerSide.start();
            long start = System.currentTimeMillis();
            DualModePrinter printer = connectWifi();
            // Under 3 s shows connectWifi returned while the peer still held the socket, not when
            // it closed at 4 s.
            assertTrue(System.currentTimeMillis() - start < 3000);
            assertEquals(List.of("connected"), events);
            assertTrue(printer.isTcpConnected());
            printerSide.join();
        }
    }
}

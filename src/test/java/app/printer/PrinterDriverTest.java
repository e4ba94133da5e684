/*
 * Each test drives a driver through its public calls, plays the printer by pushing notification
 * frames with reply, and reads what the driver wrote through the shadow GATT. connect performs the
 * start-up replies the driver needs before it reports connected, and frames fills only while
 * recording is true, so startRecording must run before any command to be checked.
 * instrumentedPackages lets the ShadowXNvUtil shadow apply inside the SDK's util package, and the
 * print tests look for its RASTER frame among the writes.
 */
package app.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.graphics.Bitmap;

import app.ble.BleCommands;
import app.ble.BluetoothConnection;

import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.printer.Task;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The label printer (model M02S) through the SDK's own code: QuinApi connects over GATT, and the
 * printer is played by Robolectric's Bluetooth shadows (a service with the 0000ff02 write
 * characteristic, replies pushed as notifications). The dual-mode and Wi-Fi printers' print workers
 * and free-state check are run the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowXNvUtil.class, instrumentedPackages = "com.landarix.printkit.util")
public class PrinterDriverTest {
    /**
     * link builds a service with exactly these UUIDs so the driver's discovery finds its write and
     * notify characteristics.
     */
    private static final UUID SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    /**
     * Returned in the 0x1a 0x08 reply and expected back from getLastSn and the stored LastSn
     * preference.
     */
    private static final byte[] SN = "Q18A00000000123".getBytes(StandardCharsets.US_ASCII);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by link for the current connection; reply uses both, so it works only after link.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Filled by the recorder thread, or by the write callback in the split test; copy-on-write so
     * the test thread can iterate while they append.
     */
    private final List<byte[]> frames = new CopyOnWriteArrayList<>();
    /**
     * volatile so the recorder thread sees tearDown's false and leaves its loop.
     */
    private volatile boolean recording;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the Bluetooth permissions and enables the shadow adapter so the driver's connect
        // path can proceed.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        QuinApi.init(app);
    }

    @After
    public void tearDown() {
        // Stops the recorder, disconnects, and clears the static printer so the next test's
        // getPrinter returns its own driver.
        recording = false;
        QuinApi.disconnect();
        QuinApi.printer = null;
    }

    /**
     * Records connection events in order; tests compare the whole list, so an extra or repeated
     * event fails them.
     */
    private final Printer.ConnectStateChangeListener listener = new Printer.ConnectStateChangeListener() {
        @Override
        public void onConnectFailed() {
            events.add("failed");
        }

        @Override
        public void onConnected() {
            events.add("connected");
        }

        @Override
        public void onDisconnected() {
            events.add("disconnected");
        }
    };

    /**
     * Connects and answers the start-up queries the way the printer does.
     */
    private PrinterDriver connect(String mac, byte... extraReply) throws Exception {
        QuinApi.connect(Printer.MODEL_M02S, mac, listener);
        // QuinApi.connect only starts the GATT connect; link then makes the shadow report the
        // service and the connection.
        link(mac);
        PrinterDriver printer = (PrinterDriver) QuinApi.getPrinter();
        // Waits up to 15 s for the driver's info object before recording or replying.
        waitFor(() -> printer.info != null, 15);
        startRecording();
        // An extra reply, such as the 0x1a 0x17 record the firmware tests pass, goes out before
        // the standard ones.
        if (extraReply.length > 0) {
            reply(extraReply);
        }
        // Per the first test's assertions, 0x1a 0x07 with 1, 2, 3 becomes firmware "1.2.3", 0x1a
        // 0x08 carries the serial, and 0x1a 0x09 with 10 becomes power-off time 10.
        reply(0x1a, 0x07, 1, 2, 3);
        // Two header bytes plus the 15 ASCII serial bytes, 17 in all.
        byte[] sn = new byte[2 + SN.length];
        sn[0] = 0x1a;
        sn[1] = 0x08;
        System.arraycopy(SN, 0, sn, 2, SN.length);
        reply(sn);
        reply(0x1a, 0x09, 10);
        // If these replies do not lead to onConnected within 5 s, waitFor throws "timed out".
        waitFor(() -> events.contains("connected"), 5);
        return printer;
    }

    /**
     * Brings up the link of the connect started for mac: the printer's service is found and the
     * connection comes up.
     */
    private void link(String mac) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        // The connect made one GATT on this device and get(0) takes it, so link must follow a
        // connect to the same mac.
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        // Notify needs no permission; reply sets its value and fires the callback directly.
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        // The service is added before notifyConnection so it is there when the driver discovers
        // services.
        shadowGatt.addDiscoverableService(service);
        shadowGatt.notifyConnection(mac);
    }

    /**
     * Takes ints so literals above 0x7f, such as 0xa9, need no cast; each is narrowed to its low
     * byte.
     */
    private void reply(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        reply(data);
    }

    /**
     * Invokes the driver's callback directly on the test thread rather than through a Bluetooth
     * stack.
     */
    private void reply(byte[] data) {
        notify.setValue(data);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
    }

    /**
     * Every non-empty frame written to the printer, in order (each write holds the writer for
     * 100 ms, so polling sees them all).
     */
    private void startRecording() {
        recording = true;
        Thread thread = new Thread(() -> {
            byte[] last = null;
            while (recording) {
                byte[] now = shadowOf(gatt).getLatestWrittenBytes();
                // Compared by identity so identical bytes written again as a new array still count
                // as a new frame.
                if (now != null && now != last) {
                    last = now;
                    // Empty writes are skipped so they never match or count.
                    if (now.length > 0) {
                        // Cloned so the record keeps these bytes whatever later happens to the
                        // shadow's array.
                        frames.add(now.clone());
                    }
                }
                try {
                    // Polls every 2 ms, far inside the 100 ms each write is held.
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // Daemon, so a recorder still running cannot keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Polls every 20 ms; past the deadline it throws AssertionError, failing the test. seconds 5
     * gives 5000 ms, multiplied as a long.
     */
    private static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    private boolean written(byte[] frame) {
        for (byte[] f : frames) {
            if (Arrays.equals(f, frame)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts content-equal frames, used to check a raster went out exactly once.
     */
    private int count(byte[] frame) {
        int n = 0;
        for (byte[] f : frames) {
            if (Arrays.equals(f, frame)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void connectReadsThePrinterAndKeepsItsSerial() throws Exception {
        PrinterDriver printer = connect("00:11:22:33:44:01");
        assertEquals(List.of("connected"), events);
        assertTrue(QuinApi.isConnected());
        assertEquals("1.2.3", printer.getPrinterInfo().getFirmwareVersion());
        assertEquals(10, printer.getPrinterInfo().getPoweroffTime());
        assertEquals("00:11:22:33:44:01", printer.getPrinterInfo().getMac());
        String[] sn = new String[1];
        // The callback is read right after the call, so getLastSn must answer synchronously.
        printer.getLastSn(s -> sn[0] = s);
        assertEquals("Q18A00000000123", sn[0]);
        // The serial is also stored under LastSn in the Printer preferences file.
        assertEquals("Q18A00000000123", RuntimeEnvironment.getApplication()
                .getSharedPreferences("Printer", Context.MODE_PRIVATE).getString("LastSn", ""));
    }

    @Test
    public void statusRecordsReachTheListenersAndTheInfo() throws Exception {
        PrinterDriver printer = connect("00:11:22:33:44:02");
        List<String> states = new ArrayList<>();
        printer.setStateChangeListener(new Printer.StateChangeListener() {
            public void onOverheaStatetChange(boolean hot) { states.add("overheat " + hot); }
            public void onCutterStateChange(boolean down) { states.add("cutter " + down); }
            public void onPaperStateChange(boolean has) { states.add("paper " + has); }
            public void onCoverStateChange(boolean open) { states.add("cover " + open); }
            public void onPrintComplete() { states.add("complete"); }
            public void onPrintCanceled() { states.add("canceled"); }
            public void onLowPower(int battery) { states.add("low " + battery); }
            public void onRibbonExceptionOccurred(int code) { states.add("ribbon " + code); }
            public void onPrintNoFreeState() { states.add("busy"); }
        });
        int[] battery = {-1};
        // The battery callback is answered by the 0x1a 0x04 reply; its byte 0x50 is level 80.
        printer.getBattery(level -> battery[0] = level);
        reply(0x1a, 0x04, 0x50);
        // Three 3-byte records packed into one 9-byte notification; all must be parsed, giving
        // exactly the overheat, cover and paper changes in that order.
        reply(0x1a, 0x03, 0xa9, 0x1a, 0x05, 0x99, 0x1a, 0x06, 0x88);
        assertEquals(0x50, battery[0]);
        assertEquals(List.of("overheat true", "cover true", "paper false"), states);
        assertTrue(printer.getPrinterInfo().isOverheat());
        assertTrue(printer.getPrinterInfo().isCoverOpen());
        assertTrue(!printer.getPrinterInfo().hasPaper());
    }

    @Test
    public void printSendsDensityPaperAndRaster() throws Exception {
        PrinterDriver printer = connect("00:11:22:33:44:03");
        CountDownLatch done = new CountDownLatch(1);
        printer.setStateChangeListener(new Printer.StateChangeListener() {
            public void onOverheaStatetChange(boolean hot) { }
            public void onCutterStateChange(boolean down) { }
            public void onPaperStateChange(boolean has) { }
            public void onCoverStateChange(boolean open) { }
            public void onPrintComplete() { done.countDown(); }
            public void onPrintCanceled() { }
            public void onLowPower(int battery) { }
            public void onRibbonExceptionOccurred(int code) { }
            public void onPrintNoFreeState() { }
        });
        // createBitmap leaves every pixel transparent; only the frames sent around the raster are
        // checked.
        Bitmap bitmap = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        printer.print(new Task().setBitmap(bitmap).setConcentration(2).setCount(1));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Concentration 2 must appear as the frame 0x1f 0x11 0x02 2, and the raster exactly once.
        waitFor(() -> count(ShadowXNvUtil.RASTER) == 1 && written(new byte[]{0x1f, 0x11, 0x02, 2}), 5);
        // 0x1f 0x11 0x37 is BleCommands' print-quality prefix, so quality 100 goes out although
        // the task sets none.
        assertTrue(written(new byte[]{0x1f, 0x11, 0x37, 100}));
        assertTrue(written(new byte[]{0x1f, 0x11, 0x0b}));
        int raster = -1;
        int density = -1;
        // Keeps the last index of each frame, so density < raster means the last density frame
        // preceded the last raster.
        for (int i = 0; i < frames.size(); i++) {
            if (Arrays.equals(frames.get(i), ShadowXNvUtil.RASTER)) raster = i;
            if (Arrays.equals(frames.get(i), new byte[]{0x1f, 0x11, 0x02, 2})) density = i;
        }
        assertTrue(density < raster);
    }

    /**
     * The zip holds a model.log naming the model and fw.bin holding bin byte for byte through the
     * ISO-8859-1 round trip.
     */
    private File firmware(String model, byte[] bin) throws Exception {
        File dir = tmp.newFolder();
        File zip = new File(dir, "fw.zip");
        app.printer.FileUtilTest.zip(zip, model + ".log", "Version=1.0\nPrinter=" + model + "\n",
                "fw.bin", new String(bin, StandardCharsets.ISO_8859_1));
        return zip;
    }

    @Test
    public void firmwareUpdateSendsCheckCodeLengthAndImageAndComparesTheEcho() throws Exception {
        // 0x17 0x03: the printer has the Bluetooth module that takes the 2-byte check code
        PrinterDriver printer = connect("00:11:22:33:44:04", (byte) 0x1a, (byte) 0x17, (byte) 0x03);
        byte[] bin = "12345678".getBytes(StandardCharsets.US_ASCII);
        // its CRC-16/CCITT-FALSE (0x1021, start 0xFFFF; "123456789" gives 0x29B1), high byte first
        byte[] code = {(byte) 0xA1, 0x2B};
        int[] result = {-1};
        printer.update(firmware("M02S", bin), r -> result[0] = r);
        // written(bin) needs the 8-byte image as a single frame.
        waitFor(() -> written(bin), 5);
        // The check code goes out low byte first: 0x2B, then 0xA1.
        assertTrue(written(new byte[]{code[1], code[0]}));
        // The length 8 goes out as four little-endian bytes.
        assertTrue(written(new byte[]{8, 0, 0, 0}));
        // Echoing the same two bytes in the same order must give result 0, read right after reply
        // returns.
        reply(0x1a, 0x0a, code[1], code[0]);
        assertEquals(0, result[0]);

        printer.update(firmware("M02S", bin), r -> result[0] = r);
        // An echo that differs from what was sent must give result 1.
        reply(0x1a, 0x0a, code[0] ^ 1, code[1]);
        assertEquals(1, result[0]);
    }

    @Test
    public void firmwareOfAnotherModelOrOddLengthIsRefused() throws Exception {
        PrinterDriver printer = connect("00:11:22:33:44:05", (byte) 0x1a, (byte) 0x17, (byte) 0x03);
        int[] result = {-1};
        // The log names M08F while the connected printer is M02S, so the update is refused with 1
        // at once.
        printer.update(firmware("M08F", new byte[]{1, 2, 3, 4}), r -> result[0] = r);
        assertEquals(1, result[0]);
        // Reset so the second assertion cannot pass on the first result.
        result[0] = -1;
        // An odd 3-byte image is refused with 1 as well.
        printer.update(firmware("M02S", new byte[]{1, 2, 3}), r -> result[0] = r);
        assertEquals(1, result[0]);
    }

    @Test
    public void aLostLinkIsReportedAsADisconnect() throws Exception {
        connect("00:11:22:33:44:06");
        // The shadow reports the link down to the driver's connection callback.
        shadowOf(gatt).notifyDisconnection("00:11:22:33:44:06");
        waitFor(() -> events.contains("disconnected"), 5);
        // Exactly one disconnect, after the single connect.
        assertEquals(List.of("connected", "disconnected"), events);
        assertTrue(!QuinApi.isConnected());
    }

    @Test
    public void aShortFrameSentWhileALongOneIsSplitFollowsItWhole() throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:07");
        // No QuinApi connect: a bare BluetoothConnection is wired to a new shadow GATT and its
        // write characteristic by hand.
        BluetoothGatt link = ShadowBluetoothGatt.newInstance(device);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(write);
        BluetoothConnection connection = new BluetoothConnection();
        connection.gatt = link;
        connection.gattHelper.writeCharacteristic = write;
        // Records each chunk as written, then forwards the completion to the connection's own
        // callback.
        shadowOf(link).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                frames.add(characteristic.getValue().clone());
                connection.gattCallback.onCharacteristicWrite(gatt, characteristic, status);
            }
        });
        // before the MTU is raised, 50 bytes go out as 20 + 20 + 10
        byte[] rows = new byte[50];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = (byte) i;
        }
        byte[] query = {0x1a, 0x09};
        connection.send(rows);
        // Sent while the rows are still being split; it must neither interleave with them nor be
        // merged.
        connection.send(query);
        waitFor(() -> frames.size() >= 4, 5);
        // The extra 300 ms lets an unexpected fifth frame appear before the count is checked.
        Thread.sleep(300);
        assertEquals(4, frames.size());
        // Chunks hold bytes 0-19, 20-39 and 40-49, then the 2-byte query whole.
        assertArrayEquals(Arrays.copyOfRange(rows, 0, 20), frames.get(0));
        assertArrayEquals(Arrays.copyOfRange(rows, 20, 40), frames.get(1));
        assertArrayEquals(Arrays.copyOfRange(rows, 40, 50), frames.get(2));
        assertArrayEquals(query, frames.get(3));
    }

    @Test
    public void aTaskWithBytesButNoBitmapOrACancelledTaskLeavesLaterPrintsWorking() throws Exception {
        PrinterDriver printer = connect("00:11:22:33:44:08");
        Bitmap bitmap = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        // A task with bytes but no bitmap, then a cancelled bitmap task; neither may stop the
        // later print.
        printer.print(new Task().setBytes(new byte[]{1, 2, 3}));
        Task cancelled = new Task().setBitmap(bitmap);
        cancelled.isCancel = true;
        printer.print(cancelled);
        printer.print(new Task().setBitmap(bitmap));
        // Passes once one raster has gone out, showing the third task still printed.
        waitFor(() -> count(ShadowXNvUtil.RASTER) == 1, 5);
    }

    /**
     * Counts live threads of a worker class across the JVM; tests compare before and after because
     * earlier tests may leave workers running.
     */
    private static long workers(Class<?> type) {
        return Thread.getAllStackTraces().keySet().stream().filter(type::isInstance).count();
    }

    @Test
    public void aBluetoothConnectOfTheDualModeOrWifiPrinterStartsOnePrintWorker() throws Exception {
        // each connect sets the printer up once before the link and once when it is up (then the SN query goes out)
        long before = workers(DualModePrinter.PrintWorker.class);
        new DualModePrinter().connectWithMode(Printer.MODEL_M08F, "00:11:22:33:44:09", listener, false);
        link("00:11:22:33:44:09");
        // Waits up to 15 s for the SN query, by which time both setups have run.
        waitFor(() -> Arrays.equals(shadowOf(gatt).getLatestWrittenBytes(), BleCommands.buildSnQuery()), 15);
        // before + 1: the two setups must share one worker rather than start one each.
        assertEquals(before + 1, workers(DualModePrinter.PrintWorker.class));

        before = workers(WifiPrinter.WorkThread.class);
        new WifiPrinter().connectDevice(Printer.MODEL_M08F, "00:11:22:33:44:0A", listener, false);
        link("00:11:22:33:44:0A");
        waitFor(() -> Arrays.equals(shadowOf(gatt).getLatestWrittenBytes(), BleCommands.buildSnQuery()), 15);
        assertEquals(before + 1, workers(WifiPrinter.WorkThread.class));
    }

    @Test
    public void aSecondPrintSoonAfterTheFirstWaitsForItsOwnFreeStateReply() throws Exception {
        // No link: dispatchData feeds replies to the driver directly, and the busy listener is the
        // only output checked.
        DualModePrinter printer = new DualModePrinter();
        List<String> busy = new CopyOnWriteArrayList<>();
        printer.setStateChangeListener(new Printer.StateChangeListener() {
            public void onOverheaStatetChange(boolean hot) { }
            public void onCutterStateChange(boolean down) { }
            public void onPaperStateChange(boolean has) { }
            public void onCoverStateChange(boolean open) { }
            public void onPrintComplete() { }
            public void onPrintCanceled() { }
            public void onLowPower(int battery) { }
            public void onRibbonExceptionOccurred(int code) { }
            public void onPrintNoFreeState() { busy.add("busy"); }
        });
        byte[] free = {0x1a, 0x1d, 0x00};
        // Timeline: first print at 0 s is answered at once; second print at 3 s; its reply at 5.5
        // s is past the first's 5 s but 2.5 s into the second's.
        printer.print(new Task());
        printer.dispatchData(free);
        Thread.sleep(3000);
        printer.print(new Task());
        // past the first print's 5 s, within the second's
        Thread.sleep(2500);
        printer.dispatchData(free);
        // Any onPrintNoFreeState call would make this list non-empty.
        assertEquals(List.of(), busy);
    }

    // space() and the A4 printer's split of a multi-page task

    @Test
    public void spaceWithNoPrintRunningFeedsThePaper() throws Exception {
        PrinterDriver printer = connect("00:11:22:33:44:21");
        // 1 mm at 0.0847 mm a dot is 12 dots: the 8-byte feed header, then 12 blank bytes
        byte[] feed = Arrays.copyOf(new byte[]{29, 118, 48, 0, 1, 0, 12, 0}, 20);
        printer.space(1f);
        // The feed must go out as one 20-byte frame to match.
        waitFor(() -> written(feed), 5);
    }

    @Test
    public void eachPageOfAnA4TaskKeepsItsPaperTypeAndWidth() {
        A4Printer printer = new A4Printer();
        // taskQueue is set by hand so the queued pages can be read; no connect is made.
        printer.taskQueue = new java.util.concurrent.LinkedBlockingDeque<>();
        Bitmap page = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        // One task with two bitmaps must become two queued tasks, each keeping paper type 38 and
        // width 40.
        printer.print(new Task().setBitmaps(new ArrayList<>(List.of(page, page))).setPaperType(38).setWidth(40f));
        assertEquals(2, printer.taskQueue.size());
        for (Task task : printer.taskQueue) {
            assertEquals(38, task.paperType);
            // Compared with zero tolerance, so 40f must be carried over exactly.
            assertEquals(40f, task.getWidth(), 0f);
        }
    }
}

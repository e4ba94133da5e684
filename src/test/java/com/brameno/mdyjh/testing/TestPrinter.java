package com.brameno.mdyjh.testing;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.brameno.mdyjh.printer.PrinterConnectListener;
import com.landarix.printkit.QuinApi;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The label printer (M02S) connected as the print screens connect the one chosen on the search
 * screen, through the printer library; its GATT link is played by Robolectric's Bluetooth shadows
 * as in app.printer.PrinterDriverTest, and each frame written to it is kept. Tests using it run
 * with {@code @Config(shadows = app.printer.ShadowXNvUtil.class, instrumentedPackages =
 * "com.landarix.printkit.util")}.
 */
public final class TestPrinter {

    private static final String MAC = "00:11:22:33:44:B1";
    private static final UUID SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    private final List<byte[]> frames = new CopyOnWriteArrayList<>();
    private volatile boolean on = true;

    private TestPrinter() {
    }

    public static TestPrinter connect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("M02S");
        QuinApi.connect(MAC, new PrinterConnectListener());
        TestPrinter printer = answer(device);
        TestApi.await(QuinApi::isConnected);
        return printer;
    }

    /** Plays the printer's side of the link the app opened to the device, and records what it is sent. */
    public static TestPrinter answer(BluetoothDevice device) {
        TestApi.await(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(device.getAddress());
        TestApi.await(() -> QuinApi.getPrinter().info != null, 15);
        TestPrinter printer = new TestPrinter();
        printer.record(gatt);
        byte[] sn = "\u001a\u0008Q18A00000000123".getBytes(StandardCharsets.ISO_8859_1);
        for (byte[] reply : new byte[][]{{0x1a, 0x07, 1, 2, 3}, sn, {0x1a, 0x09, 10}}) {
            notify.setValue(reply);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        }
        return printer;
    }

    /** Each write holds the writer for 100 ms, so polling the latest one sees them all. */
    private void record(BluetoothGatt gatt) {
        Thread thread = new Thread(() -> {
            byte[] last = null;
            while (on) {
                byte[] now = shadowOf(gatt).getLatestWrittenBytes();
                if (now != null && now != last && now.length > 0) {
                    frames.add(now.clone());
                }
                last = now;
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public boolean received(byte[] frame) {
        return frames.stream().anyMatch(f -> Arrays.equals(f, frame));
    }

    public void disconnect() {
        on = false;
        QuinApi.disconnect();
        QuinApi.printer = null;
    }
}

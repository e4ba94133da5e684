/*
 * Runs BLE scans for supported printers and holds the one current Printer, which connect and
 * selected replace. startDiscovery creates the scan handler thread once, cancels any running scan,
 * and hands a new scan to the executor, which reports through PrinterDiscoveryListener. All scans
 * share stopScanFlag and scanCallback: the newest scan stores its own callback, and an older loop
 * exits when the flag is set or its callback is no longer the stored one. connect builds a Printer
 * for the model, gives it a spec through setModel, picks a transport from its flags, and tracks
 * progress in the connecting field.
 */
package com.landarix.printkit;

import app.printer.A4Printer;
import app.printer.DualModePrinter;
import app.printer.PrinterDriver;
import app.printer.WifiPrinter;
import app.printer.util.Logger;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.landarix.printkit.printer.Printer;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class QuinApi {
    /**
     * Set by init and read through getContext; Printer.getLastSn uses it to open shared
     * preferences while no printer is connected, so init must run first.
     */
    public static Context appContext;
    /**
     * The single current printer. connect and selected disconnect the old one before replacing it,
     * and disconnect keeps the reference.
     */
    public static Printer printer;
    /**
     * Two worker threads, all named "QuinApi". Each scan holds one for about 21 seconds, or until
     * it is stopped or a newer scan replaces it.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("QuinApi");
            return thread;
        }
    });

    /**
     * Set true at the start of connect and set back to false only by the wrapped onConnected or
     * onConnectFailed, never by onDisconnected.
     */
    public static boolean connecting = false;

    /**
     * Shared by all scans and accessed through the synchronized getStopScanFlag and
     * setStopScanFlag.
     */
    public static boolean stopScanFlag = false;
    /**
     * Created and started once by startDiscovery and never replaced; scanHandler runs on its
     * looper, so onFound calls arrive on that thread.
     */
    public static HandlerThread scanThread;
    public static Handler scanHandler;
    /**
     * Holds the callback of the newest scan. Each scan loop compares its own callback with it to
     * learn that it was replaced, and cancelDisovery stops the scan this callback belongs to.
     */
    public static ScanCallback scanCallback;

    public static ScanCallback setScanCallback(ScanCallback callback) {
        scanCallback = callback;
        return scanCallback;
    }

    public static Handler getScanHandler() {
        return scanHandler;
    }

    /**
     * The String switch throws NullPointerException on a null model. M08E and M08F get an
     * A4Printer, and every other name gets a PrinterDriver.
     */
    public static Printer createPrinter(String model) {
        switch (model) {
            case Printer.MODEL_M08E:
            case Printer.MODEL_M08F:
                return new A4Printer();
        }

        return new PrinterDriver();
    }

    /**
     * onStart comes from the executor thread just before the scan starts, and onFound from the
     * scan handler thread. onFinished comes either from the executor thread or from inside
     * onScanFailed.
     */
    public interface PrinterDiscoveryListener {
        void onStart();

        void onFound(BluetoothDevice device, int rssi, String model);

        void onFinished();
    }

    /**
     * Runs the whole scan on the executor. onFinished is called when there is no adapter or LE
     * scanner, when Bluetooth is off, on scan failure or error, and on timeout. A stop through the
     * flag ends the scan without it.
     */
    public static void scanByBle(
            PrinterDiscoveryListener listener
    ) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ScanCallback cb = null;
                BluetoothLeScanner bluetoothLeScanner = null;
                try {

                    BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

                    // Without an adapter or an LE scanner the scan ends at once with onFinished
                    // and no onStart.
                    if (btAdapter == null || btAdapter.getBluetoothLeScanner() == null) {
                        listener.onFinished();
                        return;
                    }
                    if (btAdapter.isEnabled()) {

                        cb = new android.bluetooth.le.ScanCallback() {
                            @Override
                            public void onBatchScanResults(final List<ScanResult> results) {
                                super.onBatchScanResults(results);
                            }

                            @Override
                            public void onScanFailed(final int errorCode) {
                                super.onScanFailed(errorCode);
                                Logger.warn("搜索失败" + "errorCode：" + errorCode);

                                updateStopScanFlag(true);
                                listener.onFinished();
                            }

                            @Override
                            public void onScanResult(final int callbackType, final ScanResult result) {
                                super.onScanResult(callbackType, result);
                                final BluetoothDevice device = result.getDevice();
                                final int rssi = result.getRssi();
                                // Name parsing and the onFound call run on scanHandler. The
                                // handler must already exist, which is why scans go through
                                // startDiscovery.
                                getScanHandler().post(() -> {
                                    if (device != null) {
                                        String deviceName = device.getName();
                                        // The name is trimmed so that padding does not break the
                                        // exact match in getPrinterModel; a null name passes
                                        // through and yields an empty model.
                                        if (deviceName != null) {
                                            deviceName = deviceName.trim();
                                        }

                                        String model = Printer.getPrinterModel(deviceName);

                                        // No duplicate filtering happens here, so each repeated
                                        // result for one device reaches onFound again.
                                        if (!TextUtils.isEmpty(model)) {
                                            listener.onFound(device, rssi, model);
                                        }
                                    }
                                });
                            }
                        };

                        listener.onStart();
                        // Storing cb before startScan marks any older scan as replaced, so that
                        // scan's loop exits at its next one-second check.
                        setScanCallback(cb);

                        bluetoothLeScanner = btAdapter.getBluetoothLeScanner();
                        ScanSettings.Builder scanSettings = new ScanSettings.Builder();
                        scanSettings.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);

                        // A null filter list means every advertising device reaches onScanResult,
                        // and the name check above does the filtering.
                        bluetoothLeScanner.startScan(null, scanSettings.build(), cb);
                        // Clears the flag that cancelDisovery set in startDiscovery; without this
                        // the new scan would stop at its first check.
                        updateStopScanFlag(false);

                        Logger.info("开始搜索" + this);
                        int i = 0;
                        // 最多搜索约 20 秒，期间每秒检查一次停止标志
                        while (true) {
                            // i is checked before each increment, so after 21 one-second sleeps i
                            // reaches 21, exceeds 20, and the timeout branch runs.
                            if (i > 20) {
                                Logger.info("搜索超时" + this);
                                listener.onFinished();
                                break;
                            }
                            ++i;
                            TimeUnit.SECONDS.sleep(1);
                            // A newer scan resets the shared flag, so a scan it replaced stops
                            // when its callback is no longer the stored one.
                            if (getStopScanFlag() || scanCallback != cb) {
                                Logger.info("强制停止搜索" + this);
                                // The stop path does not call onFinished. onScanFailed calls it
                                // itself; cancelDisovery and a newer scan do not.
                                break;
                            }
                        }

                        // Reached after a timeout or a forced stop. cb is this scan's own
                        // callback, so only this scan is stopped, even when scanCallback already
                        // points at a newer one.
                        bluetoothLeScanner.stopScan(cb);
                    } else {
                        listener.onFinished();
                    }

                } catch (Exception e) {
                    // An interrupted sleep or a SecurityException from startScan lands here. It ends
                    // the scan as the timeout does: onFinished, then stopScan.
                    Log.e("QuinApi", "scanByBle: " + e.getLocalizedMessage(), e);
                    listener.onFinished();
                    if (bluetoothLeScanner != null) {
                        bluetoothLeScanner.stopScan(cb);
                    }
                }
            }
        });
    }

    /**
     * Delegates to setStopScanFlag, so every change is also logged.
     */
    public static void updateStopScanFlag(boolean b) {
        setStopScanFlag(b);
    }

    public static boolean getConnecting() {
        return connecting;
    }

    public static boolean setConnecting(boolean connecting) {
        QuinApi.connecting = connecting;
        return QuinApi.connecting;
    }

    public static synchronized void setStopScanFlag(boolean b) {
        Logger.info("setStopScanFlag " + b);
        stopScanFlag = b;
    }

    public static synchronized boolean getStopScanFlag() {
        return stopScanFlag;
    }

    /**
     * Sets the stop flag and stops the scan registered under the stored callback. scanCallback is
     * not cleared. Without an adapter only the flag is set, and the scan loop still ends at its
     * next check.
     */
    public static void cancelDisovery() {
        setStopScanFlag(true);
        if (scanCallback != null) {
            if (BluetoothAdapter.getDefaultAdapter() != null) {
                BluetoothLeScanner btLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
                if (btLeScanner != null) {
                    btLeScanner.stopScan(QuinApi.scanCallback);
                }
            }
        }
    }

    /**
     * Resolves the model from the remote device's name through the default adapter, then passes it
     * to the three-argument connect.
     */
    public static void connect(String address, Printer.ConnectStateChangeListener listener) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        String model = Printer.getPrinterModel(device.getName());

        if (model != null) {
            QuinApi.connect(model, address, listener);
        }
    }

    /**
     * Defaults are needDownload, isScanned and isTCP false, empty Wi-Fi fields, and isBleSearch
     * true. With these, a WifiPrinter goes to connectDevice without download, a DualModePrinter
     * goes to connectTcpWithIp with an empty IP, and any other printer uses plain connect.
     */
    public static void connect(String model, String address, Printer.ConnectStateChangeListener listener) {
        connect(model, address, listener, false,
                false, false, "", "",
                "", true);

    }

    public static void connect(String model, String address, Printer.ConnectStateChangeListener listener, boolean needDownload, boolean isScanned,
                               boolean isTCP, String wifiIp, String wifiSSID, String wifiPassword, boolean isBleSearch) {
        // Set before the old printer is disconnected, so isConnecting reads true for the whole
        // switch-over.
        connecting = true;
        if (printer != null && printer.isConnected()) {
            printer.disconnect();
        }
        // setModel must follow creation so that the new printer has a spec before any connect
        // call.
        printer = createPrinter(model);
        printer.setModel(model);

        // Wraps the caller's listener, and the caller's method runs first. Inside the caller's
        // onConnected or onConnectFailed, isConnecting therefore still reads true.
        Printer.ConnectStateChangeListener mListener = new Printer.ConnectStateChangeListener() {
            @Override
            public void onConnectFailed() {
                listener.onConnectFailed();
                setConnecting(false);
                Log.i("QuinApi", "onConnectFailed: mIsConnecting false");

            }

            @Override
            public void onConnected() {
                listener.onConnected();
                setConnecting(false);
                Log.i("QuinApi", "onConnected: mIsConnecting false");

            }

            @Override
            public void onDisconnected() {
                listener.onDisconnected();
                Log.i("QuinApi", "onDisconnected: mIsConnecting " + getConnecting());
            }
        };
        if (printer instanceof WifiPrinter) {
            // The credentials path runs only when needDownload is false and both isScanned and
            // isTCP are true; any other combination goes to the inner branch.
            if (needDownload || !isScanned || !isTCP) {
                // When not on TCP and an IP is known, the printer connects over Wi-Fi by IP.
                // Otherwise connectDevice runs, but only when isBleSearch is true.
                if (!isTCP && !TextUtils.isEmpty(wifiIp)) {
                    ((WifiPrinter) printer).connectWifi(model, address, wifiIp, mListener);
                } else {
                    if (isBleSearch) {
                        ((WifiPrinter) printer).connectDevice(model, address, mListener, needDownload);
                    }
                }
            } else {
                ((WifiPrinter) printer).connectWifiWithInfo(model, address, wifiSSID, wifiPassword, wifiIp, mListener);

            }
        } else if (printer instanceof DualModePrinter) {

            if (needDownload || !isScanned || !isTCP) {
                // For example, needDownload false with isTCP false picks connectTcpWithIp, while
                // needDownload true picks connectWithMode whatever isTCP is.
                if (!needDownload && !isTCP) {
                    ((DualModePrinter) printer).connectTcpWithIp(model, address, wifiIp, mListener);
                } else {
                    ((DualModePrinter) printer).connectWithMode(model, address, mListener, needDownload);
                }
            } else {
                ((DualModePrinter) printer).connectWifi(model, address, wifiSSID, wifiPassword, wifiIp, mListener);
            }
        } else {
            printer.connect(model, address, mListener);
        }

    }

    /**
     * Does nothing when there is no printer. The reference is kept, so getPrinter still returns
     * it.
     */
    public static void disconnect() {
        if (printer != null) {
            printer.disconnect();
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static Printer getPrinter() {
        return printer;
    }

    public static void init(Context context) {
        appContext = context;
    }

    public static boolean isConnected() {
        if (printer != null) {
            return printer.isConnected();
        }

        return false;
    }

    public static boolean isConnecting() {
        return connecting;
    }

    public static boolean isDiscovering() {
        return BluetoothAdapter.getDefaultAdapter().isDiscovering();
    }

    /**
     * Switches the current printer without connecting it. The old printer is disconnected whether
     * or not it was connected, then a new one is built and given its spec.
     */
    public static void selected(String model) {
        if (printer != null) {
            printer.disconnect();
        }

        printer = createPrinter(model);
        printer.setModel(model);
    }

    /**
     * The handler thread is created only on the first call. cancelDisovery then sets the stop flag
     * and stops the stored scan before the new scan is queued, and the new scan clears the flag
     * again after its startScan.
     */
    public static void startDiscovery(PrinterDiscoveryListener listener) {
        if (scanThread == null) {
            scanThread = new HandlerThread("BluetoothScanThread");
            scanThread.start();
            scanHandler = new Handler(scanThread.getLooper());
        }
        cancelDisovery();

        scanByBle(listener);
    }
}

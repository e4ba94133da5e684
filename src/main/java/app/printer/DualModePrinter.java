/*
 * Drives a printer over a Bluetooth channel or a TCP socket; every send goes over TCP while the
 * TCP client is connected to the current IP, and over Bluetooth otherwise. Connecting starts on
 * Bluetooth. The serial-number and version replies can lead to a query for the printer's last
 * Wi-Fi name and IP, then a TCP attempt, with Bluetooth-only use as the fallback. Each reply chunk
 * from either link goes to both parsers, whose callbacks update the shared printer info and
 * release steps queued in KeyedTaskQueue under string keys. A print first asks whether the printer
 * is free, then queues one task per bitmap for a single worker thread. A firmware update checks
 * the model in an unzipped log file and sends the bin image by the path that info.bluetoothType
 * selects.
 */
package app.printer;

import app.ble.BleTransport;
import app.ble.BluetoothConnection;
import app.ble.BleCommands;
import app.printer.command.ByteReceiver;
import app.printer.command.CommandParser;
import app.printer.command.ReplyParser;
import app.printer.util.ArrayComparer;
import app.printer.util.BitmapUtil;
import app.printer.util.ByteCodec;
import app.printer.util.ByteUtil;
import app.printer.util.FileUtil;
import app.printer.util.Logger;
import app.printer.util.TcpClient;
import app.task.DelayedTask;
import app.task.KeyedTaskQueue;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.landarix.printkit.PrintConcentration;
import com.landarix.printkit.PrinterA4PaperConstant.Dpi200;
import com.landarix.printkit.PrinterA4PaperConstant.PaperSizeType;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.SwitchPaperTypes;
import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.printer.PrinterInfo;
import com.landarix.printkit.printer.Task;
import com.landarix.printkit.util.XNvUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class DualModePrinter extends PrinterBase {

    /**
     * Zero-length payload handed to the send methods at several points in the print and update
     * sequences.
     */
    public static final byte[] EMPTY_BYTES = {};
    public Printer.UpdateListener updateListener;
    /**
     * Set by cancelUpdate and consumed by the next update response or TCP update start, which
     * reset it to false and skip their work, so one cancel affects exactly one step.
     */
    public boolean updateCancelled = false;

    public String tcpIp = "";

    /**
     * Gate for Bluetooth sends: sendData writes to Bluetooth only when this is true and TCP is not
     * connected.
     */
    public boolean printerConnected = false;

    public String macAddress = "";

    public Printer.ConnectStateChangeListener connectListener;

    /**
     * Created once by initConnection together with the worker; the worker loops while this is
     * non-null and blocks in take() on it.
     */
    public BlockingQueue<Task> taskQueue;

    public TcpClient tcpClient;
    public BleTransport bluetoothChannel;
    /**
     * Holds the task given to print while the free-state query is outstanding; the keyed callback
     * in processTask queues it when the printer is free, or notifyNoFreeState drops it.
     */
    public Task tempTask;

    public PrintWorker printWorker;

    /**
     * Task the worker is sending, set to null after all copies; onPrintComplete treats the printer
     * as idle only when this is null and the queue is empty.
     */
    public Task currentTask;
    /**
     * Last free-state answer, written by the reply callback, or forced to false by the timeout in
     * processTask before the keyed step reads it.
     */
    public boolean freeState = false;

    public Boolean paperOk = true;

    /**
     * Expected check code for a firmware update: two rounds of ByteCodec.encode for the Bluetooth
     * path, the CRC32 as bytes for the TCP path; handleUpdateResponse compares the printer's
     * returned code with it.
     */
    public byte[] verifyBytes;
    /**
     * Read when the printer reports no Wi-Fi name: true fails the connect, false accepts Bluetooth
     * only. connect passes false, and the TCP fallbacks also clear it.
     */
    public boolean autoConnect = true;
    public boolean bluetoothMode = false;
    public boolean tcpConnected = false;
    public boolean bleConnected = false;
    public String lastWifiName = null;
    public boolean wifiMode = false;

    /**
     * Sole consumer of taskQueue. For each task it marks printing as started, sends quality,
     * concentration and page mode for the first bitmap of a job, sends the paper category,
     * converts the bitmap once, then sends the bytes getCount() times. When the printer supports
     * compression, the bytes are compressed once and the result is reused for every copy.
     */
    public class PrintWorker extends Thread {
        @Override
        public void run() {
            while (taskQueue != null) {
                Logger.info("");
                try {
                    // Blocks until a task arrives; resetConnection puts an empty Task here to wake
                    // this thread.
                    currentTask = taskQueue.take();

                    // An empty wake-up Task from resetConnection has no bitmap, and after
                    // disconnect info is null; either way the whole queue is dropped, so the rest
                    // of a multi-page job is not printed.
                    if (currentTask.getBitmap() == null || info == null) {
                        taskQueue.clear();
                        continue;
                    }

                    // Printing is marked as started before any command goes out; completion with
                    // an idle queue, a cancel or a TCP exception clears it again.
                    applyStartPrinting(true);

                    // enqueueTask sets isFirstBitmap only on the first bitmap of each round, so
                    // the job settings go out once per round and later pages reuse them.
                    if (currentTask.isFirstBitmap()) {
                        // PROFESSIONAL concentration selects SUPER quality and sends no
                        // concentration command; any other value selects NORMAL and then sends the
                        // concentration value itself.
                        if (currentTask.concentration == PrintConcentration.PROFESSIONAL.getValue()) {
                            sendPrintQuality(PrintConcentration.PrintQuality.SUPER.getValue());
                        } else {
                            sendPrintQuality(PrintConcentration.PrintQuality.NORMAL.getValue());
                            setConcentration(currentTask.concentration);
                        }

                        // A4 and A5 each have their own mode command; every other page size type
                        // gets the third one.
                        switch (currentTask.getPrintPageSizeType()) {
                            case PaperSizeType.A4:
                                sendData(BleCommands.buildModeZeroCommand());
                                break;
                            case PaperSizeType.A5:
                                sendData(BleCommands.buildModeThreeCommand());
                                break;
                            default:
                                sendData(BleCommands.buildModeTwoCommand());
                                break;
                        }
                        if (info != null && info.isSupportCompress()) {
                            sendData(EMPTY_BYTES);
                        } else {
                            sendData(EMPTY_BYTES);
                        }
                    }

                    // Sent for every bitmap, not only the first; only the A4 roll category
                    // produces a command.
                    sendPaperCategory();

                    long t = System.currentTimeMillis();
                    byte[] nv = buildPrintBytes();
                    Logger.info("" + (System.currentTimeMillis() - t) + "");
                    byte[] newNV = null;
                    // Cancelling or disconnecting (info cleared) stops the loop between copies,
                    // never in the middle of a send.
                    for (int i = 0; i < currentTask.getCount(); i++) {
                        if (currentTask.isCancel) break;
                        if (info == null) {
                            break;
                        }
                        if (info.isSupportCompress()) {
                            // Compressed on the first copy only; the remaining copies resend the
                            // same array.
                            if (newNV == null) {
                                // the 8-byte header stays raw, the rest is compressed chunk by chunk
                                newNV = Arrays.copyOfRange(nv, 0, 8);
                                int nvLength = nv.length;
                                int start = 8;
                                while (start < nvLength) {
                                    // Each chunk covers info.packageSize source bytes, and the
                                    // last one is cut at the end. Example: with packageSize 500
                                    // and 1208 bytes, the chunks are 8–508, 508–1008 and
                                    // 1008–1208, each compressed on its own and appended after the
                                    // raw header.
                                    int end = info.packageSize + start;
                                    if (end > nvLength) {
                                        end = nvLength;
                                    }
                                    byte[] data = XNvUtil.minilzoCompressData(Arrays.copyOfRange(nv, start, end));
                                    byte[] temp = new byte[newNV.length + data.length];
                                    System.arraycopy(newNV, 0, temp, 0, newNV.length);
                                    System.arraycopy(data, 0, temp, newNV.length, data.length);
                                    start = end;
                                    newNV = temp;
                                }
                            }
                            sendData(newNV);
                        } else {
                            sendData(nv);
                        }
                    }
                    currentTask = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Logger.info("打印机连接断开,工作线程关闭");
        }
    }

    @Override
    public void cancelUpdate() {
        updateCancelled = true;
    }

    @Override
    public void connect(String model, String mac, Printer.ConnectStateChangeListener listener) {
        connectWithMode(model, mac, listener, false);
    }

    @Override
    public void update(File file, Printer.UpdateListener listener) {
        try {
            FileUtil.unzip(file, file.getParentFile().getPath());
        } catch (Exception e) {
            Logger.error("update: " + e.getLocalizedMessage(), e);
            listener.onUpdateResult(2);
            return;
        }
        File[] fwUpdateFiles = file.getParentFile().listFiles();
        File binFile = null;
        HashMap<String, String> logFileContentMap = null;
        for (int i = 0; i < fwUpdateFiles.length; i += 1) {
            // The extension is the last part after splitting on dots; for example, fw.v2.log gives
            // three parts, and the last is log.
            String[] fileNameParts = fwUpdateFiles[i].getName().split("\\.");
            if (fileNameParts.length > 0 && fileNameParts[fileNameParts.length - 1].equals("log")) {
                logFileContentMap = readLogFile(fwUpdateFiles[i]);
                if (logFileContentMap.get("Printer") != null) {
                    String model = spec.getModel();
                    if (logFileContentMap.get("Printer").equals(model)) {
                        for (int j = 0; j < fwUpdateFiles.length; j += 1) {
                            String[] binNameParts = fwUpdateFiles[j].getName().split("\\.");
                            if (binNameParts[binNameParts.length - 1].equals("bin")) {
                                binFile = fwUpdateFiles[j];
                                break;
                            }
                        }
                        byte[] fileBytes = FileUtil.readFileBytes(binFile);
                        Logger.info("update: bluetooth is:" + info.bluetoothType);
                        if (info.bluetoothType == 1) {
                            startUpdateBle(fileBytes, listener);
                        } else {
                            startUpdateTcp(fileBytes, listener);
                        }
                        return;
                    }
                }
            }
        }
        listener.onUpdateResult(1);
    }

    /**
     * Parses key=value lines into a map with both sides trimmed. Lines without an = are skipped,
     * and so is a=, because split drops the trailing empty part. Only the text between the first
     * and second = becomes the value: Printer = A=b gives Printer to A. A later duplicate key
     * overwrites an earlier one, and on a read error the entries gathered so far are returned.
     */
    public final HashMap<String, String> readLogFile(File logFile) {
        HashMap<String, String> logFileContentMap = new HashMap<>();
        try {
            InputStream inputStream = new FileInputStream(logFile);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString;
            while ((receiveString = bufferedReader.readLine()) != null) {
                String[] strings = receiveString.split("=");
                if (strings.length > 1) {
                    String key = strings[0].trim();
                    String value = strings[1].trim();
                    logFileContentMap.put(key, value);
                }
            }
            inputStream.close();
            return logFileContentMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logFileContentMap;
    }

    public final void connectTcp(TcpClient.ReceiveListener receiveListener, TcpClient.ConnectListener connectListener, TcpClient.ErrorListener errorListener, TcpClient.ErrorListener connectFailedListener, boolean isChannel) {
        Logger.info("");
        tcpClient = new TcpClient(receiveListener);
        tcpClient.setConnectListener(connectListener);
        tcpClient.setErrorListener(errorListener);
        tcpClient.setConnectFailListener(connectFailedListener);
        tcpClient.setExceptionListener(error -> {
            Logger.warn("");
            Printer.StateChangeListener listener = stateChangeListener;
            if (listener != null) {
                listener.onPrintCanceled();
            }
            applyStartPrinting(false);
            try {
                cancelTcp();
            } catch (Exception ex) {
                Logger.error("TcpDisconnected: " + ex.getLocalizedMessage(), ex);
            }
        });
        if (!TextUtils.isEmpty(tcpIp) && !tcpIp.equals("0.0.0.0")) {
            tcpClient.connectAsync(tcpIp, 9100);
        } else {
            tcpConnected = false;
            connectFailedListener.onError(new Exception("IP null"));
        }
    }

    /**
     * Handles the replies of the Wi-Fi discovery exchange. Most callbacks store the value and then
     * release the follow-up that a query method queued under the same key.
     */
    public final ReplyParser wifiCallback = new ReplyParser(new ReplyParser.ReplyCallback() {
        @Override
        public void onIpAddress(String ipAddress) {

            if (ipAddress != null) {
                tcpIp = ipAddress;
                if (!tcpIp.equals("0.0.0.0")) {
                    KeyedTaskQueue.INSTANCE.runNext("CALLBACK_KEY_QUERY_IP");
                } else {
                    if (!wifiMode) {
                        onBleOnlyConnected();
                    }
                }
            } else {
                Log.w("DualModePrinter", "");
                connected = false;
                bluetoothMode = false;
                disconnectBle();
                connectListener.onConnectFailed();
            }
        }

        @Override
        public void onFreeState(boolean free) {

            freeState = free;
            KeyedTaskQueue.INSTANCE.runNext("CALLBACK_KEY_FREE_STATE");
        }

        @Override
        public void onWifiName(String wifiName) {

            lastWifiName = wifiName;
            KeyedTaskQueue.INSTANCE.runNext("CALLBACK_KEY_QUERY_WIFI_NAME");
        }

        // Besides storing the flag, this reply ends the Wi-Fi setting mode by sending the stop
        // command over Bluetooth.
        @Override
        public void onPaperOk(boolean b) {

            paperOk = b;
            closeWifiConfig();
        }

        // This reply starts the Wi-Fi query chain: enter setting mode, then query the Wi-Fi name
        // once the OK arrives.
        @Override
        public void onCoverClosed() {

            onWifiAck();
        }

        // Releases the step passed to enterWifiSetting, which is the Wi-Fi name query when the
        // chain came from onWifiAck.
        @Override
        public void onOk() {

            KeyedTaskQueue.INSTANCE.runNext("CALLBACK_KEY_INTO_SETTING_WIFI");
        }
    });

    /**
     * Handles status and query replies from both links, forwarding each to stateChangeListener
     * when one is set and copying values into info.
     */
    public final CommandParser dataCallback = new CommandParser(new CommandParser.ParserCallback() {
        @Override
        public void onRibbonExceptionOccurred(int reason) {
            Printer.StateChangeListener listener = stateChangeListener;
            if (listener != null) {
                listener.onRibbonExceptionOccurred(reason);
            }
            info.setRibbonException(reason);
        }

        @Override
        public void onCoverStateChange(boolean open) {
            // An open cover marks the printer as out of paper and drops every queued task, though
            // the task already being sent keeps going; closing the cover sends a ping command.
            Printer.StateChangeListener listener;
            if (open) {
                applyHasPaper(false);
                clearAllTasks();
                listener = stateChangeListener;
                if (listener != null) {
                    listener.onCoverStateChange(true);
                }
            } else {
                sendData(BleCommands.buildPingCommand());
                listener = stateChangeListener;
                if (listener != null) {
                    listener.onCoverStateChange(false);
                }
            }
            applyCoverOpen(open);
        }

        @Override
        public void onOverheatCleared() {
            Printer.StateChangeListener listener = stateChangeListener;
            if (listener != null) {
                listener.onOverheaStatetChange(false);
            }
            applyOverheat(false);
        }

        @Override
        public void onPrintComplete() {
            // Forwarded only when info reports supportPrintCallback. The printing flag is cleared
            // only with nothing queued and nothing in progress, so a multi-page job stays in
            // printing state between pages. With no listener, the method returns before that
            // check, and exceptions such as a null info are only logged.
            try {
                if (info.supportPrintCallback) {
                    Printer.StateChangeListener listener = stateChangeListener;
                    if (listener == null) {
                        return;
                    }

                    listener.onPrintComplete();
                    if (taskQueue.isEmpty() && currentTask == null) {
                        applyStartPrinting(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPrintCanceled() {

            // A cancel from the printer also clears the printing flag and the queued tasks; the
            // worker's current copy loop is not stopped.
            Printer.StateChangeListener listener = stateChangeListener;
            if (listener != null) {
                listener.onPrintCanceled();
            }
            applyStartPrinting(false);
            clearAllTasks();
        }

        @Override
        public void onOverheat() {
            Printer.StateChangeListener listener = stateChangeListener;
            if (listener != null) {
                listener.onOverheaStatetChange(true);
            }
            applyOverheat(true);
        }

        @Override
        public void onUpdateCheckCode(byte[] checkCode) {
            handleUpdateResponse(checkCode);
        }

        @Override
        public void onBattery(int battery) {
            // One-shot: the callback is dropped after the first reply, so each reading needs a new
            // getBattery call.
            Printer.BatteryCallback callback = batteryCallback;
            if (callback != null) {
                callback.onBattery(battery);
                batteryCallback = null;
            }
        }

        @Override
        public void onBluetoothType(boolean isType1) {
            // Only ever sets type 1; a false report keeps the previous value, which then picks the
            // update path in update.
            if (isType1) {
                info.bluetoothType = 1;
            }
        }

        @Override
        public void onSn(String sn) {

            // Stores the SN in info, answers any pending SN callback once, releases the version
            // query queued by querySn, and saves the SN as LastSn in the Printer shared
            // preferences.
            Printer.SnCallback callback;
            info.sn = sn;
            callback = snCallback;
            if (callback != null) {
                callback.onGetSn(sn);
                snCallback = null;
            }
            KeyedTaskQueue.INSTANCE.runNext("CALLBACK_KEY_QUERY_SN");
            QuinApi.getContext().getSharedPreferences("Printer", Context.MODE_PRIVATE).edit().putString("LastSn", sn).apply();
        }

        @Override
        public void onPaperStateChange(boolean hasPaper) {
            if (!hasPaper) {
                applyHasPaper(false);
                if (stateChangeListener == null) return;
                stateChangeListener.onPaperStateChange(false);
            } else {
                applyHasPaper(true);
                if (stateChangeListener == null) return;
                stateChangeListener.onPaperStateChange(true);
            }
        }

        @Override
        public void onPoweroffTime(int time) {
            info.setPoweroffTime(time);
        }

        @Override
        public void onRibbonValue(int value) {
            info.setRibbonException(value);
        }

        @Override
        public void onLowPower(int battery) {
            Printer.StateChangeListener listener = stateChangeListener;
            if (listener != null) {
                listener.onLowPower(battery);
            }
        }

        @Override
        public void onFirmwareVersion(String version) {
            // While bleConnected is false, as after connectBluetooth's onConnected, the version
            // reply starts the Wi-Fi discovery chain through queryStatus. The Bluetooth-only paths
            // set bleConnected first, so for them the chain does not start.
            info.setFirmwareVersion(version);
            if (!bleConnected) {
                queryStatus();
            }
        }
    });

    /**
     * Every chunk from either link reaches both parsers, in this order.
     */
    public final ByteReceiver[] channelHandlers = {wifiCallback, dataCallback};

    /**
     * Locks the same monitor as the queuing block in enqueueTask. It drops the held task and
     * reports that the printer is not free.
     */
    public final synchronized void notifyNoFreeState() {
        Logger.warn("");
        tempTask = null;
        Printer.StateChangeListener listener = stateChangeListener;
        if (listener != null) {
            listener.onPrintNoFreeState();
        }
    }

    @Override
    public void space(float length) {

    }

    /**
     * Reports the Bluetooth gate flag, which is the one sendData checks before using Bluetooth.
     */
    public boolean isConnectedState() {
        return printerConnected;
    }

    @Override
    public void setConcentration(int c) {
        byte[] cmd = BleCommands.buildConcentrationCommand(c);
        sendData(cmd);
    }

    @Override
    public void setPaperType(int type) {
        // Black-label paper sends code 38, and every other type sends 11.
        if (type == SwitchPaperTypes.BLACK_LABEL.value) {
            sendData(BleCommands.buildPaperTypeCommand(38));
        } else {
            sendData(BleCommands.buildPaperTypeCommand(11));
        }
    }

    @Override
    public void getBattery(Printer.BatteryCallback batteryCallback) {
        // The callback registered here is answered and then cleared by onBattery when the reply
        // arrives.
        super.getBattery(batteryCallback);

        sendData(BleCommands.buildBatteryQuery());
    }

    @Override
    public void setPoweroffTime(int seconds) {
        // info is updated before the send, so it shows the requested time even when no link is up
        // and sendData drops the command.
        info.setPoweroffTime(seconds);
        sendData(BleCommands.buildPoweroffTimeCommand(seconds));
    }

    /**
     * Takes the page size from currentTask, so it is only usable while the worker holds a task.
     */
    public Bitmap adjustBitmap(Bitmap original) {
        return layoutBitmap(original, currentTask.getPrintPageSizeType());
    }

    /**
     * A task width of 0 passes print length 0; any other width is converted to dots. printLevel 16
     * uses the 16-level conversion, which takes no threshold, compression flag or packet size.
     * Every other level uses bitmap2Nv with the printer's dot width, compression flag and packet
     * size.
     */
    public byte[] buildPrintBytes() {
        Bitmap bitmap = adjustBitmap(currentTask.getBitmap());
        int printLength;
        if (currentTask.getWidth() == 0.0F) {
            printLength = 0;
        } else {
            printLength = getPrintLength_dot(currentTask.getWidth());
        }
        Task task = currentTask;
        if (task.printLevel != 16) {
            return XNvUtil.bitmap2Nv(bitmap, printLength, task.printType, task.getThreshold(), getPrinterSpec().getWidth_dot(),
                    info.isSupportCompress(), info.getPackageSize());
        }
        return XNvUtil.get16LevelBytes(bitmap, printLength);
    }

    /**
     * Clears info first, so the worker drops later tasks and stops its copy loop. onDisconnected
     * is reported only when connected and a listener exists. TCP is closed only when connected to
     * the current IP, and Bluetooth is always closed.
     */
    @Override
    public void disconnect() {
        info = null;

        if (connected) {
            if (connectListener != null) {
                connectListener.onDisconnected();
                Log.w("DualModePrinter", "disconnect: 主动调用disconnect()");
                connected = false;
            }
        }
        if (isTcpConnected()) {
            if (tcpClient != null) {
                tcpClient.disconnect();
            }
            tcpClient = null;
            tcpConnected = false;
        }
        disconnectBle();
        bluetoothMode = true;
    }

    /**
     * Detaches only the connect, connect-fail and error listeners and leaves the socket open. The
     * receive and exception listeners stay, so data keeps flowing after a connect callback calls
     * this.
     */
    public void closeTcp() {
        try {
            if (tcpClient != null) {
                tcpClient.setConnectListener(null);
                tcpClient.setConnectFailListener(null);
                tcpClient.setErrorListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the socket but keeps the client reference; isTcpConnected then reports false through
     * the client's own state.
     */
    public void cancelTcp() {
        if (tcpClient != null) {
            tcpClient.disconnect();
        }
    }

    /**
     * Common success step for both links: marks the printer connected, clears wifiMode and busy,
     * reports onConnected, then starts the timed init sequence on its own thread.
     */
    public void onConnectedPrinter() {
        Log.w("DualModePrinter", "onConnectedPrinter: 连接成功了");
        connected = true;
        wifiMode = false;
        busy = false;
        if (connectListener != null) {
            connectListener.onConnected();
        }
        startInitSequence();
    }

    public boolean isTcpConnected() {
        // Because the host must equal tcpIp, changing tcpIp moves sendData to Bluetooth even while
        // an older socket is still open.
        return tcpClient != null && tcpClient.isConnected() && tcpIp.equals(tcpClient.getHost());
    }

    /**
     * Only connectBluetooth starts this check. Six seconds later, a missing info, SN or firmware
     * version means the handshake failed: Bluetooth is closed, failure is reported and
     * connectListener is set to null.
     */
    public void startTimeoutCheck() {
        new DelayedTask(6000L) {
            @Override
            public void execute() {
                if (info == null || info.getSn() == null || info.getFirmwareVersion() == null) {
                    if (bluetoothChannel != null) {
                        bluetoothChannel.disconnect();
                    }
                    Logger.warn("没获取到相关设备信息 断开蓝牙");
                    connected = false;
                    connectListener.onConnectFailed();
                    connectListener = null;
                }
            }
        }.start();
    }

    public void onWifiAck() {
        enterWifiSetting(() -> queryWifiName());
    }

    /**
     * The query is sent before its follow-up is queued, and onWifiName runs that follow-up. An
     * empty name fails the connect when autoConnect is set and accepts Bluetooth only when it is
     * not; a non-empty name leads on to the IP query.
     */
    public void queryWifiName() {
        Logger.info("queryWifiName: 查询打印机上次连接的Wifi名字");
        sendBluetooth(BleCommands.buildWifiNameQuery());

        KeyedTaskQueue.INSTANCE.enqueue("CALLBACK_KEY_QUERY_WIFI_NAME", () -> {
            if (TextUtils.isEmpty(lastWifiName)) {
                if (autoConnect) {
                    connectListener.onConnectFailed();
                } else {
                    onBleOnlyConnected();
                }
            } else {
                queryIp();
            }
        });
    }

    /**
     * The follow-up is queued before the query goes out, so even an immediate reply finds it
     * waiting.
     */
    public void queryIp() {
        Logger.info("");
        KeyedTaskQueue.INSTANCE.enqueue("CALLBACK_KEY_QUERY_IP", () -> connectOverTcp());
        sendBluetooth(BleCommands.buildLipCommand());
    }

    /**
     * Sent over Bluetooth only, whatever the TCP state.
     */
    public void queryStatus() {
        Logger.info("");
        sendBluetooth(BleCommands.buildOpenCommand());
    }

    /**
     * Asks whether the printer is free and decides either on the reply or after 5 seconds. Each
     * call creates its own Timer. A second print before the answer replaces tempTask, so the later
     * task is the one that gets queued.
     */
    public void processTask() {
        Logger.info("");
        Timer timer = new Timer();
        KeyedTaskQueue.INSTANCE.enqueue("CALLBACK_KEY_FREE_STATE", () -> {
            // run by the reply or by the timeout below; either way that timeout must not fire for a later print
            timer.cancel();
            if (freeState) {
                Logger.warn("");
                if (tempTask != null) {
                    enqueueTask(tempTask);
                    tempTask = null;
                } else {
                    Logger.warn("process: mTempTask == null");
                }
            } else {
                notifyNoFreeState();
            }
        });
        // no free-state reply within 5 s counts as busy
        TimerTask timerTask = new TimerTask() {
            @Override
            public synchronized void run() {
                freeState = false;
                KeyedTaskQueue.INSTANCE.runNext("CALLBACK_KEY_FREE_STATE");
            }
        };
        timer.schedule(timerTask, 5000);
        sendData(BleCommands.buildFreeStateQuery());
    }

    @Override
    public void print(Task task) {
        tempTask = task;
        processTask();
    }

    public void queryVersion() {
        Logger.info("");
        sendData(BleCommands.buildVersionQuery());
    }

    /**
     * The SN reply triggers the version query, so SN and version arrive in that order;
     * startTimeoutCheck waits for both.
     */
    public void querySn() {
        Logger.info("");
        KeyedTaskQueue.INSTANCE.enqueue("CALLBACK_KEY_QUERY_SN", () -> queryVersion());
        sendData(BleCommands.buildSnQuery());
    }

    /**
     * Replaces info with a fresh object each time, which drops the SN, firmware version and
     * Bluetooth type learned before.
     */
    public final void initPrinterInfo(String model, String mac) {
        info = new PrinterInfo();
        info.mac = mac;
        setModel(model);
    }

    /**
     * Keeps an existing worker and queue, then always rebuilds info for the given model and MAC.
     */
    public final void initConnection(String model, String mac) {
        printerModel = model;
        // one worker per printer: a later call keeps the running worker and its queue
        if (taskQueue == null) {
            taskQueue = new LinkedBlockingDeque<>();
            printWorker = new PrintWorker();
            printWorker.start();
        }
        initPrinterInfo(model, mac);
    }

    /**
     * Runs on its own thread so the waits do not block the caller. It sends the SN query, power,
     * select, init, a battery query with an empty callback, and lock, in that order. The gaps are
     * 500 ms before the first, then 200, 100, 1000, 1000 and 1000 ms, about 3.8 seconds in all.
     * Each command goes through sendData, so it uses whichever link is active at that moment.
     */
    public final void startInitSequence() {
        new Thread(() -> {
            try {
                TimeUnit.MILLISECONDS.sleep(500);
                querySn();
                TimeUnit.MILLISECONDS.sleep(200);
                sendData(BleCommands.buildPowerCommand());
                TimeUnit.MILLISECONDS.sleep(100);
                sendData(BleCommands.buildSelectCommand());
                TimeUnit.MILLISECONDS.sleep(1000);
                sendData(BleCommands.buildInitCommand());
                TimeUnit.MILLISECONDS.sleep(1000);
                getBattery(total -> {
                });
                TimeUnit.MILLISECONDS.sleep(1000);
                sendData(BleCommands.buildLockCommand());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Accepts Bluetooth as the only link: sets the Bluetooth gate and the connected flag, then
     * runs the common success step.
     */
    public void onBleOnlyConnected() {
        printerConnected = true;
        connected = true;
        bluetoothMode = false;
        Logger.info("queryWifiName: 仅使用蓝牙连接成功");
        onConnectedPrinter();
        bleConnected = true;
    }

    /**
     * A pending cancel swallows exactly this response and resets the flag. Otherwise a code equal
     * to verifyBytes reports completion and any other code reports a data error. In both cases an
     * empty TCP frame goes first, and the listener is used only once.
     */
    public final void handleUpdateResponse(byte[] data) {
        if (updateCancelled) {
            updateCancelled = false;
        } else if (ArrayComparer.arraysEqual(data, verifyBytes)) {
            sendTcp(EMPTY_BYTES);
            if (updateListener != null) {
                updateListener.onUpdateResult(UPDATE_RESULT_COMPLETE);
                updateListener = null;
            }
        } else {
            sendTcp(EMPTY_BYTES);
            if (updateListener != null) {
                updateListener.onUpdateResult(UPDATE_RESULT_DATA_ERROR);
                updateListener = null;
            }
        }
    }

    /**
     * The frame is the update command, the first two check bytes swapped, the length bytes
     * reversed (A B C D becomes D C B A), then the image, all sent as one payload through
     * sendData. Positions of the check copy beyond the first two stay zero.
     */
    public final void startUpdateBle(byte[] firmwareData, Printer.UpdateListener listener) {
        byte[] key = ByteCodec.encode(ByteCodec.encode(firmwareData));
        verifyBytes = key;
        Logger.info("updateForJerry: 校验位:" + ByteUtil.toHexArray(verifyBytes));
        Logger.info("updateForJerry: 校验位 16:" + String.format("", key[0]) + "," + String.format("", key[1]));
        // reverse the byte order of the length
        byte[] lengthBytes = FileUtil.intToBytes(firmwareData.length);
        byte temp = lengthBytes[0];
        lengthBytes[0] = lengthBytes[3];
        lengthBytes[3] = temp;
        temp = lengthBytes[1];
        lengthBytes[1] = lengthBytes[2];
        lengthBytes[2] = temp;
        byte[] verifyBytesTemp = new byte[verifyBytes.length];
        verifyBytesTemp[0] = verifyBytes[1];
        verifyBytesTemp[1] = verifyBytes[0];
        updateListener = listener;

        byte[] updateCmd = BleCommands.buildUpdateCommand();
        sendData(ByteUtil.concat(ByteUtil.concat(ByteUtil.concat(updateCmd, verifyBytesTemp), lengthBytes), firmwareData));
    }

    /**
     * A pending cancel skips the whole transfer and resets the flag without calling the listener.
     * A length that is not a multiple of 4 reports a data error. Otherwise the calling thread
     * sleeps 4.8 seconds after the length frame and then sends the image through sendData.
     */
    public final void startUpdateTcp(byte[] data, Printer.UpdateListener listener) {
        verifyBytes = FileUtil.intToBytes(FileUtil.crc32(data));
        int length = data.length;
        if (updateCancelled) {
            updateCancelled = false;
        } else {
            if (!sendLength(length)) {
                listener.onUpdateResult(UPDATE_RESULT_DATA_ERROR);
                return;
            }
            try {
                Thread.sleep(4800L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateListener = listener;
            sendData(data);
        }
    }

    /**
     * Goes straight to TCP. Example: 1000 is a multiple of 4, so an empty frame and then the
     * reversed length are sent and true is returned; 1002 sends nothing and returns false.
     */
    public final boolean sendLength(int length) {
        if (length % 4 == 0) {
            // reverse the byte order of the length
            byte[] bytesLength = FileUtil.intToBytes(length);
            byte temp = bytesLength[0];
            bytesLength[0] = bytesLength[3];
            bytesLength[3] = temp;
            temp = bytesLength[1];
            bytesLength[1] = bytesLength[2];
            bytesLength[2] = temp;

            sendTcp(EMPTY_BYTES);
            sendTcp(bytesLength);
            return true;
        }
        return false;
    }

    public void sendPrintQuality(int quality) {
        byte[] data = BleCommands.buildPrintQualityCommand(quality);
        sendData(data);
    }

    /**
     * Fallback after a failed TCP attempt. If info is null it is first built from the stored
     * printerModel, and onConnected rebuilds it with the model argument. onConnected sets
     * bleConnected first, so the version reply does not restart the Wi-Fi chain, then waits 1
     * second on the callback thread and accepts Bluetooth only.
     */
    public void connectBluetoothWithInit(String model, String mac) {
        this.macAddress = mac;

        if (bluetoothChannel == null) {
            createBleChannel();
        }

        if (info == null) {
            initConnection(printerModel, macAddress);
        }

        bluetoothChannel.connect(mac, new BleTransport.ConnectionListener() {
            @Override
            public void onConnected() {
                bleConnected = true;
                printerModel = model;
                macAddress = mac;
                Logger.warn("蓝牙连接成功");
                printerConnected = true;
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                connecting = false;
                initConnection(model, mac);
                querySn();
                onBleOnlyConnected();
            }

            @Override
            public void onDisconnected() {
                resetConnection();
                Log.w("DualModePrinter", "");
                Logger.warn("");
                if (bleConnected){
                    connectListener.onDisconnected();
                }
                printerConnected = false;
            }

            @Override
            public void onConnectFailed() {
                connectListener.onConnectFailed();
                Logger.warn("");
            }
        });
    }

    /**
     * Main Bluetooth path. After the connect it waits 1 second, rebuilds info, asks for the SN and
     * starts the 6-second check. It does not report onConnected itself; that comes later, from
     * onBleOnlyConnected or a TCP success.
     */
    public final void connectBluetooth(String model, String mac, Printer.ConnectStateChangeListener listener) {
        if (bluetoothChannel == null) {
            createBleChannel();
        }

        if (info == null) {
            initConnection(model, mac);
        }
        // Set before connecting, so every channel callback reaches the new listener.
        connectListener = listener;
        bluetoothChannel.connect(mac, new BleTransport.ConnectionListener() {
            @Override
            public void onConnected() {
                printerModel = model;
                macAddress = mac;
                Logger.warn("蓝牙连接成功");
                printerConnected = true;
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                connecting = false;
                initConnection(model, mac);
                querySn();
                startTimeoutCheck();
            }

            @Override
            public void onDisconnected() {
                resetConnection();
                Log.w("DualModePrinter", "deal: 先连接connectBluetooth");
                Logger.warn("");
                printerConnected = false;

                if (bleConnected) {
                    connectListener.onDisconnected();
                    connected = false;
                }
            }

            @Override
            public void onConnectFailed() {
                connectListener.onConnectFailed();
                Logger.warn("");
            }
        });
    }

    /**
     * Detaches the connection listener of any previous channel and closes it before replacing it.
     * Every chunk from the new channel is logged and sent to both parsers.
     */
    public final void createBleChannel() {
        if (bluetoothChannel != null) {
            Logger.warn("断开上一次连接");
            bluetoothChannel.setConnectionListener(null);
            bluetoothChannel.disconnect();
        }
        bluetoothChannel = new BluetoothConnection();
        bluetoothChannel.setDataListener(value -> {
            Logger.warn("onDataReceived: " + ByteUtil.toHexArray(value));
            dispatchData(value);
        });
        Logger.warn("连接选中的机器");
    }

    /**
     * Creates the channel and printer info here, so connectBluetooth finds both and creates
     * neither again.
     */
    public void connectWithMode(String model, String mac, Printer.ConnectStateChangeListener listener, boolean autoConnect) {
        createBleChannel();
        this.macAddress = mac;
        this.autoConnect = autoConnect;
        initConnection(model, mac);
        connectBluetooth(model, mac, listener);
    }

    /**
     * Tries TCP to a known IP first. Success rebuilds info, clears bleConnected and runs the
     * common success step. An error or a failed connect drops the client, clears autoConnect and
     * falls back to connectBluetoothWithInit.
     */
    public void connectTcpWithIp(String model, String mac, String ipAddress, Printer.ConnectStateChangeListener listener) {
        connectListener = listener;
        tcpIp = ipAddress;
        connectTcp(value -> {
            Logger.warn("TCP 接收到打印机返回的指令： " + ByteUtil.toHexArray(value));
            dispatchData(value);
        }, value -> {
            tcpConnected = true;
            initConnection(model, mac);
            bleConnected = false;
            onConnectedPrinter();
            closeTcp();
        }, value -> {
            tcpConnected = false;
            tcpClient = null;
            autoConnect = false;
            closeTcp();
            connectBluetoothWithInit(model, mac);
        }, value -> {
            tcpConnected = false;
            tcpClient = null;
            autoConnect = false;
            closeTcp();
            connectBluetoothWithInit(model, mac);
        }, true);
    }

    /**
     * Connects over TCP only, with the SN and version already known. These are written after
     * initConnection because it replaces info. A Bluetooth channel is created but not connected,
     * and failure reports onConnectFailed with no Bluetooth fallback.
     */
    public void connectWifi(String model, String mac, String sn, String firmwareVersion, String ipAddress, Printer.ConnectStateChangeListener listener) {
        connected = true;
        bluetoothMode = true;
        printerConnected = false;
        bleConnected = false;
        connectListener = listener;
        macAddress = mac;
        createBleChannel();
        initConnection(model, mac);
        info.sn = sn;
        info.setFirmwareVersion(firmwareVersion);
        autoConnect = false;
        tcpIp = ipAddress;
        connectTcp(value -> {
            Logger.warn("TCP 接收到打印机返回的指令： " + ByteUtil.toHexArray(value));
            dispatchData(value);
        }, value -> {
            tcpConnected = true;
            closeTcp();
            onConnectedPrinter();
        }, value -> {
            connected = false;
            printerConnected = false;
            bleConnected = false;
            tcpConnected = false;
            closeTcp();
            tcpClient = null;
            connectListener.onConnectFailed();
        }, value -> {
            connected = false;
            printerConnected = false;
            bleConnected = false;
            tcpConnected = false;
            closeTcp();
            tcpClient = null;
            connectListener.onConnectFailed();
        }, true);
    }

    /**
     * Called when Bluetooth drops: forgets the channel and empties the queue; the worker drops the
     * empty Task it then receives, because it has no bitmap.
     */
    public final void resetConnection() {
        bluetoothChannel = null;
        try {
            if (taskQueue != null) {
                taskQueue.clear();
                // an empty task wakes the worker blocked in take()
                taskQueue.put(new Task());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void dispatchData(byte[] data) {
        for (ByteReceiver receiver : channelHandlers) {
            receiver.receive(data);
        }
    }

    /**
     * TCP wins whenever isTcpConnected is true; Bluetooth is used only when printerConnected is
     * set; with neither, the data is dropped without notice.
     */
    public void sendData(byte[] data) {
        if (isTcpConnected()) {
            sendTcp(data);
        } else if (isConnectedState()) {
            sendBluetooth(data);
        }
    }

    /**
     * Checks only for a channel, not printerConnected, so the Wi-Fi queries can use Bluetooth
     * before the printer counts as connected.
     */
    public void sendBluetooth(byte[] data) {
        if (bluetoothChannel != null) {
            bluetoothChannel.send(data);
            Logger.warn("蓝牙通道发送数据" + ByteUtil.toHexArray(data));
            Logger.info("蓝牙通道发送数据 length：" + data.length);
        }
    }

    public void sendTcp(byte[] data) {
        if (tcpClient != null) {
            tcpClient.send(data);
            Logger.warn("TCP通道发送数据" + ByteUtil.toHexArray(data));
        }
    }

    public void sendPaperCategory() {
        if (currentTask.getPaperCategoryType() == SwitchPaperTypes.A4_ROLL.value) {
            sendData(BleCommands.buildLevelCommand(2));
        }
    }

    /**
     * Returns early when the task has no bitmaps, no bitmap and no bytes; a task with bytes only
     * passes that check but is not queued. A single-bitmap task is queued as it is. A multi-bitmap
     * task becomes getCount() rounds of one Task per bitmap, copying the listed settings and
     * flagging each round's first bitmap. Example: count 2 with 3 bitmaps gives 6 tasks, with the
     * first and fourth flagged.
     */
    public final void enqueueTask(Task item) {
        if (item.getBitmaps() == null && item.getBitmap() == null && item.getBytes() == null)
            return;
        synchronized (this) {
            if (taskQueue == null) return;
            if (item.getBitmaps() != null && item.getBitmaps().size() > 0) {
                for (int i = 0; i < item.getCount(); i++) {
                    ArrayList<Bitmap> tmp = item.getBitmaps();
                    for (int j = 0; j < tmp.size(); j++) {
                        Task task = new Task().setBitmap(tmp.get(j))
                                .setPrintLevel(item.printLevel)
                                .setConcentration(item.concentration)
                                .setPrintType(item.printType)
                                .setThreshold(item.getThreshold())
                                .setIsFirstBitmap((j == 0))
                                .setPrintPageSizeType(item.getPrintPageSizeType())
                                .setPaperCategoryType(item.getPaperCategoryType());
                        taskQueue.add(task);
                    }
                }
            } else if (item.getBitmap() != null) {
                taskQueue.add(item);
            }
        }
    }

    /**
     * The step is queued before the command goes out; onOk releases it.
     */
    public void enterWifiSetting(Runnable nextTask) {
        Logger.info("");
        KeyedTaskQueue.INSTANCE.enqueue("CALLBACK_KEY_INTO_SETTING_WIFI", nextTask);
        sendBluetooth(BleCommands.buildEngineOpenCommand());
    }

    public void closeWifiConfig() {
        Logger.info("closeAT: 退出配网模式");

        sendBluetooth(BleCommands.buildStopCommand());
    }

    /**
     * A bitmap narrower than the full width of its page size gets white borders. The first border
     * amount is half the height shortfall minus 88, floored at 0; for A4 the second amount is the
     * whole half shortfall. A bitmap at full width or wider has margins cut with cropMargins(40)
     * instead. Example: for A5, a bitmap 400 dots shorter than full height gives 400/2 − 88 = 112.
     */
    public static Bitmap layoutBitmap(Bitmap bitmap, int printPageSizeType) {
        int width = bitmap.getWidth();
        switch (printPageSizeType) {
            case PaperSizeType.A4:
                if (width < Dpi200.OriginalSize.A4_FULL_WIDTH_DOT) {
                    int margin = (Dpi200.OriginalSize.A4_FULL_HEIGHT_DOT - bitmap.getHeight()) / 2;
                    Math.max((Dpi200.ScaledDown6mmSize.A4_FULL_HEIGHT_DOT - bitmap.getHeight()) / 2 / 2, 0);
                    return XNvUtil.addWhiteBorder(bitmap, Math.max(margin - 88, 0), margin, 0, 0);
                }
                break;
            case PaperSizeType.A5:
                if (width < Dpi200.OriginalSize.A5_FULL_WIDTH_DOT) {
                    return XNvUtil.addWhiteBorder(bitmap, Math.max((Dpi200.OriginalSize.A5_FULL_HEIGHT_DOT - bitmap.getHeight()) / 2 - 88, 0), 0, 0, 0);
                }
                break;
            default:
                if (width < Dpi200.OriginalSize.B5_FULL_WIDTH_DOT) {
                    return XNvUtil.addWhiteBorder(bitmap, Math.max((Dpi200.OriginalSize.B5_FULL_HEIGHT_DOT - bitmap.getHeight()) / 2 - 88, 0), 0, 0, 0);
                }
                break;
        }
        return BitmapUtil.cropMargins(bitmap, 40);
    }

    /**
     * Both flags are cleared before closing, so sendData stops choosing Bluetooth at once.
     */
    public void disconnectBle() {
        printerConnected = false;
        bleConnected = false;
        if (bluetoothChannel != null) {
            Logger.warn("disconnectBle: 主动断开spp");
            bluetoothChannel.disconnect();
        }
    }

    /**
     * Drops only queued tasks; the task the worker is sending continues. An exception, such as a
     * queue that was never created, is logged.
     */
    public final void clearAllTasks() {
        try {
            taskQueue.clear();
        } catch (Exception e) {
            Logger.error("clearAllTasks: " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * TCP attempt after the printer reports an IP. Success closes Bluetooth and carries on over
     * TCP alone. Both failure listeners act alike: when not yet connected, they accept Bluetooth
     * only, or in wifiMode close Bluetooth and report connected anyway; when already connected,
     * only a set busy flag leads to that switch.
     */
    public void connectOverTcp() {
        connectTcp(value -> {
            Logger.info("TCP 接收到打印机返回的指令： " + ByteUtil.toHexArray(value));
            dispatchData(value);
        }, ok -> {
            bluetoothMode = true;
            bleConnected = false;
            tcpConnected = true;
            disconnectBle();
            onConnectedPrinter();
            closeTcp();
        }, error -> {
            tcpConnected = false;
            if (!connected) {
                if (!wifiMode) {
                    onBleOnlyConnected();
                } else {
                    disconnectBle();
                    onConnectedPrinter();
                }
            } else {
                if (busy) {
                    busy = false;
                    disconnectBle();
                    onConnectedPrinter();
                }
            }
            closeTcp();
            tcpClient = null;
        }, error -> {
            tcpConnected = false;
            if (!connected) {
                if (!wifiMode) {
                    onBleOnlyConnected();
                } else {
                    disconnectBle();
                    onConnectedPrinter();
                }
            } else {
                if (busy) {
                    busy = false;
                    disconnectBle();
                    onConnectedPrinter();
                }
            }
            tcpClient = null;
            closeTcp();
        }, true);
    }
}

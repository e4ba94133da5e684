/*
 * Drives a printer over two links: a BLE connection used to connect and query the serial number,
 * and a TCP socket to the printer's IP address that carries settings, print data and firmware
 * images. Bytes received on either link go to dispatchData. connect and connectDevice build a BLE
 * client, start the worker queue and connect over BLE; connectWifi tries TCP first and falls back
 * to BLE if that fails. print holds one pending task until a free-state check passes. enqueueTask
 * then feeds single-bitmap tasks to WorkThread, which renders and sends them. A Task with no
 * bitmap, put by resetConnection, makes the worker drop the queue and exit.
 */
package app.printer;

import app.task.KeyedTaskQueue;
import app.ble.BleCommands;
import app.ble.BluetoothConnection;
import app.ble.BleTransport;
import app.printer.command.ByteReceiver;
import app.printer.util.BitmapUtil;
import app.printer.util.ByteCodec;
import app.printer.util.ByteUtil;
import app.printer.util.FileUtil;
import app.printer.util.Logger;
import app.printer.util.TcpClient;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.landarix.printkit.PrintConcentration;
import com.landarix.printkit.PrinterA4PaperConstant.Dpi200;
import com.landarix.printkit.PrinterA4PaperConstant.PaperSizeType;
import com.landarix.printkit.QuinApi;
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

public class WifiPrinter extends PrinterBase {
    /**
     * A null queue means no worker is running. WorkThread loops only while this is non-null, and
     * enqueueTask silently drops tasks while it is null.
     */
    public BlockingQueue<Task> taskQueue;
    public WorkThread workThread;
    /**
     * Starts as an empty array, so incoming bytes reach no one until the array is replaced.
     */
    public ByteReceiver[] dataListeners = {};

    public Context context;
    public BleTransport bleClient;
    public Task currentTask;
    public Task tempTask;

    public static final byte[] emptyBytes = {};
    public static final byte[] updateHeader = {};

    public Printer.ConnectStateChangeListener connectListener;

    public TcpClient tcpClient;
    public String ipAddress;
    public String macAddress;

    public boolean bleConnected;
    public boolean tcpConnected;

    public boolean updateCancelled;
    public boolean disconnected;

    //获取打印机状态
    public boolean printReady;

    /**
     * Set only by connectDevice. Both connectWifi failure handlers clear it and set
     * autoConnectFailed before falling back to BLE.
     */
    public boolean autoConnect;
    public boolean autoConnectFailed;

    //监听固件更新  蓝牙或wifi
    public Printer.UpdateListener updateListener;

    /**
     * Holds the checksum of the last firmware image sent. The slow path stores a CRC32 as 4 bytes;
     * the fast path stores the result of ByteCodec.encode applied twice.
     */
    public byte[] verifyBytes;

    /**
     * The BLE data listener from createBleManager and the TCP receive listener from connectWifi
     * both call this. Each receiver gets the same array, in array order.
     */
    public final void dispatchData(byte[] bytes) {
        for (ByteReceiver receiver : dataListeners)
            receiver.receive(bytes);
    }

    /**
     * Clears the flag before asking the client to disconnect. The bleClient reference is kept,
     * unlike in resetConnection.
     */
    public void disconnectBle() {
        if (bleClient != null) {
            bleConnected = false;
            Log.i("WifiPrinter","disconnectBle: 断开ble");
            bleClient.disconnect();
        }
    }

    /**
     * Started after each BLE connect, once the SN query has been sent. It waits 4 s for a reply to
     * fill info. If the serial number and firmware version are both present, it only sleeps
     * another 5 s and ends. Otherwise it drops the BLE link, marks the printer unconnected,
     * reports failure and clears connectListener.
     */
    public class ConnectCheckThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // info can be replaced or nulled by other threads between these checks, because
            // initConnection and disconnect assign it without locking.
            if (info != null && info.getSn() != null && info.getFirmwareVersion() != null) {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                if (bleClient != null) {
                    bleClient.disconnect();
                }
                connected = false;
                connectListener.onConnectFailed();
                connectListener = null;
            }
        }
    }

    /**
     * Does nothing when no BLE client exists. The hex dump is built for every send.
     */
    public void sendBleData(final byte[] bytes) {
        if (bleClient != null) {
            Log.w("WifiPrinter", "蓝牙通道发送数据" + ByteUtil.toHexArray(bytes));
            bleClient.send(bytes);
        }
    }

    /*******
     * 断开上一次的蓝牙连接，并重新创建蓝牙实例
     *******/
    public final void createBleManager() {
        // Clearing the listener first detaches this object from the old connection, whose
        // onDisconnected handler would otherwise run resetConnection and null the new bleClient.
        if (bleClient != null) {
            Log.i("WifiPrinter", "断开上一次连接");
            bleClient.setConnectionListener(null);
            bleClient.disconnect();
        }
        bleClient = new BluetoothConnection(context);
        // Every byte array the new client receives is fanned out through dispatchData.
        bleClient.setDataListener(this::dispatchData);
    }

    @Override
    public void cancelUpdate() {
        // Only startSlowUpdate reads this flag. It checks it once before sending the length and
        // then clears it; startFirmwareUpdate ignores it.
        updateCancelled = true;
    }

    /**
     * A task whose only payload is bytes passes the first check but matches neither branch, so it
     * is not queued. A multi-bitmap task becomes count × pages single-bitmap tasks that share its
     * settings. Example: 2 copies of pages p1,p2,p3 queue p1,p2,p3,p1,p2,p3. Both p1 entries have
     * isFirstBitmap set, so the worker resends settings at the start of each copy.
     */
    public final void enqueueTask(Task task) {
        if (task.getBitmaps() == null && task.getBitmap() == null && task.getBytes() == null) {
            return;
        }
        synchronized (this) {
            // The queue is checked under the lock, but WorkThread nulls it without this lock.
            if (taskQueue == null)
                return;
            if (task.getBitmaps() != null && task.getBitmaps().size() > 0) {
                for (int n = 0; n < task.getCount(); n++) {
                    ArrayList<Bitmap> bitmaps = task.getBitmaps();
                    for (int i = 0; i < bitmaps.size(); i++) {
                        Task t = new Task().setBitmap(bitmaps.get(i)).setPrintLevel(task.printLevel)
                                .setConcentration(task.concentration).setPrintType(task.printType)
                                .setThreshold(task.getThreshold()).setIsFirstBitmap(i == 0)
                                .setPrintPageSizeType(task.getPrintPageSizeType());
                        taskQueue.add(t);
                    }
                }
            } else if (task.getBitmap() != null) {
                // A single-bitmap task is queued unchanged. Its count and isFirstBitmap come from
                // the caller, and WorkThread repeats its data count times.
                taskQueue.add(task);
            }
        }
    }

    /**
     * Each call replaces info with a fresh PrinterInfo holding only the MAC, so any serial number
     * or firmware version learned earlier is discarded. Callers that fill info must do so after
     * this call.
     */
    public final void initConnection(String model, String mac) {
        printerModel = model;
        // a later call keeps the running worker and its queue; a new one starts after it has ended
        if (taskQueue == null) {
            taskQueue = new LinkedBlockingDeque<>();
            workThread = new WorkThread();
            workThread.start();
        }

        initPrinterInfo(model, mac);
    }

    @Override
    public void connect(String model, String mac, Printer.ConnectStateChangeListener connectListener) {
        connectDevice(model, mac, connectListener, false);
    }

    /**
     * The order matters: a fresh BLE client is created first, then the worker and info are
     * ensured, then the connection is started.
     */
    public void connectDevice(String model, String mac, Printer.ConnectStateChangeListener connectListener, boolean autoConnect) {
        createBleManager();
        this.autoConnect = autoConnect;
        initConnection(model, mac);
        connectBle(model, mac, connectListener);
    }

    public void connectWifi(String model, String mac, String ipAddress, Printer.ConnectStateChangeListener connectListener) {
        this.connectListener = connectListener;
        this.ipAddress = ipAddress;
        connectTcp(bytes -> {
            Log.i("WifiPrinter","TCP 接收到打印机返回的指令： " + ByteUtil.toHexArray(bytes));
            dispatchData(bytes);
        }, result -> {
            connected = true;
            tcpConnected = true;
            initConnection(model, mac);
            notifyConnected();
            clearTcpCallbacks();
        }, o -> {
            tcpConnected = false;
            tcpClient = null;
            autoConnect = false;
            autoConnectFailed = true;
            connectBle(model, mac, connectListener);
        }, o -> {
            tcpConnected = false;
            tcpClient = null;
            autoConnect = false;
            autoConnectFailed = true;
            connectBle(model, mac, connectListener);
        }, true);
    }

    /**
     * If a live client already talks to ipAddress, the connect listener is called at once with
     * true and nothing is rebuilt. Otherwise any old client is disconnected and replaced by a new
     * one carrying all four listeners plus an exception handler.
     */
    public final void connectTcp(TcpClient.ReceiveListener receiveListener, TcpClient.ConnectListener connectListener, TcpClient.ErrorListener connectFailListener, TcpClient.ErrorListener errorListener, boolean connect) {
        Log.i("WifiPrinter", "");
        if (isTcpConnected() && !TextUtils.isEmpty(tcpClient.getHost()) && ipAddress.equals(tcpClient.getHost())) {
            Log.i("WifiPrinter", "connectTCP: 已存在TcpClient");
            connectListener.onConnect(true);
            return;
        }
        if (null != tcpClient) {
            tcpClient.disconnect();
            tcpClient = null;
        }

        tcpClient = new TcpClient(receiveListener);
        tcpClient.setConnectListener(connectListener);
        tcpClient.setConnectFailListener(connectFailListener);
        tcpClient.setErrorListener(errorListener);
        // On a transport exception during a session, the state listener is told printing was
        // cancelled and the printing state is cleared. The link is then closed, and any error from
        // closing is only logged.
        tcpClient.setExceptionListener(e -> {
            Logger.warn("");
            if (stateChangeListener != null)
                //当打印机打印中时突然断开连接，取消发送任务
                stateChangeListener.onPrintCanceled();
            applyStartPrinting(false);

            try {
                disconnectTcp();
            } catch (Exception exception) {
                Log.e("WifiPrinter", "TcpDisconnected: " + exception.getLocalizedMessage(), exception);
            }
        });

        // The new client is already built at this point but never connects. With connect true the
        // failure goes to this.connectListener, which connectWifi sets beforehand; otherwise it
        // goes to errorListener as an "IP null" exception.
        if (TextUtils.isEmpty(ipAddress) || ipAddress.equals("0.0.0.0")) {
            tcpConnected = false;
            if (connect) {
                this.connectListener.onConnectFailed();
            } else {
                errorListener.onError(new Exception("IP null"));
            }
        } else {
            // Connects asynchronously to port 9100. The outcome arrives through the listeners set
            // above.
            tcpClient.connectAsync(ipAddress, 9100);
        }
    }

    public boolean isTcpConnected() {
        return tcpClient != null && tcpClient.isConnected();
    }

    /**
     * Keeps the tcpClient reference and the tcpConnected flag; disconnect() is the method that
     * clears both.
     */
    public void disconnectTcp() {
        if (tcpClient != null)
            tcpClient.disconnect();
    }

    /**
     * Opens no link itself. It marks the printer connected, rebuilds info and then fills in the
     * caller's serial number and firmware version, so no SN query is needed. The commands sent by
     * notifyConnected go out only if a tcpClient already exists. ipAddress is stored for a later
     * connectTcp.
     */
    public void connectWifiWithInfo(String model, String mac, String sn, String version, String ipAddress, Printer.ConnectStateChangeListener connectListener) {
        connected = true;
        disconnected = true;
        this.connectListener = connectListener;
        createBleManager();
        initConnection(model, mac);
        info.sn = sn;
        info.setFirmwareVersion(version);
        autoConnect = false;
        notifyConnected();
        this.ipAddress = ipAddress;
    }

    public final void connectBle(String model, String mac, Printer.ConnectStateChangeListener listener) {
        if (bleClient == null) {
            createBleManager();
        }

        // info is null after disconnect(), so it is rebuilt before connecting.
        if (null == info) {
            initConnection(model, mac);
        }

        this.connectListener = listener;

        bleClient.connect(mac, new BleTransport.ConnectionListener() {
            @Override
            public void onConnectFailed() {
                // This reads the field when the callback runs, so it reports to whichever listener
                // the latest connect call stored.
                connectListener.onConnectFailed();
                Log.i("WifiPrinter", "");
            }

            @Override
            public void onConnected() {
                printerModel = model;
                WifiPrinter.this.macAddress = mac;
                Log.i("WifiPrinter", "");
                bleConnected = true;
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                initConnection(model, mac);
                connecting = false;
                sendStatusQuery();
                new ConnectCheckThread().start();
            }

            @Override
            public void onDisconnected() {
                resetConnection();
                bleConnected = false;
            }
        });
    }

    /**
     * The listener is optional. The two commands go only over TCP and are dropped if no TCP client
     * exists.
     */
    public void notifyConnected() {
        if (connectListener != null)
            connectListener.onConnected();
        sendTcpData(BleCommands.buildInitCommand());
        sendTcpData(BleCommands.buildPowerCommand());
    }

    @Override
    public void disconnect() {
        // With info null, WorkThread stops sending further copies and stops itself at the next
        // task it takes.
        info = null;

        if (connected) {
            // connected is cleared only when a listener is present, so without one it stays true.
            if (connectListener != null) {
                connectListener.onDisconnected();
                connected = false;
            }
        }
        // A client that exists but is not connected is left in place.
        if (isTcpConnected()) {
            if (tcpClient != null)
                tcpClient.disconnect();
            tcpClient = null;
            tcpConnected = false;
        }

        disconnectBle();
        disconnected = true;
    }

    @Override
    public void getBattery(Printer.BatteryCallback callback) {
        super.getBattery(callback);
    }

    /**
     * When connected but info is null, the callback is never called. A missing serial number is
     * reported as an empty string. When not connected, the SN saved under "LastSn" in the
     * "Printer" preferences is returned, or "" if none is saved.
     */
    @Override
    public void getLastSn(Printer.SnCallback callback) {
        String sn = "";
        if (isConnected()) {
            if (info == null)
                return;

            if (TextUtils.isEmpty(info.getSn())) {
                callback.onGetSn(sn);
            } else {
                callback.onGetSn(info.getSn());
            }
        } else {
            SharedPreferences printerSp = QuinApi.getContext().getSharedPreferences("Printer", Context.MODE_PRIVATE);
            sn = printerSp.getString("LastSn", "");
            callback.onGetSn(sn);
        }

    }

    /**
     * Nulling bleClient makes the next connectBle create a fresh client. Pending tasks are
     * discarded, and an empty Task is put whose null bitmap stops the worker. The deque is
     * unbounded, so put does not block.
     */
    public final void resetConnection() {
        bleClient = null;
        connected = false;
        try {

            if (taskQueue != null) {
                taskQueue.clear();
                taskQueue.put(new Task());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the pending task and tells the state listener, which must be non-null here.
     */
    public final synchronized void onNoFreeState() {
        Log.w("WifiPrinter", "");

        tempTask = null;
        stateChangeListener.onPrintNoFreeState();
    }

    /**
     * Only one task waits for the check. A second call before the check resolves replaces the
     * first task.
     */
    @Override
    public void print(Task task) {
        tempTask = task;
        waitForFreeState();
    }

    /**
     * The callback is registered before the query is sent, so a fast reply can find it. A new
     * Timer is created for each call. When it fires after 5000 ms, it forces printReady to false
     * and runs the next callback under the key. If the timer is what triggers the callback, the
     * task is always rejected through onNoFreeState.
     */
    public void waitForFreeState() {
        Log.i("WifiPrinter", "");
        KeyedTaskQueue.INSTANCE.enqueue("CALLBACK_KEY_FREE_STATE", () -> {
            if (printReady) {
                Log.w("WifiPrinter", "");
                if (tempTask != null) {
                    enqueueTask(tempTask);
                    tempTask = null;
                } else {
                    Log.w("WifiPrinter", "process: mTempTask == null");
                }
            } else {
                onNoFreeState();
            }
        });
        sendTcpData(BleCommands.buildFreeStateQuery());
        TimerTask task = new TimerTask() {
            @Override
            public synchronized void run() {
                printReady = false;
                KeyedTaskQueue.INSTANCE.runNext("CALLBACK_KEY_FREE_STATE");
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 1000 * 5);
    }

    public void sendStatusQuery() {
        Log.i("WifiPrinter", "");
        sendBleData(BleCommands.buildSnQuery());
    }

    /**
     * Only the MAC is known at this point. setModel applies the model through the base class.
     */
    public final void initPrinterInfo(String model, String mac) {
        info = new PrinterInfo();
        info.mac = mac;
        setModel(model);
    }

    /**
     * Only the connect, error and connect-fail listeners are removed. Received data and exceptions
     * are still delivered.
     */
    public void clearTcpCallbacks() {
        try {
            if (tcpClient != null) {
                tcpClient.setConnectListener(null);
                tcpClient.setErrorListener(null);
                tcpClient.setConnectFailListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every setting, print buffer and firmware block goes out through this method. It silently
     * does nothing when no TCP client exists.
     */
    public void sendTcpData(byte[] bytes) {
        if (tcpClient != null) {
            Log.w("WifiPrinter", "TCP通道发送数据" + ByteUtil.toHexArray(bytes));
            tcpClient.send(bytes);
        }
    }

    public void sendPrintSpeed(int speed) {
        sendTcpData(BleCommands.buildPrintQualityCommand(speed));
    }

    @Override
    public void setConcentration(int concentration) {
        sendTcpData(BleCommands.buildConcentrationCommand(concentration));
    }

    @Override
    public void setPaperType(int paperType) {}

    /**
     * The value is stored in info before it is sent, so info must be non-null.
     */
    @Override
    public void setPoweroffTime(int time) {
        info.setPoweroffTime(time);
        sendTcpData(BleCommands.buildPoweroffTimeCommand(time));
    }

    @Override
    public void space(float length) {}

    /**
     * 读取 key=value 格式的配置文件
     */
    public final HashMap<String, String> readConfigFile(File file) {
        HashMap<String, String> hm = new HashMap<>();
        try {
            InputStream in = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] pair = line.split("=");
                if (pair.length > 1) {
                    hm.put(pair[0].trim(), pair[1].trim());
                }
            }
            in.close();
            return hm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hm;
    }

    @Override
    public void update(File file, Printer.UpdateListener listener) {
        File parent = file.getParentFile();
        try {
            FileUtil.unzip(file, parent.getPath());
        } catch (Exception e) {
            Log.e("WifiPrinter", "update: " + e.getLocalizedMessage(), e);
            listener.onUpdateResult(2);
            return;
        }

        File[] files = parent.listFiles();
        byte[] bytes;
        for (int i = 0; i < files.length; i++) {
            String fileName = files[i].getName();
            String[] temp = fileName.split("\\.");
            // A name with no dot splits into one part, the whole name, so it only matches if the
            // name itself is "log".
            if (temp.length > 0 && temp[temp.length - 1].equals("log")) {
                HashMap<String, String> hm = readConfigFile(files[i]);
                if (hm.get("Printer") != null) {
                    String model = spec.getModel();
                    if (model.equals(""))
                        model = "";
                    if (hm.get("Printer").equals(model)) {
                        File binFile = null;
                        for (int j = 0; j < files.length; j++) {
                            temp = files[j].getName().split("\\.");
                            if (temp[temp.length - 1].equals("bin")) {
                                binFile = files[j];
                                break;
                            }
                        }
                        bytes = FileUtil.readFileBytes(binFile);
                        Log.i("", "update: bluetooth is:" + info.bluetoothType);
                        if (info.bluetoothType == 1) {
                            startFirmwareUpdate(bytes, listener);
                        } else {
                            startSlowUpdate(bytes, listener);
                        }

                        return;
                    }
                }
            }
        }
        listener.onUpdateResult(1);
    }

    /**
     * The CRC is computed before the cancel check. The length must pass sendLength, otherwise the
     * result is UPDATE_RESULT_DATA_ERROR and no data is sent. The listener is stored just before
     * the image goes out, so replies to it can be reported. The whole image is sent in a single
     * sendTcpData call.
     */
    public final void startSlowUpdate(byte[] bytes, Printer.UpdateListener listener) {
        verifyBytes = FileUtil.intToBytes(FileUtil.crc32(bytes));
        if (updateCancelled) {
            updateCancelled = false;
            return;
        }
        if (!sendLength(bytes.length)) {
            listener.onUpdateResult(UPDATE_RESULT_DATA_ERROR);
            return;
        }

        try {
            // 200 × 24 = 4800 ms, blocking the calling thread between the length header and the
            // image.
            Thread.sleep(200 * 24);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //这里监听返回结果
        this.updateListener = listener;
        sendTcpData(bytes);
    }

    /**
     * The checksum block has the same length as verifyBytes but keeps only its first two bytes,
     * swapped, with the rest left zero. Example: [a,b,c,d] is sent as [b,a,0,0]. At least two
     * bytes are required. The send order is header, checksum, length, then image.
     */
    public final void startFirmwareUpdate(byte[] bytes, Printer.UpdateListener listener) {
        verifyBytes = ByteCodec.encode(bytes);
        verifyBytes = ByteCodec.encode(verifyBytes);
        Log.i("", "updateForJerry: 校验位:" + Arrays.toString(verifyBytes));
        Log.i("", "updateForJerry: 校验位 16:"
                + String.format("", verifyBytes[0]) + ","
                + String.format("", verifyBytes[1]));
        byte[] temp = new byte[verifyBytes.length];
        temp[0] = verifyBytes[1];
        temp[1] = verifyBytes[0];
        // 长度字节序反转
        byte[] length = FileUtil.intToBytes(bytes.length);
        // Swapping bytes 0↔3 and 1↔2 reverses the 4-byte value. Example: [01,02,03,04] becomes
        // [04,03,02,01].
        byte temp2 = length[0];
        length[0] = length[3];
        length[3] = temp2;
        temp2 = length[1];
        length[1] = length[2];
        length[2] = temp2;
        sendTcpData(updateHeader);
        sendTcpData(temp);
        sendTcpData(length);
        this.updateListener = listener;
        sendTcpData(bytes);
    }

    /**
     * Only lengths divisible by 4 are accepted. Example: 1024 sends the header and the reversed
     * length and returns true, while 1026 sends nothing and returns false.
     */
    public final boolean sendLength(int length) {
        if (length % 4 == 0) {
            // 长度字节序反转
            byte[] temp = FileUtil.intToBytes(length);
            byte temp2 = temp[0];
            temp[0] = temp[3];
            temp[3] = temp2;
            temp2 = temp[1];
            temp[1] = temp[2];
            temp[2] = temp2;
            sendTcpData(updateHeader);
            sendTcpData(temp);
            return true;
        }
        return false;
    }

    /**
     * Any size type other than A5 or A4 uses the B5 dimensions. A narrower bitmap is padded on the
     * left by half the width gap, and on top by half the height gap (clamped at 0) minus 40. A
     * taller bitmap therefore gets a top value of -40. A bitmap at least full width is cropped by
     * a 40-dot margin instead.
     */
    public static Bitmap fitBitmapToPage(Bitmap b, int pageSizeType) {
        int w = b.getWidth();
        Bitmap temp = b;
        switch (pageSizeType) {
            default:
                if (w < Dpi200.OriginalSize.B5_FULL_WIDTH_DOT) {
                    int left = (Dpi200.OriginalSize.B5_FULL_WIDTH_DOT - w) / 2;
                    int top = Math.max((Dpi200.OriginalSize.B5_FULL_HEIGHT_DOT - b.getHeight()) / 2, 0);
                    temp = XNvUtil.addWhiteBorder(b, top - 40, 0, 0, left);
                } else
                    temp = BitmapUtil.cropMargins(b, 40);
                break;
            // A5 is rotated 90° first, so the padding uses the A5 height for the horizontal gap
            // and the A5 width for the vertical one. The width test still uses the pre-rotation
            // width. No 40-dot offset or crop is applied.
            case PaperSizeType.A5:

                Matrix m = new Matrix();
                m.postRotate(90);
                temp = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
                        m, false);
                if (w < Dpi200.OriginalSize.A5_FULL_WIDTH_DOT) {
                    int left = (Dpi200.OriginalSize.A5_FULL_HEIGHT_DOT - temp.getWidth()) / 2;
                    int top = Math.max((Dpi200.OriginalSize.A5_FULL_WIDTH_DOT - temp.getHeight()) / 2, 0);
                    temp = XNvUtil.addWhiteBorder(temp, top, 0, 0, left);
                }

                break;
            // A4 follows the same rule as the default branch but with the A4 dimensions.
            case PaperSizeType.A4:
                if (w < Dpi200.OriginalSize.A4_FULL_WIDTH_DOT) {
                    int left = (Dpi200.OriginalSize.A4_FULL_WIDTH_DOT - w) / 2;
                    int top = Math.max((Dpi200.OriginalSize.A4_FULL_HEIGHT_DOT - b.getHeight()) / 2, 0);
                    temp = XNvUtil.addWhiteBorder(b, top - 40, 0, 0, left);
                } else
                    temp = BitmapUtil.cropMargins(b, 40);
                break;
        }
        return temp;
    }

    /**
     * Reads currentTask, so it is only valid on the worker while a task is being processed. A task
     * width of 0 gives a print length of 0. Print level 16 uses the 16-level encoding; any other
     * level uses the NV encoding, which needs info for the compression flag and package size.
     */
    public byte[] buildPrintData() {
        Bitmap temp = fitBitmapToPage(currentTask.getBitmap(), currentTask.getPrintPageSizeType());

        int printLength = currentTask.getWidth() == 0 ? 0 : getPrintLength_dot(currentTask.getWidth());
        if (currentTask.printLevel == 16) {
            return XNvUtil.get16LevelBytes(temp, printLength);
        } else {
            return XNvUtil.bitmap2Nv(
                    temp,
                    printLength,
                    currentTask.printType,
                    currentTask.getThreshold(),
                    getPrinterSpec().getWidth_dot(),
                    info.isSupportCompress(),
                    info.getPackageSize());
        }
    }

    /**
     * Loops until taskQueue is null, taking one single-bitmap task at a time and blocking while
     * the queue is empty.
     */
    public class WorkThread extends Thread {

        @Override
        public void run() {
            while (taskQueue != null) {
                Log.i("WorkThread", "");
                try {
                    currentTask = taskQueue.take();
                    // A bitmap-less stop marker, or a lost info, drops the queue and worker
                    // references, and any remaining tasks are lost. continue re-tests the loop
                    // condition and ends the thread, so the next initConnection starts a new
                    // worker and queue.
                    if (currentTask.getBitmap() == null || info == null) {
                        taskQueue.clear();
                        taskQueue = null;
                        workThread = null;
                        continue;
                    }
                    applyStartPrinting(true);

                    //1. 发送浓度
                    if (currentTask.isFirstBitmap()) {
                        if (currentTask.concentration == PrintConcentration.PROFESSIONAL.getValue()) {
                            sendPrintSpeed(150);
                            setConcentration(4);
                        } else {
                            sendPrintSpeed(PrintConcentration.PrintQuality.NORMAL.getValue());
                            setConcentration(currentTask.concentration);
                        }
                        //发送纸张方向
                        switch (currentTask.getPrintPageSizeType()) {
                            // The mode commands follow the same A4, A5 and other split as
                            // fitBitmapToPage.
                            case PaperSizeType.A4:
                                sendTcpData(BleCommands.buildModeZeroCommand());
                                break;
                            case PaperSizeType.A5:
                                sendTcpData(BleCommands.buildModeOneCommand());
                                break;
                            default:
                                sendTcpData(BleCommands.buildModeTwoCommand());
                                break;
                        }
                        if (info != null && info.isSupportCompress()) {
                            sendTcpData(emptyBytes);
                        } else {
                            sendTcpData(emptyBytes);
                        }
                    }

                    // The buffer is built once per task and reused for every copy.
                    byte[] data = buildPrintData();
                    Log.d("ddd", "输入到文件里");

                    //发送打印指令
                    byte[] compress = null;
                    for (int n = 0; n < currentTask.getCount(); n++) {
                        // Cancel and disconnect are checked only between copies, so a copy already
                        // being sent is not interrupted.
                        if (currentTask.isCancel) {
                            break;
                        }
                        if (info == null) {
                            break;
                        }
                        if (info.isSupportCompress()) {
                            // The compressed buffer is built only on the first copy and reused for
                            // later copies. Example: 8 + 2500 bytes with packageSize 1000 gives
                            // chunks [8,1008), [1008,2008) and [2008,2508). packageSize must be
                            // positive for i to advance.
                            if (compress == null) {
                                // 前 8 个字节不压缩，其余按包大小分段压缩后拼接
                                compress = Arrays.copyOfRange(data, 0, 8);
                                for (int i = 8; i < data.length; ) {
                                    int toIndex = i + info.packageSize;
                                    if (toIndex > data.length) {
                                        toIndex = data.length;
                                    }
                                    byte[] chunk = Arrays.copyOfRange(data, i, toIndex);
                                    byte[] temp = XNvUtil.minilzoCompressData(chunk);
                                    // Each compressed chunk is appended by copying into a new,
                                    // larger array.
                                    byte[] temp2 = new byte[compress.length + temp.length];
                                    System.arraycopy(compress, 0, temp2, 0, compress.length);
                                    System.arraycopy(temp, 0, temp2, compress.length, temp.length);
                                    i = toIndex;
                                    compress = temp2;
                                }
                            }
                            sendTcpData(compress);
                        } else {
                            sendTcpData(data);
                        }
                    }
                    // Cleared after all copies are sent. On an exception this line is skipped and
                    // currentTask keeps the failed task.
                    currentTask = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.i("WorkThread", "打印机连接断开,工作线程关闭");
        }
    }
}

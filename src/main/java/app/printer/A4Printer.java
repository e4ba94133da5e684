/*
 * Drives a printer over a BLE link. connect opens a BluetoothConnection and sends each incoming
 * packet to ResponseParser. Once linked, it starts a PrintWorker thread and a ConnectCheckThread
 * that judges the link after 4 seconds. print turns tasks into single-bitmap entries on a blocking
 * queue; the worker takes each one, waits for isPrepareToPrint, then sends setup commands and the
 * NV bytes from buildNvBytes, compressed in packageSize segments when the device supports it.
 * ResponseParser updates the shared state the worker and readiness check read (info, printing,
 * paperLoaded, paperStateTime, connected) and checks firmware-upload acknowledgements against
 * checkBytes.
 */
package app.printer;

import app.ble.BleTransport;
import app.ble.BluetoothConnection;
import app.printer.util.ArrayComparer;
import app.printer.util.ByteCodec;
import app.printer.util.ByteUtil;
import app.printer.util.FileUtil;
import app.printer.util.Logger;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.landarix.printkit.PrintConcentration;
import com.landarix.printkit.PrinterA4PaperConstant.Dpi200;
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
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Fields such as info, connected, spec, snCallback, batteryCallback and stateChangeListener are
 * not declared here, so they come from Printer.
 */
public class A4Printer extends Printer {
    public static final byte[] RESET_HEADER = {};
    public static final byte[] EMPTY_BYTES = {};

    /**
     * Replaced on every connect and set to null after disconnect, resetState or a failed connect;
     * while it is null, sendBytes drops everything.
     */
    public BleTransport connection;
    /**
     * Created in initialize for each connection; the worker sets it to null when it stops, after
     * which print ignores new tasks until the next initialize.
     */
    public BlockingQueue<Task> taskQueue;
    public PrintWorker worker;
    /**
     * Expected upload acknowledgement, set by sendUpdateLegacy or sendUpdateBlock and compared in
     * dispatchUpdateAck.
     */
    public byte[] checkBytes;
    /**
     * Null between tasks; the print-complete handler treats null as one condition for reporting
     * that printing has stopped.
     */
    public Task currentTask;
    /**
     * Set by cancelUpdate and reset to false by whichever of an upload start or an acknowledgement
     * checks it first.
     */
    public boolean updateCancelled = false;
    /**
     * True from the moment the worker starts a task until a print-complete message arrives, and
     * isPrepareToPrint refuses while it is true.
     */
    public boolean printing = false;
    public boolean paperLoaded = false;
    public long printCompleteTime = 0;
    /**
     * Time of the last paper-present message; isPrepareToPrint needs more than 3000 ms to have
     * passed since then.
     */
    public long paperStateTime = 0;
    /**
     * Kept from onConnected until either the 0x09 reply or ConnectCheckThread reports a result; it
     * is then cleared so only the first of the two reports.
     */
    public ConnectStateChangeListener connectListener;
    public UpdateListener updateListener;

    @Override
    public void connect(final String model, final String mac, final ConnectStateChangeListener listener) {
        if (connection != null) {
            Log.i("PrinterState", "断开上一次连接");
            connection.setConnectionListener(null);
            connection.disconnect();
        }

        connection = new BluetoothConnection();
        connection.setDataListener(new BleTransport.DataListener() {
            @Override
            public void onData(byte[] data) {
                // ResponseParser has no fields, so each packet is parsed on its own from offset 0,
                // and a message split across two packets is not joined.
                ResponseParser parser = new ResponseParser();
                parser.onDataReceived(data);
            }
        });
        connection.connect(mac, new BleTransport.ConnectionListener() {
            @Override
            public void onConnected() {
                // The listener is stored before initialize, so an early 0x09 reply can already
                // report success.
                connectListener = listener;
                initialize(model, mac);
                new ConnectCheckThread().start(); // 新线程中进行超时检测
            }

            @Override
            public void onDisconnected() {
                listener.onDisconnected();
                // resetState queues a blank Task; the worker wakes from take, finds no bitmap and
                // stops.
                resetState();
                if (connection != null) {
                    connection.setConnectionListener(null);
                }
            }

            @Override
            public void onConnectFailed() {
                // With connection null, every later sendBytes call does nothing until the next
                // connect.
                connection = null;
                listener.onConnectFailed();
            }
        });
    }

    /**
     * Gives the device 4000 ms after the link comes up to deliver its identity replies, then
     * reports success or failure if no reply has done so yet.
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
            // All three of firmware version, SN and a nonzero power-off time must have arrived.
            // For example, if the SN comes but no firmware reply does within 4000 ms,
            // onConnectFailed is called. If the 0x09 handler has already reported, connectListener
            // is null and the thread returns without a second report.
            if (connectListener != null && info != null &&
                    info.getFirmwareVersion() != null && info.getSn() != null && info.getPoweroffTime() != 0) {
                connected = true;
                connectListener.onConnected();
            } else if (connectListener != null) {
                connected = false;
                connectListener.onConnectFailed();
            } else {
                return;
            }
            // Cleared so a later 0x09 reply cannot report the connection a second time.
            connectListener = null;
        }
    }

    /**
     * A fresh PrinterInfo drops any firmware, SN or flags left from an earlier connection.
     */
    public final void initModel(String model) {
        info = new PrinterInfo();
        setModel(model);
    }

    public final void initialize(String model, String mac) {
        // The queue must exist before the worker starts, because PrintWorker's loop exits as soon
        // as taskQueue is null.
        taskQueue = new LinkedBlockingDeque<>();
        worker = new PrintWorker();
        worker.start();
        initModel(model);
        info.mac = mac;
        sendBytes(new byte[]{});
    }

    /**
     * Unlike disconnect, this also stops the worker by queueing a bitmap-less task after clearing
     * any pending ones.
     */
    public final void resetState() {
        info = null;
        connection = null;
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

    @Override
    public void disconnect() {
        info = null;
        connected = false;
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    @Override
    public void getBattery(BatteryCallback callback) {
        // The reply is handled in the parser's 0x04 case, which calls batteryCallback once and
        // then clears it.
        super.getBattery(callback);
        sendBytes(new byte[]{});
    }

    @Override
    public void print(Task task) {
        if (task.getBitmap() == null && task.getBitmaps() == null &&
                task.getBytes() == null) {
            return;
        }
        synchronized (this) {
            if (taskQueue == null) {
                return;
            }
            // Expands into count × bitmaps.size() single-bitmap tasks, one full set per copy;
            // count 2 with bitmaps [A, B] queues A, B, A, B. The copies do not take the original
            // count, since the outer loop already makes the copies.
            if (task.getBitmaps() != null && task.getBitmaps().size() > 0) {
                for (int j = 0; j < task.getCount(); j++) {
                    ArrayList<Bitmap> bitmaps = task.getBitmaps();
                    for (int i = 0; i < bitmaps.size(); i++) {
                        Task task_i = new Task().setBitmap(bitmaps.get(i)).setPrintLevel(task.printLevel)
                                .setConcentration(task.concentration).setPrintType(task.printType).setThreshold(task.getThreshold())
                                .setPaperType(task.paperType).setWidth(task.getWidth());
                        taskQueue.add(task_i);
                    }
                }
            } else if (task.getBitmap() != null) {
                // Queued as is; its count is applied later by the worker's send loop.
                taskQueue.add(task);
            }
        }
    }

    public class PrintWorker extends Thread {

        @Override
        public void run() {
            while (taskQueue != null) {
                try {
                    // Blocks until a task is queued, including the blank task resetState adds.
                    currentTask = taskQueue.take(); // 阻塞等待
                    // Polls once a second; if the connection drops, the wait ends and the info
                    // check below stops the worker.
                    while (!isPrepareToPrint() && connected) {
                        Thread.sleep(1000);
                    }
                    // This is how the worker ends: the queue is dropped and both references are
                    // cleared.
                    if (currentTask.getBitmap() == null || info == null) {
                        taskQueue.clear();
                        taskQueue = null;
                        worker = null;

                        break;
                    }
                    printing = true;
                    applyStartPrinting(true);
                    sendEmptyCommand();
                    // Professional concentration sends quality 150 and a fixed concentration of 4;
                    // any other value sends normal quality and passes the task's own concentration
                    // on.
                    if (currentTask.concentration == PrintConcentration.PROFESSIONAL.getValue()) {
                        sendPrintQuality(150);
                        setConcentration(4);
                    } else {
                        sendPrintQuality(PrintConcentration.PrintQuality.NORMAL.getValue());
                        setConcentration(currentTask.concentration);
                    }
                    setPaperType(currentTask.paperType);

                    if (info != null && info.isSupportCompress()) {
                        sendBytes(new byte[]{});
                    } else {
                        sendBytes(new byte[]{});
                    }

                    // Built once per task and reused for every copy.
                    byte[] bytes = buildNvBytes();
                    byte[] temp = null;
                    for (int i = 0; i < currentTask.getCount(); i++) {
                        // The cancel flag is checked only between copies, so a copy already sent
                        // is not stopped.
                        if (currentTask.isCancel) {
                            break;
                        }
                        if (info == null) {
                            // Returning here leaves run, so the worker thread ends without
                            // clearing the queue.
                            return;
                        }
                        if (info.isSupportCompress()) {
                            // The compressed form is built on the first copy and kept in temp for
                            // the rest. Example with packageSize 1000 and 2508 bytes: the 8-byte
                            // head is kept, then [8,1008), [1008,2008) and [2008,2508) are each
                            // compressed and appended in order. The last end of 3008 is cut back
                            // to 2508.
                            if (temp == null) {
                                // 前8字节原样保留，其余按包大小分段压缩
                                temp = Arrays.copyOfRange(bytes, 0, 8);
                                int start = 8;
                                int end = start + info.packageSize;
                                int totalLen = bytes.length;
                                while (start < totalLen) {
                                    if (end > totalLen) {
                                        end = totalLen;
                                    }
                                    byte[] tempBytes = Arrays.copyOfRange(bytes, start, end);

                                    byte[] compress = XNvUtil.minilzoCompressData(tempBytes);

                                    // Each pass makes a new array holding everything so far plus
                                    // the new compressed segment.
                                    byte[] pakageTemp = new byte[temp.length + compress.length];
                                    // 把temp和compress拼起来
                                    System.arraycopy(temp, 0, pakageTemp, 0, temp.length);
                                    System.arraycopy(compress, 0, pakageTemp, temp.length, compress.length);

                                    start = end;
                                    end += info.packageSize;
                                    temp = pakageTemp;
                                }
                            }
                            sendBytes(temp);
                        } else {
                            sendBytes(bytes);
                        }
                    }
                    currentTask = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * roll stays 0 unless the task has a width, which getPrintLength_dot turns into dots. A bitmap
     * at the default-margin A4 width is padded toward height 2237 with 107 also passed; a height
     * of 2300 gives a negative need, clamped to 0, so only 107 applies. Other bitmaps shorter than
     * 2344 are padded by the difference: height 2000 passes 344. Print level 16 uses the 16-level
     * encoder; every other level uses bitmap2Nv with the threshold, print width and compression
     * settings.
     */
    public byte[] buildNvBytes() {
        byte[] bytes;
        int roll = 0;
        if (currentTask.getWidth() != 0) {
            roll = getPrintLength_dot(currentTask.getWidth());
        }
        Bitmap bitmap = currentTask.getBitmap();
        int targetH = 2344;
        int padHeight2 = 2237;
        int padHeight = targetH - bitmap.getHeight();
        int width = bitmap.getWidth();
        if (width == Dpi200.OriginalSize.A4_WIDTH_DEFAULT_MARGIN) {
            int needHeight2 = padHeight2 - bitmap.getHeight();
            if (needHeight2 < 0) {
                needHeight2 = 0;
            }
            bitmap = XNvUtil.addWhiteBorder(bitmap, 107, needHeight2, 0, 0);
        } else if (padHeight > 0) {
            bitmap = XNvUtil.addWhiteBorder(bitmap, 0, padHeight, 0, 0);
        }
        Log.w("A4Printer", "bitmap2Nv: tempBitmap.getHeight " + bitmap.getHeight());
        if (currentTask.printLevel != 16) {
            bytes = XNvUtil.bitmap2Nv(bitmap, roll, currentTask.printType, currentTask.getThreshold(), getPrinterSpec().getWidth_dot(), info.isSupportCompress(), info.getPackageSize());
        } else {
            bytes = XNvUtil.get16LevelBytes(bitmap, roll);
        }
        return bytes;
    }

    @Override
    public void update(File file, final UpdateListener listener) {
        try {
            FileUtil.unzip(file, file.getParentFile().getPath());
        } catch (Exception e) {
            listener.onUpdateResult(2);
            return;
        }
        File[] files = file.getParentFile().listFiles();

        for (int j = 0; j < files.length; j++) {
            String[] fileName = files[j].getName().split("\\.");
            if (fileName.length > 0 && fileName[fileName.length - 1].equals("log")) {
                // The config is read as key=value lines; only its Printer value is compared with
                // the spec's model.
                HashMap<String, String> argsMap = parseConfigFile(files[j]);
                if (argsMap.get("Printer") == null) {
                    continue;
                }
                String model = spec.getModel();
                if (model.equals("")) {
                    model = "";
                }
                if (argsMap.get("Printer").equals(model)) {
                    File binFile = null;
                    // The first file ending in .bin in listing order is the image sent.
                    for (int i = 0; i < files.length; i++) {
                        String[] fileExt = files[i].getName().split("\\.");
                        String bin = fileExt[fileExt.length - 1];
                        if (bin.equals("bin")) {
                            binFile = files[i];
                            break;
                        }
                    }
                    byte[] bytes = FileUtil.readFileBytes(binFile);
                    Log.i("", "update: bluetooth is:" + info.bluetoothType);
                    // bluetoothType is 1 only after a 0x17 reply carrying 0x03, and that selects
                    // the block upload.
                    if (info.bluetoothType == 1) {
                        sendUpdateBlock(bytes, listener);
                    } else {
                        sendUpdateLegacy(bytes, listener);
                    }
                    return;
                }
            }
        }
        listener.onUpdateResult(1);
    }

    @Override
    public void setConcentration(int concentration) {
        // The cast keeps only the low 8 bits of concentration.
        sendBytes(new byte[]{0x1F, 0x11, 0x02, (byte) concentration});
    }

    @Override
    public void setPaperType(int type) {
        sendBytes(new byte[]{0x1F, 0x11, (byte) type});
    }

    @Override
    public void setPoweroffTime(int minutes) {
        // info is updated locally before the command goes out, without waiting for the device to
        // confirm.
        info.setPoweroffTime(minutes);
        sendBytes(new byte[]{0x1B, 'N', 0x07, (byte) minutes});
    }

    @Override
    public void space(float cm) {
        int len = getPrintLength_dot(cm);
        // Only the low 8 bits of the dot count are sent, so 300 dots would go out as 44.
        sendBytes(new byte[]{0x1B, 0x4A, (byte) len});
    }

    @Override
    public void cancelUpdate() {
        // Only sets the flag; an upload already sending its image is not stopped, but its
        // acknowledgement is then ignored.
        updateCancelled = true;
    }

    public class ResponseParser {

        /**
         * Parses while at least two bytes remain, so a single trailing byte is skipped; an
         * exception drops the rest of the packet. For 0x06 0x88 0x0F 0x0C, the first message ends
         * at index 2 and the second at 4.
         */
        public void onDataReceived(byte[] data) {
            Logger.info("onDataReceived " + ByteUtil.toHexArray(data));
            int i = 0;
            while (i < data.length - 1) {
                try {
                    i = parseMessage(data, i);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }

        /**
         * An optional leading 0x1A is skipped, then one type byte selects the case. The return
         * value is the index after the message; an unknown type returns data.length, which drops
         * the rest of the packet.
         */
        public final int parseMessage(byte[] data, int i) {
            i = data[i] == 0x1A ? i + 1 : i;
            byte type = data[i++];
            switch (type) {
                case 0x17: {  // 蓝牙类型
                    if (data[i] == 0x03) {
                        info.bluetoothType = 1;
                    }
                    i++;
                    break;
                }
                // Three signed bytes are joined with dots, so 1, 2, 3 gives "1.2.3"; bytes above
                // 127 show as negative numbers.
                case 0x07: {  // firmware
                    byte major = data[i++];
                    StringBuilder builder = new StringBuilder();
                    builder.append(major);
                    for (int k = 0; k < 2; k++) {
                        builder.append("." + (int) data[i++]);
                    }
                    info.setFirmwareVersion(builder.toString());
                    sendBytes(new byte[]{});
                    break;
                }
                case 0x08: {  // SN
                    // The SN is a fixed 15 bytes decoded with the platform's default charset;
                    // snCallback fires once and is cleared, and the value is saved under LastSn.
                    byte[] snBytes = new byte[15];
                    System.arraycopy(data, i, snBytes, 0, 15);
                    i += 15;
                    String sn = new String(snBytes);
                    info.setSn(sn);
                    if (snCallback != null) {
                        snCallback.onGetSn(sn);
                        snCallback = null;
                    }
                    // 记录最近一次的sn
                    QuinApi.getContext().getSharedPreferences("Printer", Context.MODE_PRIVATE)
                            .edit().putString("LastSn", sn).apply();
                    sendBytes(new byte[]{});
                    break;
                }
                case 0x09: {  // 关机时间
                    // This is the last reply of the connect handshake; it reports success at once,
                    // so ConnectCheckThread later finds connectListener null.
                    info.setPoweroffTime(data[i++]);
                    sendBytes(EMPTY_BYTES);
                    sendBytes(new byte[]{});
                    sendBytes(new byte[]{});
                    connected = true;
                    if (connectListener != null) {
                        connectListener.onConnected();
                        connectListener = null;
                    }
                    break;
                }
                case 0x04: {  // 电池
                    byte v = data[i++];
                    // 0xA1, 0xA2 and 0xA3 become 10, 5 and 3 and are also reported as low power;
                    // any other byte goes to batteryCallback unchanged.
                    switch (v) {
                        case (byte) 0xA1:
                            v = 10;
                            if (stateChangeListener != null) {
                                stateChangeListener.onLowPower(v);
                            }
                            break;
                        case (byte) 0xA2:
                            v = 5;
                            if (stateChangeListener != null) {
                                stateChangeListener.onLowPower(v);
                            }
                            break;
                        case (byte) 0xA3:
                            v = 3;
                            if (stateChangeListener != null) {
                                stateChangeListener.onLowPower(v);
                            }
                            break;
                    }
                    if (batteryCallback != null) {
                        batteryCallback.onBattery(v);
                        batteryCallback = null;
                    }
                    break;
                }
                case 0x03: {  // 过热状态
                    byte state = data[i++];
                    // Only 0xA9 and 0xA8 change the overheat state; other values are consumed and
                    // ignored.
                    if (state == (byte) 0xA9) {
                        if (stateChangeListener != null) {
                            stateChangeListener.onOverheaStatetChange(true);
                        }
                        applyOverheat(true);
                    } else if (state == (byte) 0xA8) {
                        if (stateChangeListener != null) {
                            stateChangeListener.onOverheaStatetChange(false);
                        }
                        applyOverheat(false);
                    }
                    break;
                }

                case 0x0F: {  // 打印完成
                    // Counts as completion only when the byte is 12; clearing printing lets the
                    // worker's readiness wait end. "Printing stopped" is reported only when
                    // nothing is queued or in progress and the device supports the print callback.
                    if (data[i] == 12) {
                        try {
                            printing = false;
                            printCompleteTime = System.currentTimeMillis();
                            if (stateChangeListener != null) {
                                stateChangeListener.onPrintComplete();
                            }
                            if (taskQueue != null && taskQueue.isEmpty() && currentTask == null && info.supportPrintCallback) {
                                applyStartPrinting(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    i++;
                    break;
                }

                case 0x0A: {  // 更新校验
                    byte[] responseBytes;
                    // The size of the whole packet picks 2 or 4 acknowledgement bytes. They are
                    // stored in reverse, so [0x1A, 0x0A, x, y] gives {y, x}, to match checkBytes
                    // for the comparison.
                    if (data.length == 4) {
                        responseBytes = new byte[2];
                    } else {
                        responseBytes = new byte[4];
                    }
                    for (int j = responseBytes.length - 1; j >= 0; j--) {
                        responseBytes[j] = data[i++];
                    }
                    dispatchUpdateAck(responseBytes);
                    break;
                }

                case 0x06: {  // 缺纸
                    // Any value other than 0x88 means paper is present and restarts the 3-second
                    // settle time.
                    if (data[i++] == (byte) 0x88) {
                        paperLoaded = false;
                        applyHasPaper(false);
                        if (stateChangeListener != null) {
                            stateChangeListener.onPaperStateChange(false);
                        }
                    } else {
                        paperLoaded = true;
                        paperStateTime = System.currentTimeMillis();
                        applyHasPaper(true);
                        if (stateChangeListener != null) {
                            stateChangeListener.onPaperStateChange(true);
                        }
                    }
                    break;
                }

                case 0x05: {  // 开盖检测
                    byte state = data[i++];
                    if (state == (byte) 0x98) {
                        sendBytes(new byte[]{});
                        if (stateChangeListener != null) {
                            stateChangeListener.onCoverStateChange(false);
                        }
                        applyCoverOpen(false);
                    } else if (state == (byte) 0x99) {
                        // With paperLoaded false after the cover opens, the worker waits until a
                        // new paper-present message arrives.
                        paperLoaded = false;
                        applyHasPaper(false);
                        // 开盖时立即清空打印任务
                        taskQueue.clear();
                        if (stateChangeListener != null) {
                            stateChangeListener.onCoverStateChange(true);
                        }
                        applyCoverOpen(true);
                    }
                    break;
                }

                default:
                    return data.length;
            }
            return i;
        }
    }

    /**
     * Only multiples of 4 are accepted; the four bytes from intToBytes are sent in reverse order
     * after the header.
     */
    public final boolean sendCommandWord(int commandWord) {
        byte[] bytes;
        if (commandWord % 4 == 0) {
            bytes = FileUtil.intToBytes(commandWord);
            byte b = bytes[0];
            bytes[0] = bytes[3];
            bytes[3] = b;
            b = bytes[1];
            bytes[1] = bytes[2];
            bytes[2] = b;
        } else {
            return false;
        }
        sendBytes(RESET_HEADER);
        sendBytes(bytes);
        return true;
    }

    public final void sendUpdateLegacy(byte[] bytes, final UpdateListener listener) {
        // checkBytes holds the CRC32 of the image, and the image length must be a multiple of 4.
        checkBytes = FileUtil.intToBytes(FileUtil.crc32(bytes));
        if (bytes.length % 4 == 0) {
            if (updateCancelled) {
                updateCancelled = false;
                return;
            }
            sendCommandWord(bytes.length);
            try {
                // Blocks the calling thread for 4800 ms between the length word and the image.
                Thread.sleep(4800);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener is stored before the image is sent, so dispatchUpdateAck can find it
            // when the acknowledgement arrives.
            updateListener = listener;
            sendBytes(bytes);
        } else {
            listener.onUpdateResult(UPDATE_RESULT_DATA_ERROR);
        }
    }

    public final void dispatchUpdateAck(byte[] ackBytes) {
        // A pending cancel swallows exactly one acknowledgement, and the listener is neither
        // called nor cleared.
        if (updateCancelled) {
            updateCancelled = false;
            return;
        }
        // Either outcome calls the listener only once and then clears it.
        if (ArrayComparer.arraysEqual(ackBytes, checkBytes)) {
            sendBytes(new byte[]{});  // 验证通过
            if (updateListener != null) {
                updateListener.onUpdateResult(UPDATE_RESULT_COMPLETE);
                updateListener = null;
            }
        } else {
            sendBytes(new byte[]{});

            if (updateListener != null) {
                updateListener.onUpdateResult(UPDATE_RESULT_DATA_ERROR);
                updateListener = null;
            }
        }
    }

    public final void sendUpdateBlock(byte[] bytes, UpdateListener listener) {
        // checkBytes comes from applying encode twice, first to the image and then to its encoded
        // result.
        byte[] originData = ByteCodec.encode(bytes);
        checkBytes = ByteCodec.encode(originData);      // 2次 编码
        Log.i("", "updateForJerry: 校验位:" + Arrays.toString(checkBytes));
        Log.i("", "updateForJerry: 校验位 16:" +
                String.format("", checkBytes[0]) + "," +
                String.format("", checkBytes[1]));

        if (bytes.length % 4 == 0) {
            if (updateCancelled) {
                updateCancelled = false;
                return;
            }
            // The sent check value has its first two bytes swapped; checkBytes itself stays
            // unswapped for the comparison in dispatchUpdateAck.
            byte[] crc = new byte[checkBytes.length];
            crc[0] = checkBytes[1];
            crc[1] = checkBytes[0];

            // The length is reversed the same way as in sendCommandWord, then the header, check
            // value, length and image go out in that order.
            byte[] sizeBytes = FileUtil.intToBytes(bytes.length);
            byte b = sizeBytes[0];
            sizeBytes[0] = sizeBytes[3];
            sizeBytes[3] = b;
            b = sizeBytes[1];
            sizeBytes[1] = sizeBytes[2];
            sizeBytes[2] = b;

            sendBytes(RESET_HEADER);
            sendBytes(crc);
            sendBytes(sizeBytes);
            updateListener = listener;
            sendBytes(bytes);
        } else {
            listener.onUpdateResult(UPDATE_RESULT_DATA_ERROR);
        }
    }

    public final HashMap<String, String> parseConfigFile(File file) {  //  读取配置文件
        HashMap<String, String> argsMap = new HashMap<>();
        try {
            InputStream inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                // Only the first two parts are kept, so "a=b=c" stores b under a. Lines without
                // '=' are skipped, and a repeated key keeps its last value. On a read error, the
                // pairs read so far are returned.
                String[] argsPair = line.split("=");
                if (argsPair.length > 1) {
                    argsMap.put(argsPair[0].trim(), argsPair[1].trim());
                }
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return argsMap;
    }

    // 未在打印、有纸且纸张状态变化已超过3秒时才可打印
    public final boolean isPrepareToPrint() {
        // paperStateTime starts at 0, but paperLoaded is false until the first paper message, so
        // readiness still waits for one.
        boolean ready = !printing && paperLoaded && (System.currentTimeMillis() - paperStateTime) > 3000;
        Log.w("A4Printer", "isPrepareToPrint: " + ready + " ");
        return ready;
    }

    public final void sendEmptyCommand() {
        sendBytes(new byte[]{});
    }

    public void sendPrintQuality(int quality) {
        // Quality 150 fits in one unsigned byte and goes out as 0x96.
        sendBytes(new byte[]{0x1F, 0x11, 0x37, (byte) quality});
    }


    public void sendBytes(byte[] bytes) {
        // While there is no connection, data is dropped without an error, and nothing is logged.
        if (connection != null) {
            connection.send(bytes);
            Logger.info("write " + ByteUtil.toHexArray(bytes));
        }
    }
}

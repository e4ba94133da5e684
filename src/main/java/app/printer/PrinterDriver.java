/*
 * Drives a printer over a Bluetooth transport. connect() opens a BleTransport and feeds every
 * received packet to StatusParser; on link-up, startSession creates the task queue and starts
 * WorkThread, and ConnectCheckThread gives the handshake four seconds to report firmware version,
 * serial and power-off time. print() queues tasks, and WorkThread takes them one at a time: it
 * sends setup commands, builds raster data through XNvUtil, can compress it in package-sized
 * chunks, and writes it once per copy. StatusParser turns tag/value status reports into listener
 * callbacks and apply* state changes. update() unpacks a firmware archive, sends the .bin that
 * matches the model, and verifyUpdate later checks the printer's reported check code against the
 * one computed before the upload.
 */
package app.printer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import app.ble.BleTransport;
import app.ble.BluetoothConnection;
import app.printer.util.ArrayComparer;
import app.printer.util.BitmapUtil;
import app.printer.util.ByteCodec;
import app.printer.util.ByteUtil;
import app.printer.util.FileUtil;
import app.printer.util.Logger;

import com.landarix.printkit.PrintConcentration;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class PrinterDriver extends Printer {

    /**
     * Runs for one session. It is started by startSession and stops when taskQueue becomes null.
     * Its shared fields (currentTask, info, taskQueue) are also read and written by StatusParser
     * and by the completion timer thread.
     */
    public class WorkThread extends Thread{
        @Override
        public void run() {
            // taskQueue is a field, so nulling it at the stop signal below ends this loop.
            while (taskQueue != null) {
                Log.i("WorkThread","");
            try {
                    // take() blocks while the queue is empty. currentTask is exposed so the cutter
                    // report can set isCancel mid-print.
                    currentTask = taskQueue.take();
                    // A bitmap-less task or a missing info is the stop signal. reset() relies on
                    // it by queuing a new Task. Nulling the queue also makes print() drop later
                    // tasks.
                    if (currentTask.getBitmap() == null||info == null){
                        taskQueue.clear();
                        taskQueue = null;
                        workThread = null;
                        break;
                    }
                    int count = currentTask.getCount();
                    // The printing flag is raised before any setup command, and it is lowered only
                    // once the queue is empty and no task is current.
                    applyStartPrinting(true);
                    // 初始化
                    sendInitCommand();
                    // The professional level uses a fixed heat of 150 and concentration 4. Every
                    // other value uses the normal heat level and sends the task's own
                    // concentration.
                    if (currentTask.concentration == PrintConcentration.PROFESSIONAL.getValue()) {
                        setHeatLevel(150);
                        setConcentration(4);
                    } else {
                        setHeatLevel(PrintConcentration.PrintQuality.NORMAL.getValue());
                        setConcentration(currentTask.concentration);
                    }
                    // Paper type 0x38 also gets an extra write inside setPaperType and a timed
                    // completion further down.
                    setPaperType(currentTask.paperType);
                    if (info != null && info.isSupportCompress())
                        write(EMPTY_PREFIX);
                    else
                        write(EMPTY_PREFIX);
                    // 数据
                    byte[] data = buildPrintData();
                    // Raster data is built once per task, and its compressed form is cached here
                    // so later copies resend it without recompressing.
                    byte[] compressedData = null;


                    // 多次打印
                    for (int i = 0; i < count; i++) {
                        // A cutter-down report (tag 0x0e, value b8) sets isCancel, which stops the
                        // remaining copies but still sends the trailing padding.
                        if (currentTask.isCancel) break;
                        if (info == null)
                            break;
                        // The compressed path is taken when the printer reports compression
                        // support, or for 16-level data when the model string is empty.
                        if(info.isSupportCompress() ||
                                spec.getModel().equals("")&&currentTask.printLevel == 16 ||
                                spec.getModel().equals("")&&currentTask.printLevel == 16
                        ){
                            // Compression runs only on the first copy. Because data is reassigned
                            // inside this block, the trimmed array stays in use afterwards.
                            if (compressedData == null) {
                                // The leading header bytes are kept uncompressed: 8 normally, 7
                                // when 16-level data starts with 0x1f and its first 4 bytes are
                                // dropped.
                                int densityBytesSize = 8;
                                if (currentTask.printLevel == 16 && data[0] == 0x1f) {
                                    write(EMPTY_PREFIX);
                                    data = Arrays.copyOfRange(data, 4, data.length);
                                    densityBytesSize = 7;
                                }
                                compressedData = Arrays.copyOfRange(data, 0, densityBytesSize);
                                int endIdx = densityBytesSize;
                                // The body is cut into packageSize slices, each compressed on its
                                // own with minilzo and appended. For example, 258 bytes with an
                                // 8-byte header and packageSize 100 give slices [8,108), [108,208)
                                // and [208,258).
                                while (endIdx < data.length) {
                                    int startIdx = endIdx;
                                    endIdx += info.packageSize;
                                    if (endIdx > data.length)
                                        endIdx = data.length;
                                    byte[] packData = Arrays.copyOfRange(data, startIdx, endIdx);
                                    byte[] compress = XNvUtil.minilzoCompressData(packData);
                                    // The output array grows by copying on every slice, so the
                                    // work grows with the number of slices.
                                    byte[] tempCompressData = new byte[compressedData.length + compress.length];
                                    System.arraycopy(compressedData, 0, tempCompressData, 0, compressedData.length);
                                    System.arraycopy(compress, 0, tempCompressData, compressedData.length, compress.length);
                                    compressedData = tempCompressData;
                                }
                            }
                            write(compressedData);
                        }else {
                            write(data);
                        }
                        // One padding write follows every copy.
                        sendPadding(1);
                    }
                    // After all copies, 3 padding writes are sent when the model string is empty,
                    // otherwise 1.
                    if (info != null) {
                        if (spec.getModel().equals(""))
                            sendPadding(3);
                        else
                            sendPadding(1);
                    }
                    // When the printer does not report completion itself, or for paper type 0x38,
                    // completion is simulated after a delay in milliseconds. For example, bitmap
                    // height 200 and dot width 0.125 give 200 * 0.125 * 110 = 2750 ms.
                    if ((info != null && !info.supportPrintCallback) || currentTask.paperType == 0x38) {
                        int delay = (int) (currentTask.getBitmap().getHeight() * spec.getDotWidth() * 110);
                        new Thread(() -> {
                            try {
                                Thread.sleep(delay);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The timer fires onPrintComplete only if still connected. It lowers
                            // the printing flag only when nothing is queued and no task is in
                            // progress.
                            if (stateChangeListener != null && isConnected()) {
                                stateChangeListener.onPrintComplete();
                                if (taskQueue != null) {
                                    if (taskQueue.isEmpty() && currentTask == null) {
                                        applyStartPrinting(false);
                                    }
                                }
                            }
                        }).start();
                    }
                    // Clearing currentTask marks the worker idle for the timer thread and for the
                    // 0x0f print-complete handler.
                    currentTask = null;
                }catch (Exception e) {
                    // An exception in one task is logged and the loop moves on to the next take().
                    e.printStackTrace();
                }
            }
            Log.i("WorkThread","打印机连接断开,工作线程关闭");
        }
    }
    /**
     * Decides the connect outcome if the 0x09 report has not already done so. The handshake has 4
     * s to fill in firmware version, serial and a non-zero power-off time.
     */
    public class ConnectCheckThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // If the 0x09 branch already fired onConnected and cleared connectListener, this check
            // fails and the return at the null test ends the thread without a second callback.
            if (connectListener != null &&
                    info !=null &&
                    info.getFirmwareVersion() != null &&
                    info.getSn() != null &&
                    info.getPoweroffTime() != 0
            ) {
                connected = true;
                connectListener.onConnected();
            } else {
                if (connectListener == null)
                    return;
                // On a failed handshake the link is dropped before onConnectFailed is reported.
                if (connection != null) {
                    connection.disconnect();
                }
                connected = false;
                connectListener.onConnectFailed();
            }
            // The listener is one-shot: clearing it here stops StatusParser from reporting a later
            // connect.
            connectListener = null;
        }
    }

    public static final byte[] EMPTY = new byte[]{};
    public static final byte[] EMPTY_PREFIX = new byte[]{};
    /**
     * Replaced on each connect and nulled by reset, disconnect and connect failure. While it is
     * null, write() sends nothing.
     */
    public BleTransport connection;
    public WorkThread workThread;


    /**
     * Decodes a received packet as a run of records, each a one-byte tag followed by its value
     * bytes.
     */
    public class StatusParser {
        public void parseBuffer(byte[] readBuf) {
            int idx = 0;
            // Parsing stops when fewer than two bytes remain. An exception, such as reading past
            // the end of a short record, abandons the rest of the packet.
            while (idx < readBuf.length - 1) {
                try {
                    idx = parseCommand(readBuf, idx);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        /**
         * @param buf
         * @param idx
         * @return 处理完成后的索引
         */
        public final int parseCommand(byte[] buf, int idx) {
            // The value of parseCommand is the index just past the record. A leading 0x1A is
            // skipped, so 1A 06 88 is read as paper tag 06 with value 88.
            if (buf[idx] == 0x1A) {
                // FIXME special case
                idx++;
            }

            // parse tag
            ++idx;
            // parse data
            switch (buf[idx - 1]) {
                // Overheat report: a9 means overheated, a8 means cooled. Any other value is
                // consumed and ignored.
                case 0x03: {
                    switch (buf[idx] & 0xff) {
                        case 0xa9:
                            if (stateChangeListener != null) {
                                stateChangeListener.onOverheaStatetChange(true);
                            }
                            applyOverheat(true);
                            break;
                        case 0xa8:
                            if (stateChangeListener != null) {
                                stateChangeListener.onOverheaStatetChange(false);
                            }
                            applyOverheat(false);
                            break;
                    }
                    ++idx;
                    break;
                }
                case 0x04: {
                    // battery level reported to the callback; the a1/a2/a3 codes also signal low power
                    byte level = 3;
                    // a1 gives 10, a2 gives 5, and a3 keeps the initial 3. Any other byte is
                    // passed on as the level itself, e.g. 0x40 gives 64, and bytes above 0x7f come
                    // out negative.
                    switch (buf[idx]) {
                        case (byte) 0xa1: {
                            level = 10;
                            if (stateChangeListener != null) {
                                stateChangeListener.onLowPower(level);
                            }
                            break;
                        }
                        case (byte) 0xa2: {
                            level = 5;
                            if (stateChangeListener != null) {
                                stateChangeListener.onLowPower(level);
                            }
                            break;
                        }
                        case (byte) 0xa3: {
                            if (stateChangeListener != null) {
                                stateChangeListener.onLowPower(level);
                            }
                            break;
                        }
                        default:
                            level = buf[idx];
                    }
                    // batteryCallback is one-shot, so only the first battery report after
                    // getBattery reaches it.
                    if (batteryCallback != null) {
                        batteryCallback.onBattery(level);
                        batteryCallback = null;
                    }
                    ++idx;
                    break;
                }
                // Cover report: 99 means open, 98 means closed, and 98 also triggers a write.
                // Other values are consumed and ignored.
                case 0x05: {
                    switch (buf[idx]) {
                        case (byte) 0x99:
                            if (stateChangeListener != null) {
                                stateChangeListener.onCoverStateChange(true);
                            }
                            applyCoverOpen(true);
                            break;
                        case (byte) 0x98:
                            write(EMPTY_PREFIX);

                            if (stateChangeListener != null) {
                                stateChangeListener.onCoverStateChange(false);
                            }
                            applyCoverOpen(false);
                            break;
                    }
                    ++idx;
                    break;
                }
                // Paper report: only 88 means out of paper, and any other value counts as paper
                // present.
                case 0x06: {
                    if (buf[idx] != (byte) 0x88) {
                        applyHasPaper(true);
                        if (stateChangeListener != null) {
                            stateChangeListener.onPaperStateChange(true);
                        }

                    } else {
                        applyHasPaper(false);
                        if (stateChangeListener != null) {
                            stateChangeListener.onPaperStateChange(false);
                        }
                    }
                    ++idx;
                    break;
                }

                // The power-off time is the record that completes the handshake. It marks the link
                // connected and fires onConnected once, consuming the listener. info must already
                // be set by startSession.
                case 0x09: {
                    info.setPoweroffTime(buf[idx]);
                    ++idx;
                    write(EMPTY);
                    write(EMPTY_PREFIX);
                    write(EMPTY_PREFIX);
                    connected = true;
                    if(connectListener != null) {
                        connectListener.onConnected();
                        connectListener = null;
                    }
                    break;
                }
                // Three bytes become a dotted decimal version: 01 02 0A gives "1.2.10".
                case 0x07: {
                    StringBuilder pv = new StringBuilder();
                    pv.append(String.valueOf(buf[idx++]));
                    for (int i = 0; i < 2; ++i) {
                        pv.append("." + buf[idx++]);
                    }
                    info.setFirmwareVersion(pv.toString());
                    write(EMPTY_PREFIX);
                    break;
                }
                // Value 03 sets bluetoothType to 1, which makes update() choose the CRC16 upload
                // over the legacy one.
                case 0x16:
                case 0x17: {
                    if (buf[idx] == (byte) 0x03) {
                        info.bluetoothType = 1;
                    }
                    ++idx;
                    break;
                }
                // The serial is a fixed 15 bytes decoded with the platform default charset. It is
                // saved under "LastSn" in the "Printer" preferences so it outlives the session.
                case 0x08: {
                    byte[] snBuf = new byte[15];
                    System.arraycopy(buf, idx, snBuf, 0, snBuf.length);
                    String sn = new String(snBuf);
                    info.sn = sn;
                    info.setSn(sn);
                    if (snCallback != null) {
                        snCallback.onGetSn(sn);
                        snCallback = null;
                    }

                    SharedPreferences pref = QuinApi.getContext().getSharedPreferences("Printer", Context.MODE_PRIVATE);
                    pref.edit().putString("LastSn", sn).apply();
                    write(EMPTY_PREFIX);
                    idx += 15;
                    break;
                }
                // The check code is 2 bytes when the whole packet is 4 bytes long, otherwise 4,
                // and is stored in reverse. For packet 0A 34 12 xx, checkCode becomes {0x12,
                // 0x34}.
                case 0x0a: {
                    byte[] checkCode;
                    if (buf.length == 4) {
                        checkCode = new byte[2];
                    } else {
                        checkCode = new byte[4];
                    }
                    for (int i = checkCode.length - 1; i >= 0; --i) {
                        checkCode[i] = buf[idx++];
                    }
                    verifyUpdate(checkCode);
                    break;
                }
                // The value byte is consumed in the switch itself. b9 means cutter up, and b8
                // means cutter down, which also cancels the task being printed.
                case 0x0e: {
                    switch (buf[idx++] & 0xff) {
                        case 0xb9:
                            if (stateChangeListener != null) {
                                stateChangeListener.onCutterStateChange(false);
                            }
                            applyCutterDown(false);
                            break;
                        case 0xb8:
                            if (currentTask != null) {
                                currentTask.isCancel = true;
                            }
                            if (stateChangeListener != null) {
                                stateChangeListener.onCutterStateChange(true);
                            }
                            applyCutterDown(true);
                            break;
                    }
                    break;
                }
                // Value 0c signals print complete. It is acted on only when the printer supports
                // print callbacks and the model is non-empty; otherwise WorkThread's timer reports
                // completion.
                case 0x0f: {
                    if (buf[idx++] == 0x0c) {
                        // 打印完成
                        try {
                            if(info.supportPrintCallback &&
                                    stateChangeListener != null &&
                                    !"".equals(QuinApi.getPrinter().getPrinterSpec().getModel())
                            )
                            {
                                stateChangeListener.onPrintComplete();

                                if(taskQueue.isEmpty() && currentTask == null) {
                                    applyStartPrinting(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // An unknown tag returns the buffer length, which discards the rest of the packet.
                default: {
                    return buf.length;
                }
            }

            return idx;
        }
    }


    /**
     * Parses key=value lines. Lines without '=' are skipped, a value stops at a second '='
     * ("Printer = A=1" gives "A"), and a repeated key keeps its last value. A read error returns
     * whatever was parsed so far.
     */
    public final HashMap<String,String> readConfig(File logFile){
        HashMap<String,String> modelNamemap = new HashMap<String, String>();
        try{
            InputStream instream = new FileInputStream(logFile);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);

            String line = "";
            while((line = buffreader.readLine()) != null){
                String[] modelName = line.split("=");
                if(modelName.length >1)
                    modelNamemap.put(modelName[0].trim(),modelName[1].trim());
            }
            instream.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return modelNamemap;
    }

    /**
     * Null whenever no session is running. print() then drops tasks, and WorkThread's loop ends.
     */
    public BlockingQueue<Task> taskQueue;


    /**
     * A fresh PrinterInfo per session keeps no firmware, serial or power-off data from an earlier
     * connection, so ConnectCheckThread judges only the new handshake.
     */
    public final void prepareModel(String model) {
        info = new PrinterInfo();
        setModel(model);
    }

    /**
     * The queue must exist before the thread starts, because run() loops only while taskQueue is
     * non-null. The worker blocks in take(), so setting info afterwards is fine.
     */
    public final void startSession(String model, String mac) {
        taskQueue = new LinkedBlockingDeque<>();
        workThread = new WorkThread();
        workThread.start();
        prepareModel(model);
        info.mac = mac;
        write(EMPTY_PREFIX);
    }

    /**
     * Held only from link-up until the first connect outcome is reported.
     */
    public Printer.ConnectStateChangeListener connectListener;

    /**
     * Any previous connection has its listener detached and is disconnected before a new
     * BluetoothConnection replaces it.
     */
    @Override
    public void connect(String model, String mac, Printer.ConnectStateChangeListener listener) {

        if(connection != null) {
            Log.i("PrinterState", "断开上一次连接");
            connection.setConnectionListener(null);
            connection.disconnect();
        }
        connection = new BluetoothConnection();

        // Each incoming packet gets a new StatusParser. The parser holds no state of its own, so a
        // record split across two packets is not reassembled.
        connection.setDataListener(new BleTransport.DataListener() {
            @Override
            public void onData(byte[] data) {
                Logger.info("onDataReceived " + ByteUtil.toHexArray(data));
                new StatusParser().parseBuffer(data);
            }
        });
        connection.connect(mac, new BleTransport.ConnectionListener() {
            @Override
            public void onConnected() {
                // The caller's listener is stored only after the link is up. Success or failure is
                // then reported by the 0x09 record or by ConnectCheckThread.
                connectListener = listener;
                startSession(model, mac);
                new ConnectCheckThread().start();

            }

            @Override
            public void onDisconnected() {
                // reset() also ends the worker thread before the caller is told about the
                // disconnect.
                reset();
                listener.onDisconnected();
            }

            @Override
            public void onConnectFailed() {
                // Dropping the connection turns later write() calls into no-ops.
                connection = null;
                listener.onConnectFailed();
            }
        });
    }

    public final void reset() {
        info = null;
        connection = null;
        connected = false;
        try {
            if (taskQueue != null) {
                // Queued tasks are discarded, and an empty Task is put in to wake the blocked
                // take() so the worker sees the stop signal. Because the deque is unbounded, put
                // does not block.
                taskQueue.clear();
                taskQueue.put(new Task());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void disconnect() {
        // Unlike reset(), this leaves taskQueue and the worker untouched.
        info = null;
        connected = false;
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    @Override
    public void getBattery(Printer.BatteryCallback callback) {
        // The reply comes back as tag 0x04, which StatusParser passes to batteryCallback once and
        // then clears.
        super.getBattery(callback);

        write(EMPTY_PREFIX);

    }

    @Override
    public void print(Task task) {
        // A task without a bitmap is ignored here, since WorkThread would read it as the stop
        // signal.
        if (task.getBitmap() != null) {
            synchronized (PrinterDriver.this) {
                // 任务入队
                if(taskQueue != null)
                taskQueue.add(task);
            }
        }
    }

    @Override
    public void space(float len) {
        // Converts the length to dot rows through getPrintLength_dot before feeding.
        int feedRow = getPrintLength_dot(len);
        feedPaper(feedRow);
    }

    public final void sendInitCommand() {
        write(EMPTY_PREFIX);
    }

    public void setHeatLevel(int level) {
        // Only the low byte of level is sent: 150 becomes 0x96.
        byte[] cmd = new byte[]{0x1f, 0x11, 0x37, (byte) level};
        write(cmd);
    }

    @Override
    public void setConcentration(int concentration) {
        // Sends 1f 11 02 followed by the low byte of concentration.
        byte[] cmd = new byte[]{0x1f, 0x11, 0x02, (byte) concentration};
        write(cmd);
    }

    /**
     * The paper type is sent as the third byte of 1f 11 <type>, with no sub-command byte.
     */
    @Override
    public void setPaperType(int paperType) {
        byte[] cmd = new byte[]{0x1f, 0x11, (byte) paperType};
        write(cmd);
        if (paperType == 0x38) {
            write(EMPTY_PREFIX);
        }
    }

    public final void sendPadding(int len) {
        // Zero or negative len sends nothing.
        while (len > 0) {
            write(EMPTY_PREFIX);
            --len;
        }
    }

    @Override
    public void setPoweroffTime(int minutes) {
        // Needs a live session because info is null after reset or disconnect. Minutes above 255
        // keep only the low byte in the command.
        info.setPoweroffTime(minutes);
        byte[] cmd = new byte[]{0x1B, 0x4E, 0x07, (byte) minutes};
        write(cmd);
    }

    /**
     * Expected code computed at the start of an upload and compared in verifyUpdate with the code
     * the printer reports under tag 0x0a.
     */
    public byte[] checkCode;
    public Printer.UpdateListener updateListener;
    /**
     * A cancel is consumed by the next startUpdate, startLegacyUpdate or verifyUpdate call, which
     * clears it and silently skips its work.
     */
    public boolean updateCancelled = false;

    /**
     * Result 2 means the archive could not be unzipped, and 1 means no package matched. Every file
     * in the archive's directory is scanned, including files that were already there.
     */
    @Override
    public void update(File file, Printer.UpdateListener listener) {
        try {
            FileUtil.unzip(file, file.getParentFile().getPath());
        } catch (Exception e) {
            listener.onUpdateResult(2);
            return;
        }
        File[] tempFiles = file.getParentFile().listFiles();

        int binIndex = 0;


        // Only files whose last extension is "log" are read. Their "Printer" entry must equal the
        // current spec model.
        for(int i=0; i<tempFiles.length; i++ ) {
            String[] fileNameParts = tempFiles[i].getName().split("\\.");
            if(fileNameParts.length>0 && fileNameParts[fileNameParts.length-1].equals("log")) {
                HashMap<String, String> modelNameMap = readConfig(tempFiles[i]);
                if(modelNameMap.get("Printer") != null) {
                    String printerModel= spec.getModel();
                    if (printerModel.equals("")) {
                        printerModel = "";
                    }
                    if (modelNameMap.get("Printer").equals(printerModel)) {
                        // first .bin file of the unpacked package
                        File binfile = null;
                        // binIndex starts at 0 and is never reset, so the image is the first .bin
                        // in listFiles order, and File.listFiles gives no ordering guarantee.
                        for(; binIndex<tempFiles.length; binIndex++ ){
                            String[] binNameParts = tempFiles[binIndex].getName().split("\\.");

                            if(binNameParts[binNameParts.length-1].equals("bin")){
                                binfile = tempFiles[binIndex];
                                break;
                            }
                        }

                        byte[] fileBuf = FileUtil.readFileBytes(binfile);
                        Log.i("","update: bluetooth is:"+info.bluetoothType);
                        // bluetoothType 1 uses the CRC16 protocol, and any other value falls back
                        // to the CRC32 legacy upload.
                        if (info.bluetoothType ==1) {
                            startUpdate(fileBuf, listener);
                        } else {
                            startLegacyUpdate(fileBuf, listener);
                        }
                        return;
                    }
                }
            }
        }
        listener.onUpdateResult(1);
    }


    /**
     * Returns false here, so feedPaper uses the raster form unless a subclass overrides this.
     */
    public boolean isLegacyModel(){
        return false;
    }

    @Override
    public void cancelUpdate() {
        // Only sets the flag: an upload whose image is already being written is not stopped.
        updateCancelled = true;
    }

    public final void verifyUpdate(byte[] buf) {
        // When cancelled, the printer's reply is swallowed without notifying updateListener.
        if (updateCancelled) {
            updateCancelled = false;
            return;
        }

        // The listener hears only the first verdict, complete or data error, and is then cleared.
        if (ArrayComparer.arraysEqual(buf, checkCode)) {
            write(EMPTY_PREFIX);

            if (updateListener != null) {
                updateListener.onUpdateResult(UPDATE_RESULT_COMPLETE);
                updateListener = null;
            }
        } else {
            write(EMPTY_PREFIX);

            if (updateListener != null) {
                updateListener.onUpdateResult(UPDATE_RESULT_DATA_ERROR);
                updateListener = null;
            }
        }

    }

    public final void startUpdate(byte[] buf, Printer.UpdateListener listener) {
        // The expected code comes from a CRC16 over the whole image.
        checkCode = ByteCodec.checkCode(ByteCodec.crc16(buf));

        Log.i("","updateForJerry: 校验位:"+Arrays.toString(checkCode));
        Log.i("","updateForJerry: 校验位 16:"+String.format("",checkCode[0])+","+String.format("",checkCode[1]));

        // The image length must be a multiple of 4, so 1026 bytes are rejected with a data error.
        if (buf.length % 4 != 0) {
            listener.onUpdateResult(UPDATE_RESULT_DATA_ERROR);
            return;
        } else if (updateCancelled) {
            updateCancelled = false;
            return;
        }

        // check code sent with its two bytes swapped, length in reversed byte order
        byte[] crc = new byte[checkCode.length];
        crc[0]=checkCode[1];
        crc[1]=checkCode[0];

        byte[] lBytes = FileUtil.intToBytes(buf.length);
        byte tmp1 = lBytes[0];
        lBytes[0] = lBytes[3];
        lBytes[3] = tmp1;
        tmp1 = lBytes[1];
        lBytes[1] = lBytes[2];
        lBytes[2] = tmp1;

        write(EMPTY_PREFIX);

        write(crc);
        write(lBytes);
        // The listener is stored before the image is written so the check-code reply can find it.
        updateListener = listener;
        write(buf);
    }

    public Task currentTask;
    public byte[] buildPrintData(){
        int lineCount = 0;
        // A zero width gives a line count of 0; otherwise the width is converted to dots.
        if(currentTask.getWidth()==0){
            lineCount = 0;
        }else{
            lineCount = getPrintLength_dot(currentTask.getWidth());
        }

        Bitmap origin = currentTask.getBitmap();
        Bitmap tempb;
        // Only an empty model string pads the bitmap for paper width before the white border is
        // added.
        if(spec.getModel().equals("")){
            tempb = BitmapUtil.padForPaperWidth(origin);
        }else{
            tempb = origin;
        }
        Bitmap bitmap = XNvUtil.addWhiteBorder(tempb,4,0,0,0);

        byte[] data = null;
        // 16-level output takes the bitmap and line count only. Other levels also pass print type,
        // threshold, head width in dots and the compression settings, which need info to be set.
        if (currentTask.printLevel != 16) {
            // 1. 产生nv数据
            data = XNvUtil.bitmap2Nv(bitmap, lineCount, currentTask.printType, currentTask.getThreshold(),getPrinterSpec().getWidth_dot(),
                    info.isSupportCompress(),info.getPackageSize());
        } else {
            data = XNvUtil.get16LevelBytes(bitmap, lineCount);
        }
        return data;
    }


    public void feedPaper(int length) {

        // While a task is active, feeding happens only for paper type 0xb. Lengths of zero or less
        // send nothing.
        if(currentTask != null && currentTask.paperType != 0xb) {
            return;
        }
        if(length<=0) {
            return;
        }
        // The legacy form is 1B 4A <length> and carries only the low byte of length.
        if(isLegacyModel()) {
            byte[] cmd = new byte[]{0x1B, 0x4A, (byte)length};
            write(cmd);
        } else {
            // An 8-byte header 1D 76 30 00 01 00 is followed by the length as low and high bytes
            // and then length zero bytes. For 300, the tail bytes are 2C 01 followed by 300 zeros.
            byte[] data = new byte[8+length];
            data[0] = 29;
            data[1] = 118;
            data[2] = 48;
            data[3] = 0;
            data[4] = 1;
            data[5] = 0;
            data[6] = (byte)(length%256);
            data[7] = (byte)(length/256);
            write(data);
        }
    }


    public void write(byte[] data) {
        // While there is no connection the data is dropped. The hex log line is written after the
        // send.
        if(connection!= null)
        {
            connection.send(data);
            Logger.info("write " + ByteUtil.toHexArray(data));
        }
    }



    public final void startLegacyUpdate(byte[] buf, Printer.UpdateListener listener) {
        // The legacy check code is a CRC32 of the image turned into bytes.
        checkCode = FileUtil.intToBytes(FileUtil.crc32(buf));

        if (buf.length % 4 != 0) {
            listener.onUpdateResult(UPDATE_RESULT_DATA_ERROR);
            return;
        } else if (updateCancelled) {
            updateCancelled = false;
            return;
        }

        // The 4.8 s pause blocks the calling thread between the length write and the image.
        sendLength(buf.length);
        try {
            Thread.sleep(4800);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateListener = listener;
        write(buf);
    }

    public final boolean sendLength(int length){
        // Returns false and sends nothing for lengths that are not multiples of 4. Otherwise the
        // bytes from FileUtil.intToBytes are sent in reverse order.
        if(length%4==0){
            byte[] lBytes = FileUtil.intToBytes(length);
            byte tmp1 = lBytes[0];
            lBytes[0] = lBytes[3];
            lBytes[3] = tmp1;
            tmp1 = lBytes[1];
            lBytes[1] = lBytes[2];
            lBytes[2] = tmp1;

            write(EMPTY_PREFIX);

            write(lBytes);
            return true;
        }

        return false;
    }

}

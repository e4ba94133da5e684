/*
 * Runs printer commands on an IntentService worker thread: static helpers wrap each request in an
 * Intent with an action and extras, and onHandleIntent dispatches on that action one request at a
 * time. Most actions build one command through CommandUtil, send it on PrinterManager's shared
 * port when one exists, and then pause 200 ms. Printing renders each text into byte chunks with an
 * ImageMarker of a width chosen from the device number, hands the list to
 * PrinterManager.printImages, and records the outcome in shared preferences. A firmware update
 * unpacks a zip from the public Downloads folder, checks that a .log file names the printer, sends
 * the .bin length and then its bytes. onStartCommand sets isCancel before the request is queued,
 * so a cancel takes effect during a running update up to the point where the length is sent.
 */
package com.landarix.qyapi;

import a.a.a.PrinterManager;
import a.a.a.c.PrinterPort;
import a.a.b.a.CommandUtil;
import a.a.b.a.ImageMarker;
import a.a.b.a.ImageMarker384;
import a.a.b.a.ImageMarker576;
import a.a.b.a.ImageMarker64;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.landarix.CallbackStation;
import com.landarix.ZipUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrinterService extends IntentService {
    /**
     * Action and extra keys shared by the static helpers and onHandleIntent, where actions are
     * compared case-insensitively.
     */
    public static String ACTION_PRINT_IT = "com.landarix.mprinter.service.action.PRINT_IT";
    public static String EXTRA_PARAM_PRINT_IT_CONCENTRATION = "com.landarix.mprinter.service.extra.PARAM_PRINT_IT_CONCENTRATION";
    public static String EXTRA_PARAM_PRINT_IT_COUNT = "com.landarix.mprinter.service.extra.PARAM_PRINT_IT_COUNT";
    public static String EXTRA_PARAM_PRINT_IT_DATA = "com.landarix.mprinter.service.extra.PARAM_PRINT_IT_DATA";

    public static String ACTION_SN_GET = "com.landarix.mprinter.service.action.SN_GET";

    public static String ACTION_TIMING = "com.landarix.mprinter.service.action.TIMIMG";
    public static String EXTRA_PARAM_TIMING_TIME = "com.landarix.mprinter.service.extra.PARAM_TIMING_TIME";

    public static String ACTION_FIRMWARE_VERSION_GET = "com.landarix.mprinter.service.action.FIRMWARE_VERSION_GET";

    public static String ACTION_GET_TIMING = "com.landarix.mprinter.service.action.GET_TIMIMG";

    public static String ACTION_ENERGY_GET = "com.landarix.mprinter.service.action.ENERGY_GET";

    public static String ACTION_CONCENTRATION_SET = "com.landarix.mprinter.service.action.ACTION_CONCENTRATION_SET";
    public static String EXTRA_PARAM_CONCENTRATION = "com.landarix.mprinter.service.extra.EXTRA_PARAM_CONCENTRATION";

    public static String ACTION_PAPER_STATE_GET = "com.landarix.mprinter.service.action.ACTION_PAPER_STATE_GET";

    public static String ACTION_UPDATE = "com.landarix.mprinter.service.action.ACTION_UPDATE";
    public static String ACTION_UPDATE_CANCEL = "com.landarix.mprinter.service.action.ACTION_UPDATE_CANCEL";
    public static String ACTION_UPDATE_FAILED = "com.landarix.mprinter.service.action.UPDATE_FAILED";
    public static String ACTION_UPDATE_ERROR = "com.landarix.mprinter.service.action.UPDATE_ERROR";

    /**
     * Written by onStartCommand on the main thread and read by handleUpdate on the worker thread;
     * it is volatile so the worker sees the write.
     */
    public volatile boolean isCancel;

    /**
     * Process-wide bitmaps keyed by an address string; the map is created lazily by the first
     * putBitmap.
     */
    public static HashMap<String, Bitmap> mBitmaps;

    public PrinterService() {
        super("PrinterService");
    }

    /**
     * Adds or replaces the bitmap for addr, creating the map on first use.
     */
    public static void putBitmap(String addr, Bitmap bitmap) {
        if (mBitmaps == null) {
            mBitmaps = new HashMap<>();
        }
        mBitmaps.put(addr, bitmap);
    }

    /**
     * Returns null both when nothing has been stored yet and when addr has no entry.
     */
    public static Bitmap getBitmap(String addr) {
        if (mBitmaps == null) return null;
        return mBitmaps.get(addr);
    }

    public static void removeBitmap(String addr)
    {
        if (mBitmaps == null) return;
        mBitmaps.remove(addr);
    }

    /**
     * Queues a print job; every extra is always set here, so the fallback values in onHandleIntent
     * never replace these arguments.
     */
    public static void printIt(Context context, int concentration, int count, String[] strings) {
        Intent intent = new Intent(context, PrinterService.class);
        intent.setAction(ACTION_PRINT_IT);
        intent.putExtra(EXTRA_PARAM_PRINT_IT_CONCENTRATION, concentration);
        intent.putExtra(EXTRA_PARAM_PRINT_IT_COUNT, count);
        intent.putExtra(EXTRA_PARAM_PRINT_IT_DATA, strings);
        context.startService(intent);
    }

    public static void deviceNumberCommand(Context context) {
        Intent intent = new Intent(context, PrinterService.class);
        intent.setAction(ACTION_SN_GET);
        context.startService(intent);
    }

    /**
     * Queues the timing command with delta and at once stores delta * 5 under QYAPI.DEVICE_TIMING,
     * e.g. delta 12 stores 60. The preference is written before the queued command has run,
     * whatever its outcome.
     */
    public static void deviceTimingAdjustCommand(Context context, int delta) {
        Intent intent = new Intent(context, PrinterService.class);
        intent.setAction(ACTION_TIMING);
        intent.putExtra(EXTRA_PARAM_TIMING_TIME, delta);
        context.startService(intent);

        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(QYAPI.DEVICE_TIMING, delta * 5).apply();
    }

    public static void deviceEnergyCommand(Context context) {
        Intent intent = new Intent(context, PrinterService.class);
        intent.setAction(ACTION_ENERGY_GET);
        context.startService(intent);
    }

    public static void deviceFirmwareVersionCommand(Context context) {
        Intent intent = new Intent(context, PrinterService.class);
        intent.setAction(ACTION_FIRMWARE_VERSION_GET);
        context.startService(intent);
    }

    public static void deviceTimingCommand(Context context) {
        Intent intent = new Intent(context, PrinterService.class);
        intent.setAction(ACTION_GET_TIMING);
        context.startService(intent);
    }

    /**
     * Queues four queries in the order energy, timing, firmware version and device number; the
     * single worker runs them in that order, with at least 200 ms after each send.
     */
    public static void deviceInfo(Context context) {
        deviceEnergyCommand(context);
        deviceTimingCommand(context);
        deviceFirmwareVersionCommand(context);
        deviceNumberCommand(context);
    }

    public static void setPrinterConcentration(Context context, int concentration) {
        Intent intent = new Intent(context, PrinterService.class);
        intent.setAction(ACTION_CONCENTRATION_SET);
        intent.putExtra(EXTRA_PARAM_CONCENTRATION, concentration);
        context.startService(intent);
    }

    public static void getPaperState(Context context) {
        Intent intent = new Intent(context, PrinterService.class);
        intent.setAction(ACTION_PAPER_STATE_GET);
        context.startService(intent);
    }

    /**
     * Requests are handled one at a time, so an update cancel is taken as it arrives, while an
     * update may still be running.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_UPDATE_CANCEL.equalsIgnoreCase(intent.getAction())) {
            isCancel = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Unknown actions match no branch and do nothing.
        if (intent.getAction().equalsIgnoreCase(ACTION_PRINT_IT)) {
            // The defaults of concentration 2 and count 1 apply only when the extras are absent.
            int concentration = intent.getIntExtra(EXTRA_PARAM_PRINT_IT_CONCENTRATION, 2);
            int count = intent.getIntExtra(EXTRA_PARAM_PRINT_IT_COUNT, 1);
            String[] datas = intent.getStringArrayExtra(EXTRA_PARAM_PRINT_IT_DATA);
            handlePrintIt(concentration, count, datas);
        } else if (intent.getAction().equalsIgnoreCase(ACTION_SN_GET)) {
            PrinterManager manager = PrinterManager.getInstance();
            // Query and setting branches send one command and do not read any reply here; a send
            // failure is ignored, and the pause keeps the next queued command from following at
            // once.
            byte[] command = CommandUtil.snCommand();
            PrinterPort port = manager.port;
            if (port != null) {
                try {
                    port.send(command);
                } catch (IOException e) {
                }
            }
            mySleep(200);
        } else if (intent.getAction().equalsIgnoreCase(ACTION_TIMING)) {
            // The default interval of 12 applies only when the extra is missing;
            // deviceTimingAdjustCommand always sets it.
            int interval = intent.getIntExtra(EXTRA_PARAM_TIMING_TIME, 12);
            PrinterManager manager = PrinterManager.getInstance();
            byte[] command = CommandUtil.timingCommand(interval);
            PrinterPort port = manager.port;
            if (port != null) {
                try {
                    port.send(command);
                } catch (IOException e) {
                }
            }
            mySleep(200);
        } else if (intent.getAction().equalsIgnoreCase(ACTION_FIRMWARE_VERSION_GET)) {
            PrinterManager manager = PrinterManager.getInstance();
            byte[] command = CommandUtil.firmwareVersionCommand();
            PrinterPort port = manager.port;
            if (port != null) {
                try {
                    port.send(command);
                } catch (IOException e) {
                }
            }
            mySleep(200);
        } else if (intent.getAction().equalsIgnoreCase(ACTION_ENERGY_GET)) {
            PrinterManager manager = PrinterManager.getInstance();
            byte[] command = CommandUtil.energyCommand();
            PrinterPort port = manager.port;
            if (port != null) {
                try {
                    port.send(command);
                } catch (IOException e) {
                }
            }
            mySleep(200);
        } else if (intent.getAction().equalsIgnoreCase(ACTION_GET_TIMING)) {
            PrinterManager manager = PrinterManager.getInstance();
            byte[] command = CommandUtil.getTimingCommand();
            PrinterPort port = manager.port;
            if (port != null) {
                try {
                    port.send(command);
                } catch (IOException e) {
                }
            }
            mySleep(200);
        } else if (intent.getAction().equalsIgnoreCase(ACTION_CONCENTRATION_SET)) {
            int concentration = intent.getIntExtra(EXTRA_PARAM_CONCENTRATION, 2);
            PrinterManager manager = PrinterManager.getInstance();
            byte[] command = CommandUtil.setConcentrationCommand(concentration);
            PrinterPort port = manager.port;
            if (port != null) {
                try {
                    port.send(command);
                } catch (IOException e) {
                }
            }
            mySleep(200);
        } else if (intent.getAction().equalsIgnoreCase(ACTION_PAPER_STATE_GET)) {
            PrinterManager manager = PrinterManager.getInstance();
            byte[] command = CommandUtil.paperStateCommand();
            PrinterPort port = manager.port;
            if (port != null) {
                try {
                    port.send(command);
                } catch (IOException e) {
                }
            }
            mySleep(200);
        } else if (intent.getAction().equalsIgnoreCase(ACTION_UPDATE)) {
            handleUpdate();
        } else if (intent.getAction().equalsIgnoreCase(ACTION_UPDATE_CANCEL)) {
            // Reached only when the queue gets to this request; onStartCommand has already set the
            // flag when it arrived.
            isCancel = true;
        }
    }

    /**
     * An interrupt is swallowed, which ends the wait early.
     */
    private void mySleep(long time) {
        try {
            Thread.sleep(time);
        } catch (Exception e) {
        }
    }

    /**
     * Prints only when the device number has more than 4 characters, whose first 4 choose the
     * renderer; otherwise nothing is sent and no print state is recorded.
     */
    private void handlePrintIt(int concentration, int count, String... datas) {
        if (datas.length <= 0) return;
        // The callback passed here is empty, and the returned info is read straight away.
        QYAPI.DeviceInfo deviceInfo = QYAPI.getInstance().getDeviceInfo(callbackState -> {

        });
        String SN = "";
        if (deviceInfo.deviceNumber != null && deviceInfo.deviceNumber.length() > 4)
            SN = deviceInfo.deviceNumber.substring(0, 4);
        if (!SN.isEmpty()) {
            List<String> texts = new ArrayList<>();
            // A count of 0 or less prints once.
            count = (count <= 0 ? 1 : count);
            texts.addAll(Arrays.asList(datas));

            ArrayList<byte[]> dataList = new ArrayList<>();
            ImageMarker imageMarker;
            byte[] data;
            boolean center = true;
            try {
                // choose the renderer by the device number prefix
                if (SN.equals("") || SN.equals("")) {
                    imageMarker = new ImageMarker576(255, 576);
                } else if (SN.equals("")) {
                    imageMarker = new ImageMarker64(255, 64);
                    center = false;
                } else {
                    imageMarker = new ImageMarker384(255, 384);
                }
                //打印机浓度
                imageMarker.write(CommandUtil.initCommand());
                imageMarker.write(CommandUtil.concentrationCommand(concentration));
                imageMarker.output.flush();
                data = imageMarker.output.toByteArray();
                imageMarker.output.reset();
                dataList.add(data);
                if (!texts.isEmpty() ) {
                    // Each distinct text is rendered once and reused for every copy; duplicate
                    // strings share one map entry but are still printed at each of their positions
                    // in texts.
                    Map<String, List<byte[]>> holder = new HashMap<>();
                    for (String str : texts) {
                        holder.put(str, imageMarker.renderText(str, center));
                    }
                    // Order is copy by copy: with texts {A, B} and count 2, the list is A, empty,
                    // B, empty, A, empty, B, empty.
                    for (int i = 0; i < count; ++i) {
                        for (String str : texts) {
                            dataList.addAll(holder.get(str));
                            //写空
                            data = new byte[] {};
                            dataList.add(data);
                        }
                    }
                    holder.clear();
                }
                //将空命令添加进去
                data = new byte[] {};
                dataList.add(data);
                //剩余的命令添加进去
                imageMarker.output.flush();
                data = imageMarker.output.toByteArray();
                // Closing and nulling output ends this ImageMarker's use; every job builds a new
                // one.
                imageMarker.output.close();
                imageMarker.output = null;
                dataList.add(data);
            } catch (Exception e) {
                // A rendering error is only logged, and printing still goes ahead with the chunks
                // collected so far.
                Log.e("LandaRixImageMarker", Log.getStackTraceString(e));
            }
            try {
                // Success or failure is reported only through shared preferences.
                PrinterManager.getInstance().printImages(dataList);
                setPrintState(PrintState.SUCCESS);
            } catch (IOException e) {
                setPrintState(PrintState.FAIL);
            }
        }
    }

    /**
     * Two separate apply() calls store the state and then the time of the change, in milliseconds
     * since the epoch, under QYAPI.PRINT_STATE and QYAPI.PRINT_STATE_CHANGED.
     */
    private void setPrintState(int state) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(QYAPI.PRINT_STATE, state).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong(QYAPI.PRINT_STATE_CHANGED, System.currentTimeMillis()).apply();
    }

    /**
     * The firmware folder is Downloads/<name>/firmware, where the name comes from getQCName, and
     * firmware.zip in that folder is unpacked in place.
     */
    private void handleUpdate() {
        String fileName = "";
        if (!QYAPI.getInstance().getQCName().equals("")) {
            fileName = QYAPI.getInstance().getQCName();
        }
        String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName + "/firmware";
        File zipFile = new File(folder, "firmware.zip");
        try {
            // An unpack failure reports result 2 to the update listener, the same code used by
            // each later failure check.
            ZipUtil.UnZipFolder(zipFile, zipFile.getParentFile().getPath());
        } catch (Exception e) {
            e.printStackTrace();
            if (CallbackStation.updateListener != null) {
                CallbackStation.updateListener.onUpdateResult(2);
            }
            return;
        }

        // The listing holds firmware.zip itself and everything unpacked next to it.
        File[] files = zipFile.getParentFile().listFiles();

        boolean isCheck = false;
        // The package is accepted only if some .log file has a Printer entry equal to the folder
        // name; e.g. a line "Printer = X" matches the name X.
        check:
        for (File f : files) {
            String[] names = f.getName().split("\\.");
            if (names.length > 0 && names[names.length - 1].equals("log")) {
                HashMap<String, String> map = getProperty(f);
                if (map.get("Printer") == null) continue;
                if (map.get("Printer").equals(fileName)) {
                    isCheck = true;
                    break check;
                }
            }
        }
        if (!isCheck) {
            if (CallbackStation.updateListener != null) {
                CallbackStation.updateListener.onUpdateResult(2);
            }
            return;
        }

        File target = null;
        // Takes the first .bin file in listing order, and listFiles guarantees no particular
        // order.
        for (File f : files) {
            String[] names = f.getName().split("\\.");
            if (names[names.length - 1].equals("bin")) {
                target = f;
                break;
            }
        }
        byte[] datas = FileUtil.getFileBytes(target);

        // The CRC32 of the image, as four big-endian bytes, is left in CallbackStation.crc32
        // before the length check runs.
        CallbackStation.crc32 = FileUtil.int2Bytes(FileUtil.getCRC32(datas));

        // The image length must be a multiple of 4; e.g. 1024 bytes passes and 1026 fails with
        // result 2.
        if (datas.length % 4 != 0) {
            if (CallbackStation.updateListener != null) {
                CallbackStation.updateListener.onUpdateResult(2);
            }
            return;
        }

        // Last point where a cancel stops the update; once the length has been sent, the image is
        // always sent too.
        if (isCancel) return;
        sendLength(datas.length);

        try {
            // A fixed 4.8 s wait between announcing the length and sending the image; an interrupt
            // cuts it short and the image is still sent.
            Thread.sleep(4800);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        PrinterPort port = PrinterManager.getInstance().port;
        if (port != null) {
            try {
                // The whole image goes out in one send; a failure is ignored and no result is
                // reported here.
                port.send(datas);
            } catch (IOException e) {

            }
        }
    }

    /**
     * Converts the big-endian int2Bytes output to little-endian by swapping bytes 0 and 3, then 1
     * and 2; e.g. 4096 = 0x00001000 goes from {00, 00, 10, 00} to {00, 10, 00, 00}.
     */
    private void sendLength(int dataLength) {
        byte[] dataType = new byte[]{};
        byte[] lengthBytes = FileUtil.int2Bytes(dataLength);
        // reverse to little-endian order
        byte temp = lengthBytes[0];
        lengthBytes[0] = lengthBytes[3];
        lengthBytes[3] = temp;
        temp = lengthBytes[1];
        lengthBytes[1] = lengthBytes[2];
        lengthBytes[2] = temp;
        PrinterManager.getInstance().sendLength(dataType, lengthBytes);
    }

    /**
     * Parses key=value lines with the platform default charset: lines without "=" are skipped,
     * keys and values are trimmed, text after a second "=" is dropped ("a=b=c" gives a to b), and
     * a later duplicate key overwrites an earlier one. A read error returns whatever was parsed so
     * far.
     */
    private HashMap<String, String> getProperty(File f) {
        HashMap<String, String> map = new HashMap<>();
        try {
            InputStream inputStream = new FileInputStream(f);
            InputStreamReader reader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String line;
            String[] strings;
            while ((line = bufferedReader.readLine()) != null) {
                strings = line.split("=");
                if (strings.length > 1) {
                    map.put(strings[0].trim(), strings[1].trim());
                }
            }
            inputStream.close();
        } catch (IOException e) {

        }
        return map;
    }
}

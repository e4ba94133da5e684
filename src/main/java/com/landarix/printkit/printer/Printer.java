/*
 * Abstract base for a printer driver: subclasses supply connection, printing, paper type,
 * power-off and spacing, while this class keeps the shared state. setModel turns a model name into
 * a PrinterSpec of physical sizes and, when info exists, switches on capability flags in
 * PrinterInfo; the mm and dot conversions then read that spec. The apply methods copy status
 * changes into info. getLastSn answers from info while connected and from shared preferences
 * otherwise, and getPrinterModel narrows advertised names down to the supported models. Nested
 * interfaces carry connection, status, battery, serial and update results back to callers.
 */
package com.landarix.printkit.printer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.landarix.printkit.QuinApi;

import java.io.File;

public abstract class Printer {
    /**
     * The String switches below match model names exactly and case-sensitively, so spaces and
     * slashes in values such as "M02 Pro", "M08/MR8", "M02X/L" and "ASL 301" are part of the name.
     */
    public static final String MODEL_M02 = "M02";
    public static final String MODEL_M02A = "M02A";
    public static final String MODEL_M02D = "M02D";
    public static final String MODEL_M02F = "M02F";
    public static final String MODEL_M02H = "M02H";
    public static final String MODEL_M02L = "M02L";

    public static final String MODEL_M02S = "M02S";
    public static final String MODEL_M02SH = "M02SH";

    public static final String MODEL_M02PRO = "M02 Pro";

    public static final String MODEL_M02X = "M02X";

    public static final String MODEL_M02X_L = "M02X/L";
    public static final String MODEL_M03 = "M03";
    public static final String MODEL_M03S = "M03S";
    public static final String MODEL_M03A = "M03A";
    public static final String MODEL_M03AH = "M03AH";
    public static final String MODEL_M03AS = "M03AS";
    public static final String MODEL_M04S = "M04S";
    public static final String MODEL_M04AH = "M04AH";
    public static final String MODEL_M04AS = "M04AS";
    public static final String MODEL_M08 = "M08/MR8";

    public static final String MODEL_M08E = "M08E";

    public static final String MODEL_M08F = "M08F";

    public static final String MODEL_S821 = "S821";
    public static final String MODEL_S821K = "S821K";
    public static final String MODEL_S821X = "S821X";
    public static final String MODEL_S822 = "S822";
    public static final String MODEL_S823 = "S823";
    public static final String MODEL_P831 = "P831";
    public static final String MODEL_P832 = "P832";
    public static final String MODEL_P833 = "P833";
    public static final String MODEL_P1000 = "P1000";
    public static final String MODEL_P831_MAX = "P831Max";
    public static final String MODEL_T02 = "T02";
    public static final String MODEL_T831 = "T831";
    public static final String MODEL_Y02S = "Y02S";
    public static final String MODEL_Y04S = "Y04S";
    public static final String MODEL_ASL_301 = "ASL-301";
    public static final String MODEL_ASL_301_S = "ASL 301";
    public static final String MODEL_M832 = "M832";

    public static final String MODEL_Q300 = "Q300";

    public static final String MODEL_AM_X1 = "AM-X1";

    public static final String MODEL_AM_X2 = "AM-X2";
    public static final String MODEL_Q301 = "Q301";
    public static final String MODEL_Q302 = "Q302";
    public static final String MODEL_M831 = "M831";

    public static final String MODEL_M836= "M836";
    public static final String MODEL_T08FS = "T08FS";
    public static final String MODEL_MR2 = "MR2";

    public static final String MODEL_KPQ1 = "KP-Q1";

    public static final String NAME_M02 = "Mr.in";

    public static final String MODEL_R831_TK = "R831-TK";
    public static final String MODEL_R831_BG = "R831-BG";
    public static final String MODEL_R831_YC = "R831-YC";

    /**
     * Set only by setModel. The getPrintLength methods read it, so setModel must run before them.
     */
    public PrinterSpec spec;

    /**
     * Exact, case-sensitive match: "M08F" comes back unchanged, while "M08", "m08f" and null all
     * give an empty string. QuinApi treats an empty result as an unsupported device.
     */
    public static String getPrinterModel(String model) {
        if (model == null) return "";
        switch (model) {
            case MODEL_M02S:
            case Printer.MODEL_M08E:
            case Printer.MODEL_M08F:
                return model;
        }

        return "";
    }

    /**
     * Runtime state. setModel writes capability flags into it and the apply methods copy status
     * changes, and each of them skips the work while it is null.
     */
    public PrinterInfo info;
    public StateChangeListener stateChangeListener;

    public void applyCoverOpen(boolean open) {
        if (info != null) {
            info.setCoverOpen(open);
        }
    }

    public void applyCutterDown(boolean isDown) {
        if (info != null) {
            info.setCutterDown(isDown);
            // A lowered cutter also ends the printing state, so isStartPrinting reads false
            // afterwards.
            if (isDown) {
                applyStartPrinting(false);
            }
        }
    }

    public void applyHasPaper(boolean hasPaper) {
        if (info != null) {
            info.setHasPaper(hasPaper);
        }
    }

    public void applyOverheat(boolean isOverheat) {
        if (info != null) {
            info.setOverheat(isOverheat);
        }

    }

    public void applyStartPrinting(boolean isStartPrinting) {
        if (info != null) {
            info.setStartPrinting(isStartPrinting);
            Log.i("setStartPrinting", "setStartPrinting: " + isStartPrinting);

        }
    }

    public interface BatteryCallback {
        void onBattery(int battery);
    }

    public BatteryCallback batteryCallback;

    public void cancelUpdate() {

    }

    public void clearBatteryCallback() {
        this.batteryCallback = null;
    }

    /**
     * Only stores the callback; clearBatteryCallback drops it again.
     */
    public void getBattery(BatteryCallback cb) {
        this.batteryCallback = cb;
    }

    public SnCallback snCallback;

    public interface SnCallback {
        void onGetSn(String sn);
    }

    /**
     * While connected, the method returns without any call when info is null, and when the serial
     * is still empty it keeps the callback in snCallback instead of calling it. While not
     * connected, it reads LastSn from the "Printer" preferences, getting an empty string if
     * nothing was stored; this needs QuinApi.init to have supplied a context.
     */
    public void getLastSn(SnCallback callback) {

        String sn = "";
        if (isConnected()) {
            if (info == null) {
                return;
            }

            if (TextUtils.isEmpty(info.getSn())) {
                snCallback = callback;
                return;
            }

            sn = info.getSn();

        } else {
            Context context = QuinApi.getContext();
            SharedPreferences config = context.getSharedPreferences("Printer",
                    Context.MODE_PRIVATE);

            sn = config.getString("LastSn", "");
        }

        callback.onGetSn(sn);


    }

    /**
     * QuinApi.connect calls this after setModel for printers that are neither a WifiPrinter nor a
     * DualModePrinter.
     */
    public abstract void connect(String model, String mac, ConnectStateChangeListener listener);

    public abstract void disconnect();

    /**
     * Rounds mm to the nearest dot count and caps it at the head width. For M02S (dotWidth 0.0847,
     * 576 dots), 30 mm gives round(354.2) = 354, and 60 mm gives 708, which is capped to 576.
     */
    public int getPrintLength_dot(float mm) {
        // 返回点数
        int lengthInDot = Math.round(mm / spec.dotWidth);
        int width_dot = spec.getWidth_dot();
        return lengthInDot > width_dot ? width_dot : lengthInDot;
    }

    /**
     * No cap is applied here: for M08F, 1520 dots times 0.125 gives 190.0 mm, the spec's width.
     */
    public float getPrintLength_mm(int dot) {
        return dot * spec.dotWidth;
    }

    public float getPrintLength_mm(Task task) {

        return 0;
    }

    public PrinterInfo getPrinterInfo() {
        return this.info;
    }

    public PrinterSpec getPrinterSpec() {
        return spec;
    }

    public boolean isConnected() {
        return connected;
    }

    public abstract void print(Task task);

    public abstract void setConcentration(int level);

    /**
     * The String switches throw NullPointerException on a null model. Every call replaces spec,
     * and a name that matches no case, such as M08E, gets the default of dot width 0.125, 48 mm,
     * 384 dots and 203 dpi.
     */
    public void setModel(String model) {
        switch (model) {

            case MODEL_M08F:
            case MODEL_T08FS:
                // Arguments follow the PrinterSpec constructor order: dot width, width in mm,
                // width in dots, dpi.
                spec = new PrinterSpec(model, 0.125f, 190, 1520, 203);
                break;
            case MODEL_M08:
                spec = new PrinterSpec(model, 0.125f, 190, 1520, 203);
                break;
            case MODEL_R831_YC:
            case MODEL_M831:
            case MODEL_Q300:
            case MODEL_P831:
            case MODEL_P832:
            case MODEL_P833:
            case MODEL_T831:
            case MODEL_Q301:
            case MODEL_Q302:
                spec = new PrinterSpec(model, 0.0847f, 190, 2243, 300);
                break;
            case MODEL_M836:
            case MODEL_M832:
            case MODEL_AM_X1:
            case MODEL_AM_X2:
            case MODEL_P831_MAX:
            case MODEL_R831_TK:
            case MODEL_R831_BG:
                spec = new PrinterSpec(model, 0.0847f, 190, 2243, 300);
                break;
            case MODEL_P1000:
                spec = new PrinterSpec(model, 0.141f, 9, 64, 180);
                break;
            case MODEL_M04S:
                spec = new PrinterSpec(model, 0.0847f, 108, 1280, 300);
                break;

            case Printer.MODEL_M02S:
            case Printer.MODEL_M02H:
            case Printer.MODEL_M02SH:
                spec = new PrinterSpec(model, 0.0847f, 48, 576, 300);
                break;
            case MODEL_M02PRO:
                spec = new PrinterSpec(model, 0.0847f, 48, 576, 300);
                break;
            case MODEL_M04AH:
                spec = new PrinterSpec(model, 0.125f, 108, 864, 203);
                break;
            case MODEL_M03:
            case MODEL_M03A:
            case MODEL_ASL_301:
                spec = new PrinterSpec(model, 0.125f, 72, 576, 203);
                break;
            case MODEL_M03S:
            case MODEL_M03AH:
            case MODEL_M03AS:
            case MODEL_ASL_301_S:
                spec = new PrinterSpec(model, 0.0846f, 72, 864, 300);
                break;
            case MODEL_S821:
            case MODEL_S821K:
            case MODEL_S821X:
                spec = new PrinterSpec(model, 0.125f, 190, 1520, 203);
                break;
            case MODEL_S822:
                spec = new PrinterSpec(model, 0.125f, 190, 1520, 203);
                break;
            case MODEL_S823:
                spec = new PrinterSpec(model, 0.125f, 190, 1520, 203);
                break;
            case MODEL_Y02S:
                spec = new PrinterSpec(model, 0.0847f, 48, 576, 300);
                break;
            case MODEL_Y04S:
            case MODEL_M04AS:
                spec = new PrinterSpec(model, 0.0847f, 108, 1280, 300);
                break;
            default:
                spec = new PrinterSpec(model, 0.125f, 48, 384, 203);
                break;
        }

        // Capability flags are set only when info exists, and only ever to true. Calling setModel
        // again with another model on the same info keeps any flag an earlier model turned on.
        if (info != null) {
            switch (model) {
                case MODEL_M08F:
                case MODEL_T08FS:
                    info.setIsSupportPrintCallback(true);
                    break;
                case MODEL_ASL_301_S:
                case MODEL_M03S:
                case MODEL_M03:
                case MODEL_M03A:
                case MODEL_M03AH:
                case MODEL_M03AS:
                case MODEL_ASL_301:
                case MODEL_M04S:
                case Printer.MODEL_M04AH:
                case Printer.MODEL_M04AS:
                case MODEL_Y04S:
                case MODEL_S821:
                case MODEL_S821K:
                case MODEL_S821X:
                case MODEL_S822:
                case MODEL_S823:
                case MODEL_P831_MAX:
                case MODEL_R831_BG:
                case MODEL_R831_TK:
                case MODEL_R831_YC:
                case MODEL_M831:
                case MODEL_M832:
                case MODEL_M836:
                case MODEL_AM_X1:
                case MODEL_AM_X2:
                case MODEL_Q300:
                case MODEL_Q301:
                case MODEL_Q302:
                case MODEL_P831:
                case MODEL_P832:
                case MODEL_P833:
                case MODEL_T831:
                    info.setIsSupportPrintCallback(true);
                    break;
                case MODEL_P1000:
                    info.setIsSupportPrintCallback(true);
                    break;
            }


            // Compression is enabled for a narrower list of models. PrinterInfo.setSn can turn it
            // off again for some serials, so the final flag depends on setSn running after
            // setModel.
            switch (model) {
                case MODEL_P831_MAX:
                case MODEL_R831_BG:
                case MODEL_R831_TK:
                case MODEL_R831_YC:
                case MODEL_M831:
                case MODEL_M832:
                case MODEL_M836:
                case MODEL_AM_X1:
                case MODEL_AM_X2:
                case MODEL_Q300:
                case MODEL_Q301:
                case MODEL_P831:
                case MODEL_P832:
                case MODEL_P833:
                case MODEL_T831:
                case MODEL_Q302:
                case MODEL_M04S:
                case MODEL_S821:
                case MODEL_S821K:
                case MODEL_S821X:
                case MODEL_S822:
                case MODEL_S823:
                    info.setIsSupportCompress(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returned by isConnected, which QuinApi uses to decide whether to disconnect before a new
     * connect.
     */
    public boolean connected;

    public abstract void setPaperType(int type);

    public abstract void setPoweroffTime(int minute);


    public void setStateChangeListener(StateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public abstract void space(float mm);

    /**
     * Result codes passed to UpdateListener.onUpdateResult.
     */
    public static final int UPDATE_RESULT_COMPLETE = 0;
    public static final int UPDATE_RESULT_DATA_ERROR = 1;
    public static final int UPDATE_REUSLT_MODEL_ERROR = 2;

    public interface UpdateListener {
        void onUpdateResult(int result);
    }

    public void update(File bin, UpdateListener listener) {
    }

    /**
     * 打印机连接状态变化监听接口类
     */
    public interface ConnectStateChangeListener {
        void onConnectFailed();

        void onConnected();

        void onDisconnected();
    }

    /**
     * Status events for a connected printer. The apply methods here update only info and do not
     * call this listener.
     */
    public interface StateChangeListener {
        void onOverheaStatetChange(boolean isOverhead);

        void onCutterStateChange(boolean isDown);

        void onPaperStateChange(boolean hasPaper);

        void onCoverStateChange(boolean isOpen);

        void onPrintComplete();

        void onPrintCanceled();

        void onLowPower(int battery);

        void onRibbonExceptionOccurred(int errorCode);

        void onPrintNoFreeState();
    }


}

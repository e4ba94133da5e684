/*
 * Holds the mutable status and capability record of one printer, which Printer's setModel and
 * apply methods fill in. The defaults assume paper is present, no cutter, cover or overheat alarm,
 * a package size of 4096, status -1 and a ribbon value of 2, which isRibbonException reads as no
 * exception. Two setters have side effects: a ribbon exception clears the printing state, and some
 * serial prefixes switch compression off.
 */
package com.landarix.printkit.printer;

public class PrinterInfo {
    public static final int LOA_VERSION_HIGH = 0;
    public static final int LOA_VERSION_MIDDLE = 1;
    public static final int LOA_VERSION_LOW = 2;
    public boolean hasPaper = true;
    public int bluetoothType = 0;//蓝牙模块类型
    public String firmwareVersion;
    public int poweroffTime;

    public String mac;
    public String sn;
    /**
     * Written by Printer.setModel for the models it lists; defaults to false.
     */
    public boolean supportPrintCallback;
    public boolean supportCompress = false;

    public int packageSize = 4096;
    public int status = -1;
    public int ribbonValue = 2;

    public boolean cutterDown = false;
    public boolean coverOpen = false;
    public boolean overheat = false;
    public boolean isStartPrinting = false;

    public void setPoweroffTime(int poweroffTime) {
        this.poweroffTime = poweroffTime;
    }

    public void setFirmwareVersion(String version) {
        this.firmwareVersion = version;
    }

    public int getBluetoothType() {
        return bluetoothType;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getMac() {
        return mac;
    }

    public int getPackageSize() {
        return packageSize;
    }

    public int getPoweroffTime() {
        return poweroffTime;
    }

    public int getRibbonValue() {
        return this.ribbonValue;
    }

    public String getSn() {
        return sn;
    }

    public boolean hasPaper() {
        return hasPaper;
    }

    public boolean isCoverOpen() {
        return coverOpen;
    }

    public boolean isCutterDown() {
        return cutterDown;
    }

    public boolean isOverheat() {
        return overheat;
    }

    public boolean isRibbonException() {
        // Only 1 and 3 count as an exception; the default 2 and any other value do not.
        return this.ribbonValue == 1 || this.ribbonValue == 3;
    }

    public boolean isStartPrinting() {
        return isStartPrinting;
    }

    public boolean isSupportCompress() {
        return this.supportCompress;
    }

    public void setBluetoothType(int bluetoothType) {
        this.bluetoothType = bluetoothType;
    }

    public void setCoverOpen(boolean coverOpen) {
        this.coverOpen = coverOpen;
    }

    public void setCutterDown(boolean cutterDown) {
        this.cutterDown = cutterDown;
    }

    public void setHasPaper(boolean hasPaper) {
        this.hasPaper = hasPaper;
    }

    public void setIsSupportCompress(boolean supportCompress) {
        this.supportCompress = supportCompress;
    }

    public void setIsSupportPrintCallback(boolean supportPrintCallback) {
        this.supportPrintCallback = supportPrintCallback;
    }

    public void setOverheat(boolean overheat) {
        this.overheat = overheat;
    }

    public void setPackageSize(int size) {
        this.packageSize = size;
    }

    /**
     * Storing an exception value also ends printing, so isStartPrinting reads false; a
     * non-exception value leaves it unchanged.
     */
    public void setRibbonException(int state) {
        this.ribbonValue = state;
        if (isRibbonException()) {
            isStartPrinting = false;
        }
    }

    /**
     * sn must not be null, since startsWith is called on it. A serial starting with "Q171" clears
     * supportCompress and overrides what setModel set, so the order of these two calls decides the
     * final flag.
     */
    public void setSn(String sn) {
        this.sn = sn;

        if (this.sn.startsWith("Q171")) {
            this.supportCompress = false;
        }

    }

    public void setStartPrinting(boolean startPrinting) {
        isStartPrinting = startPrinting;
    }
}

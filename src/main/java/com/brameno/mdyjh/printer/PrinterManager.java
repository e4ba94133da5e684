/*
 * Drives a ticket printer over an RFCOMM socket. open connects to a given address, and btAutoConn
 * picks a paired imaging device and opens it on a new thread. printImage streams a bitmap as
 * raster bytes, and close tears the link down. open, close and printImage are synchronized on the
 * instance and share the socket, so a print never runs while the socket is being replaced. Callers
 * learn connect outcomes only through handler messages and must wait for 101 before printing,
 * because printImage silently does nothing until then.
 */
package com.brameno.mdyjh.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

import com.android.print.sdk.PrinterInstance;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

/**
 * Ticket printer over classic Bluetooth (serial port profile). The outcome of each step goes to the
 * handler: 101 connected, 102 connect failed, 103 closed, 104 no device to connect to.
 */
public class PrinterManager {
    public static final int MESSAGE_CONNECTED = 101;
    public static final int MESSAGE_CONNECT_FAILED = 102;
    public static final int MESSAGE_CLOSED = 103;
    public static final int MESSAGE_NO_DEVICE = 104;

    /**
     * Service UUID passed to createRfcommSocketToServiceRecord; the remote device must offer this
     * record for connect to succeed.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Width of the ticket printer's head in dots (58 mm paper).
     */
    private static final int PAPER_DOTS = 384;

    /**
     * Receives every status code; messages are sent from whichever thread runs open or close.
     */
    private final Handler handler;
    /**
     * Non-null exactly while a link is up; closeSocket is the only place that nulls it.
     */
    private BluetoothSocket socket;
    private PrinterInstance printer;

    public PrinterManager(Activity activity, Handler handler) {
        this.handler = handler;
    }

    /**
     * Blocks until the link is up or has failed: call it off the main thread.
     */
    public synchronized void open(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter or a null address fails at once without touching any socket.
        if (adapter == null || mac == null) {
            handler.sendEmptyMessage(MESSAGE_CONNECT_FAILED);
            return;
        }
        try {
            BluetoothDevice device = adapter.getRemoteDevice(mac);
            // A discovery still running would slow the connect, so it is stopped first.
            adapter.cancelDiscovery();
            // Drops any previous link so a reopen replaces it; no 103 is posted for the link
            // dropped here.
            closeSocket();
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // Blocks until the remote end accepts or throws; an invalid address has already thrown
            // from getRemoteDevice and lands in the same catch.
            socket.connect();
            printer = new PrinterInstance();
            handler.sendEmptyMessage(MESSAGE_CONNECTED);
        } catch (Exception e) {
            e.printStackTrace();
            // Releases a socket that was created but never connected, so socket is null after any
            // failure.
            closeSocket();
            handler.sendEmptyMessage(MESSAGE_CONNECT_FAILED);
        }
    }

    public synchronized void close() {
        // Checked before closing so 103 is posted only when a link existed; a second close posts
        // nothing.
        boolean wasOpen = socket != null;
        closeSocket();
        if (wasOpen) {
            handler.sendEmptyMessage(MESSAGE_CLOSED);
        }
    }

    private void closeSocket() {
        // Cleared with the socket so getPrinter returns null whenever no link is up.
        printer = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Nulled even when close threw, so the next open starts clean.
            socket = null;
        }
    }

    public PrinterInstance getPrinter() {
        return printer;
    }

    /**
     * Connects, on a thread of its own, to the first paired printer (major class imaging).
     */
    public void btAutoConn(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice found = null;
        // Bluetooth switched off is reported the same as finding no printer: 104.
        if (adapter != null && adapter.isEnabled()) {
            Set<BluetoothDevice> bonded = adapter.getBondedDevices();
            if (bonded != null) {
                for (BluetoothDevice device : bonded) {
                    BluetoothClass btClass = device.getBluetoothClass();
                    if (btClass != null && btClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                        // The first match in the bonded set's iteration order wins; devices
                        // without a class are skipped.
                        found = device;
                        break;
                    }
                }
            }
        }
        if (found == null) {
            handler.sendEmptyMessage(MESSAGE_NO_DEVICE);
            return;
        }
        final String mac = found.getAddress();
        // Only open runs on the new thread; the bonded scan above runs on the caller's thread.
        new Thread(() -> open(mac)).start();
    }

    /**
     * Prints the bitmap as a raster image (ESC/POS GS v 0), scaled to the paper width, then feeds
     * the paper past the tear bar.
     */
    public synchronized void printImage(Bitmap bitmap) {
        if (socket == null || bitmap == null) {
            return;
        }
        Bitmap image = bitmap;
        // Only wider images are scaled, narrower ones print at their own width. Example: 768×1000
        // gets height 1000*384/768 = 500.
        if (image.getWidth() > PAPER_DOTS) {
            int height = image.getHeight() * PAPER_DOTS / image.getWidth();
            // Math.max keeps very flat images printable: 2000×3 would compute 3*384/2000 = 0.
            image = Bitmap.createScaledBitmap(image, PAPER_DOTS, Math.max(height, 1), true);
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write(new byte[]{0x1B, 0x40});
            out.write(toRaster(image));
            out.write(new byte[]{0x1B, 0x64, 0x04});
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write drops the link and, since a socket existed, posts 103.
            close();
        }
    }

    /**
     * One bit a dot, dark pixels set, rows padded to whole bytes.
     */
    static byte[] toRaster(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Rounds up to whole bytes: width 384 gives 48, width 10 gives 2 with the last 6 bits of
        // each row left zero.
        int bytesPerRow = (width + 7) / 8;
        byte[] data = new byte[8 + bytesPerRow * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        // Width in bytes, then height in dots, each low byte first: a height of 500 becomes 244
        // and 1.
        data[4] = (byte) (bytesPerRow % 256);
        data[5] = (byte) (bytesPerRow / 256);
        data[6] = (byte) (height % 256);
        data[7] = (byte) (height / 256);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = image.getPixel(x, y);
                // Integer luma with weights 30/59/11 out of 100; pure white gives 255 and stays
                // blank.
                int grey = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
                // A pixel that is at most half opaque never prints, whatever its colour.
                boolean dark = Color.alpha(pixel) > 127 && grey < 128;
                if (dark) {
                    // The leftmost dot is the high bit: x = 10 sets 0x80 >> 2 = 0x20 in the row's
                    // second byte.
                    data[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}

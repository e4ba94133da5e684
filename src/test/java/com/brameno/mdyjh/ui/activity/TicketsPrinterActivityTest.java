/*
 * Sets up a bonded Bluetooth device of the imaging major class and captures, on a daemon thread,
 * every byte the app writes to an RFCOMM socket. It then opens the tickets screen for code TK2024.
 * Once the connection label and ticket holder are shown, it taps print and waits for a complete
 * raster job. It checks the job's first and last bytes and that the print was saved for ticket T1.
 */
package com.brameno.mdyjh.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.widget.TextView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Set;
import java.util.UUID;

import apiserver.ApiServer;

/** A code's tickets are shown, the paired ticket printer is connected, and 打印 prints the ticket and records it. */
@RunWith(RobolectricTestRunner.class)
public class TicketsPrinterActivityTest {

    @Test
    public void theTicketIsPrintedOnThePairedPrinterAndRecorded() throws Exception {
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        Session.grantPermissions();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The device class is set by reading an int back from a parcel; setDataPosition(0) rewinds
        // it, otherwise the read would start past the written int.
        Parcel imaging = Parcel.obtain();
        imaging.writeInt(BluetoothClass.Device.Major.IMAGING);
        imaging.setDataPosition(0);
        shadowOf(printer).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(imaging));
        // Only this imaging device is returned as bonded.
        shadowOf(adapter).setBondedDevices(Set.of(printer));
        // the shadows hand every RFCOMM socket out as one; what the app writes to it is collected
        InputStream socket = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Copies whatever the app writes into sent until the stream ends or fails. The daemon flag
        // keeps this thread from holding the test JVM open.
        Thread drain = new Thread(() -> {
            try {
                socket.transferTo(sent);
            } catch (IOException e) {
                // the print thread has ended
            }
        });
        drain.setDaemon(true);
        drain.start();

        TicketsPrinterActivity screen = Robolectric.buildActivity(TicketsPrinterActivity.class,
                TicketsPrinterActivity.newIntent(RuntimeEnvironment.getApplication(), "TK2024")).setup().get();
        TestApi.await(() -> "已连接".equals(((TextView) screen.findViewById(R.id.tv_connect)).getText().toString())
                && "王小明(13900000000)".equals(((TextView) screen.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("TK2024", TestApi.param(TestApi.requestTo(api, "GET /drama/listOrderticket"), "verify_code"));

        screen.findViewById(R.id.tv_printer).performClick();
        // ESC @, the ticket as a GS v 0 raster (8-byte head, then bytes a row times rows), ESC d 4
        TestApi.await(() -> {
            byte[] b = sent.toByteArray();
            // Total size is 2 bytes of ESC @, an 8-byte raster head, width times height, then 3
            // bytes of ESC d 4, so 13 + w*h. Width is little-endian at bytes 6 and 7, height at 8
            // and 9; for example, 48 by 200 gives 9613. The length > 10 guard makes those indices
            // readable.
            return b.length > 10 && b.length == 13 + ((b[6] & 0xff) | (b[7] & 0xff) << 8) * ((b[8] & 0xff) | (b[9] & 0xff) << 8);
        });
        byte[] bytes = sent.toByteArray();
        assertTrue(bytes.length > 13);
        // ESC @, then GS v 0 with mode byte 0.
        assertArrayEquals(new byte[]{0x1B, 0x40, 0x1D, 0x76, 0x30, 0}, Arrays.copyOf(bytes, 6));
        // The job must end with ESC d 4, which feeds four lines.
        assertArrayEquals(new byte[]{0x1B, 0x64, 0x04}, Arrays.copyOfRange(bytes, bytes.length - 3, bytes.length));
        // The print record is saved separately from the printing, so it is awaited on its own.
        TestApi.await(() -> TestApi.requestTo(api, "POST /drama/savePrintTicket") != null);
        assertEquals("T1", TestApi.param(TestApi.requestTo(api, "POST /drama/savePrintTicket"), "ticket_id"));
    }
}

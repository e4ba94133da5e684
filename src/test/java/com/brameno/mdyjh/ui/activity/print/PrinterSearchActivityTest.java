/*
 * Covers printer search and connection over BLE, with Robolectric's Bluetooth adapter and GPS
 * provider turned on in setUp. The first test runs from the home's connect button through a faked
 * scan result, the server request for the chosen address and the result handed back to the home.
 * It ends with TestPrinter answering the link and the mine tab showing the printer connected. The
 * others check three things: a new search drops the earlier scan and frees QuinApi's executor,
 * interrupting the discovery thread still calls onFinished and stops the scan, and the report list
 * with both location providers off shows a ShowTextDialog.
 */
package com.brameno.mdyjh.ui.activity.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.testing.TestPrinter;
import com.brameno.mdyjh.ui.view.dialog.ShowTextDialog;
import com.landarix.printkit.QuinApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import apiserver.ApiServer;

/**
 * The home's connect button opens the search, which lists the label printer it finds over
 * BLE; the chosen printer, genuine by the server, is connected through the printer library (its
 * GATT link played by Robolectric's Bluetooth shadows), and the mine tab shows it connected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = app.printer.ShadowXNvUtil.class, instrumentedPackages = "com.landarix.printkit.util")
public class PrinterSearchActivityTest {

    /**
     * The address the fake printer is found at; the list row, the device count request and the
     * connection all use it.
     */
    private static final String MAC = "00:11:22:33:44:A1";

    private ApiServer api;
    private TestPrinter printer;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
        Session.grantPermissions();
        // The adapter is switched on and GPS enabled so a search can start scanning; the last test
        // turns location off again to reach the other path.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // Cancelling discovery after each test keeps a scan or its worker from running into the
        // next test.
        QuinApi.cancelDisovery();
        if (printer != null) {
            printer.disconnect();
        }
    }

    @Test
    public void theFoundPrinterIsCheckedConnectedAndShown() throws Exception {
        PrinterHomeActivity home = Robolectric.buildActivity(PrinterHomeActivity.class,
                PrinterHomeActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.findViewById(R.id.tv_connect).performClick();
        Intent searchIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(PrinterSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        PrinterSearchActivity search = Robolectric.buildActivity(PrinterSearchActivity.class, searchIntent).setup().get();

        // the printer answers the scan
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The scan is registered asynchronously, so its callback is awaited before the first
        // registered one is taken.
        TestApi.await(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("M02S");
        // The same device is reported twice with different signal strengths, and the list must
        // still show it once.
        scan.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0));
        scan.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -48, 0));
        RecyclerView list = search.findViewById(R.id.recycler_view);
        TestApi.await(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_address) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(MAC, ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_address)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the row finishes the search with RESULT_OK and the device name, and a device
        // count request carrying the address is recorded.
        TestApi.await(search::isFinishing);
        assertEquals(MAC, TestApi.param(TestApi.requestTo(api, "GET /print/getPrintDeviceCount"), "print_mac"));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent chosen = shadowOf(search).getResultIntent();
        assertEquals("M02S", chosen.getStringExtra("name"));

        // the home connects it
        shadowOf(home).receiveResult(searchIntent, Activity.RESULT_OK, chosen);
        printer = TestPrinter.answer(device);
        home.findViewById(R.id.tv_mine).performClick();
        TextView state = home.findViewById(R.id.tv_mine_connect);
        // The mine tab shows 已连接 once the link is up, and QuinApi then reports the connection and
        // the printer's firmware version.
        TestApi.await(() -> "已连接".contentEquals(state.getText()));
        assertTrue(QuinApi.isConnected());
        assertTrue(state.isSelected());
        assertEquals("1.2.3", QuinApi.getPrinter().getPrinterInfo().getFirmwareVersion());
    }

    @Test
    public void searchingAgainEndsTheEarlierSearch() throws Exception {
        PrinterSearchActivity search = Robolectric.buildActivity(PrinterSearchActivity.class,
                PrinterSearchActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        TestApi.await(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        ScanCallback first = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();

        // Searching again must unregister the first scan callback and register a new one.
        search.findViewById(R.id.iv_search).performClick();
        TestApi.await(() -> {
            Set<ScanCallback> scans = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks();
            return !scans.isEmpty() && !scans.contains(first);
        });
        // the earlier search lets go of its worker rather than running on to its timeout
        QuinApi.executor.submit(() -> { }).get(3, TimeUnit.SECONDS);
    }

    @Test
    public void anInterruptedSearchFinishesAndStopsItsScan() {
        // Set by onFinished, which must run even when the search ends by interrupt.
        AtomicBoolean finished = new AtomicBoolean();
        QuinApi.startDiscovery(new QuinApi.PrinterDiscoveryListener() {
            @Override public void onStart() { }
            @Override public void onFound(BluetoothDevice device, int rssi, String model) { }
            @Override public void onFinished() { finished.set(true); }
        });
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        TestApi.await(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        // The discovery worker runs on a thread named QuinApi, and interrupting it must end the
        // search and remove its scan callback.
        Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("QuinApi")).forEach(Thread::interrupt);
        TestApi.await(() -> finished.get() && shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void theReportListWithLocationOffAsksToOpenLocation() {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both GPS and network providers are turned off, and the report list is passed in
        // directly, so no request is needed to reach the dialog.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        PrinterReportActivity report = Robolectric.buildActivity(PrinterReportActivity.class,
                PrinterReportActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        report.onGetPrinterReportList(new ArrayList<>());
        TestApi.await(() -> ShadowDialog.getLatestDialog() instanceof ShowTextDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Lists nearby Bluetooth printers found through QuinApi discovery. The printer the user picks is
 * checked with the server and returned to the calling screen as name and mac extras. Discovery
 * needs location services on; otherwise a dialog sends the user to the system settings, and the
 * search restarts on return. The start_search flag links onStartSearch, onStopSearch and the
 * discovery listener. Discovery is cancelled only while it runs: before a new search, on a device
 * tap, and in onStop.
 */
package com.brameno.mdyjh.ui.activity.print;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseCallBack;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.print.PrinterDeviceCheck;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.ui.adapter.print.PrinterDeviceAdapter;
import com.brameno.mdyjh.ui.view.dialog.ShowTextDialog;
import com.brameno.mdyjh.ui.view.dialog.ShowTipsDialog;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.PrinterInfo;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrinterSearchActivity extends BaseSlideActivity implements View.OnClickListener {
    /**
     * Request code for the location settings screen; its result restarts the search.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 1001;

    private PrinterDeviceAdapter mAdapter;
    /**
     * Backing list handed to the adapter; it is also read for duplicate checks and name lookups.
     */
    private List<PrinterDeviceAdapter.BluetoothDevice> mDevices = new ArrayList<>();
    private RecyclerView recycler_view;
    /**
     * True from the start of discovery until it finishes or is cancelled.
     */
    private boolean start_search = false;

    private ShowTipsDialog mCheckDialog = null;

    public static Intent newIntent(Context context) {
        return new Intent(context, PrinterSearchActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_printer_search);
        TAG = "打印机搜索";
    }

    @Override
    protected void bindViews() {
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PrinterDeviceAdapter(this, mDevices);
        recycler_view.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.layout_printer_empty, (ViewGroup) recycler_view.getParent());
        // Warning dialog shown when the server rejects the tapped device.
        mCheckDialog = new ShowTipsDialog(mContext, "该打印机为非正品，为了您的安全请购买正品星猫口袋打印机");
    }

    @Override
    protected void processLogic() {
        onStartSearch();
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_search).setOnClickListener(this);
        // Tapping a device ends the current search and checks it with the server.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            onStopSearch();
            checkPrinterDevice(mDevices.get(position).getAddress());
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                onStartSearch();
                break;
        }
        UserUtils.disableView(v);
    }

    /**
     * 判断GPS开启状态
     */
    private void onStartSearch() {
        if (SystemUtils.isOpenGPS(this)) {
            // Any running search is cancelled and the list emptied first, so results from the old
            // run do not mix in.
            onStopSearch();
            start_search = true;
            mDevices.clear();
            mAdapter.notifyDataSetChanged();
            QuinApi.startDiscovery(mDiscoveryListener);
        } else {
            onShowGPSDialog();
        }
    }

    private void onStopSearch() {
        if (start_search) {
            start_search = false;
            QuinApi.cancelDisovery();
        }
    }

    /**
     * Found printers are listed once each; the one the SDK holds connected is marked.
     */
    private final QuinApi.PrinterDiscoveryListener mDiscoveryListener = new QuinApi.PrinterDiscoveryListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFound(android.bluetooth.BluetoothDevice device, int rssi, String model) {
            String address = device.getAddress();
            // The connection state is read on the callback thread before posting. A device whose
            // mac equals the connected printer's mac is marked as connected.
            PrinterInfo info = QuinApi.isConnected() ? QuinApi.getPrinter().getPrinterInfo() : null;
            boolean connected = info != null && address.equals(info.getMac());
            runOnUiThread(() -> {
                // Runs on the UI thread; a mac already in the list is ignored, so each printer
                // appears once however often it is reported.
                for (PrinterDeviceAdapter.BluetoothDevice item : mDevices) {
                    if (item.getAddress().equals(address)) {
                        return;
                    }
                }
                mAdapter.addData(new PrinterDeviceAdapter.BluetoothDevice(model, address, connected));
            });
        }

        @Override
        public void onFinished() {
            // Clearing the flag when discovery ends keeps onStopSearch from cancelling a search
            // that is no longer running.
            runOnUiThread(() -> start_search = false);
        }
    };

    /**
     * Only a printer the server knows as genuine is handed back (name and mac) to the screen that
     * asked for it.
     */
    private void checkPrinterDevice(String mac) {
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        // The sign is an MD5 of the same values sent, joined in argument order.
        String sign = MD5Utils.md5(mac + "YOUR_APP_ID" + timestamp + "1" + version + sysVersion);
        AppClient.getApiService().onCheckPrinterDevice(mac, "YOUR_APP_ID", timestamp, "1", version, sysVersion, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<PrinterDeviceCheck>>() {
                    @Override
                    public void onNext(ResultResponse<PrinterDeviceCheck> response) {
                        // The device is accepted only when code is 200, data is present and
                        // is_auth is 1.
                        if (response.code == 200 && response.data != null && response.data.is_auth == 1) {
                            String name = "";
                            // The name is empty if the mac is no longer listed; if the mac appears
                            // more than once, the last match wins.
                            for (PrinterDeviceAdapter.BluetoothDevice item : mDevices) {
                                if (item.getAddress().equals(mac)) {
                                    name = item.getName();
                                }
                            }
                            Intent intent = new Intent();
                            intent.putExtra("name", name);
                            intent.putExtra("mac", mac);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // On rejection the screen stays open so another device can be tried.
                            mCheckDialog.show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            // Runs whatever the settings result is, so onStartSearch checks GPS again and may show
            // the dialog anew.
            onStartSearch();
        }
    }

    private void onShowGPSDialog() {
        ShowTextDialog dialog = ShowTextDialog.newInstance(this, "连接打印机需要开启定位服务");
        dialog.setListener(() -> startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_LOCATION_SETTINGS));
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Discovery is stopped whenever the screen is no longer visible.
        onStopSearch();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

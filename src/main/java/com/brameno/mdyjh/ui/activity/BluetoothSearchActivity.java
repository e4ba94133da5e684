/*
 * Scans for nearby Bluetooth devices and returns the one the user taps to the calling activity.
 * Each search clears the list. If the adapter is off, it asks the system to enable it, and a
 * RESULT_OK from that prompt starts discovery. Otherwise discovery starts at once. A receiver that
 * is registered in onResume and unregistered in onStop shows a progress dialog when the scan
 * starts, adds each named device, and hides the dialog when the scan ends. Tapping a row cancels
 * the scan. If the row is not marked connected, it sets RESULT_OK with "name" and "mac" extras
 * before finishing.
 */
package com.brameno.mdyjh.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.model.BluetoothInfo;
import com.brameno.mdyjh.ui.adapter.BluetoothDeviceAdapter;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class BluetoothSearchActivity extends BaseSlideActivity implements View.OnClickListener{

    /**
     * Request code that links the enable-Bluetooth prompt to its branch in onActivityResult.
     */
    private static final int REQ_ENABLE_BT = 1010;
    private RecyclerView recycler_view;
    private BluetoothDeviceAdapter mAdapter;
    private BluetoothAdapter mBtAdapter;
    private ProcessDialog loadingDialog = null;
    /**
     * Tracks whether mReceiver is registered. onResume can run again without an onStop in between,
     * and registering twice or unregistering an unregistered receiver must be avoided.
     */
    private boolean mReceiverRegistered = false;

    private List<BluetoothInfo> mData = new ArrayList<>();

    public static Intent newIntent(Context context){
        Intent intent = new Intent(context, BluetoothSearchActivity.class);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_bluetooth_search);
        TAG = "蓝牙搜索";
    }

    @Override
    protected void bindViews() {
        recycler_view = (RecyclerView) get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new BluetoothDeviceAdapter(this, mData);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        onSearchBT();
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_search).setOnClickListener(this);
        // The clicked position is used as an index into mData to read the device's name, address
        // and is_connect flag.
        mAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int i) -> {
            connectBlueToothDevice(mData.get(i).name, mData.get(i).address, mData.get(i).is_connect);
        });
    }

    /**
     * Discovery is cancelled before finishing so the scan does not keep running after the screen
     * closes. When is_connect is true no result is set, so the caller receives Android's default
     * RESULT_CANCELED with no data.
     */
    private void connectBlueToothDevice(String name, String address, boolean is_connect) {
        if(mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        if (!is_connect){
            Intent intent = new Intent();
            intent.putExtra("name", name);
            intent.putExtra("mac", address);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search: // 搜索
                onSearchBT();
                break;
        }
        UserUtils.disableView(v);
    }

    /**
     * Clears the list before each scan so devices from an earlier search do not stay listed. The
     * system adapter is fetched lazily on the first search.
     */
    private void onSearchBT() {
        mData.clear();
        mAdapter.setNewData(mData);
        if(mBtAdapter == null){
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if(!mBtAdapter.isEnabled()){
            // Opens the system enable prompt. Discovery for this path starts only when
            // onActivityResult sees RESULT_OK for REQ_ENABLE_BT.
            Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBT, REQ_ENABLE_BT);
        }else{
            startDiscovery();
        }
    }

    /**
     * Cancels any scan already in progress before starting a new one, so a repeated search begins
     * a fresh discovery.
     */
    private void startDiscovery(){
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        mBtAdapter.startDiscovery();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user declines the enable prompt, the result is not RESULT_OK, so no scan starts
        // and the list stays empty.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode){
            case REQ_ENABLE_BT:{
                if (mAdapter != null) {
                    startDiscovery();
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        // One filter covers the scan start, each found device and the scan end, which together
        // drive the dialog and the list.
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intent.addAction(BluetoothDevice.ACTION_FOUND);
        intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        if (!mReceiverRegistered) {
            registerReceiver(mReceiver, intent);
            mReceiverRegistered = true;
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Leaving the screen stops the scan and hides the dialog. The receiver is then
        // unregistered, so no discovery broadcasts reach it after onStop.
        if (mBtAdapter != null && mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        dismissProgressDialog();
        if (mReceiverRegistered) {
            unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
        super.onStop();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                showProgressDialog();
            }
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Devices that report no name are skipped, so unnamed devices never appear in the
                // list.
                if(!TextUtils.isEmpty(device.getName())) {
                    BluetoothInfo info = new BluetoothInfo();
                    info.name = device.getName();
                    info.address = device.getAddress();
                    info.re_pair = device.getBondState();
                    // Duplicate checks use mData.contains, so what counts as the same device
                    // depends on BluetoothInfo's equality.
                    if (!mData.contains(info) && mAdapter != null) {
                        mAdapter.addData(info);
                    }
                }
            }
            if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                dismissProgressDialog();
            }
        }
    };

    private void showProgressDialog() {
        // The dialog is created on the first scan start and reused for later scans.
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(mContext, "扫描设备中", true);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}

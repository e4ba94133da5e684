/*
 * Lets the user record voice clips that come back with recognized text, lists them in a chat-like
 * column, and uploads each through the presenter. Older history arrives page by page when the user
 * pulls down at the top, and is inserted above the existing items. Each row can be played, sent to
 * the rich-text print screen, saved to local storage, or deleted by long press. A Bluetooth
 * printer is picked on a search screen and connected through QuinApi. mData is shared with the
 * adapter, pager_number tracks the next history page, and mPendingUploads ties each upload
 * response back to its row.
 */
package com.brameno.mdyjh.ui.activity.print;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.audio.AudioRecordButton;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.BluetoothInfo;
import com.brameno.mdyjh.model.print.PrinterAudio;
import com.brameno.mdyjh.presenter.print.PrinterAudioPresenter;
import com.brameno.mdyjh.ui.adapter.print.PrinterAudioAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshLoadMoreHeader;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.ui.view.dialog.DeleteAudioDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.ToastUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.print.IPrinterAudioView;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.Printer;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;

public class PrinterAudioActivity extends BaseMvpActivity<PrinterAudioPresenter> implements
        IPrinterAudioView, EasyPermissions.PermissionCallbacks, View.OnClickListener {

    private static final int REQ_CONNECT = 5001;
    private static final int REQ_EDIT = 5002;
    private static final int RC_LOCATION_PERM = 5003;
    public static final int RC_AUDIO_PERM = 5004;

    /**
     * Filled from the printer search screen's result before connecting.
     */
    private BluetoothInfo mBluetoothInfo = new BluetoothInfo();
    private PrinterAudioAdapter mAdapter;
    private AudioRecordButton btn_record;
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    /**
     * This same list is handed to the adapter. The item listeners and callbacks index it by
     * adapter position.
     */
    private List<PrinterAudio> mData = new ArrayList<>();
    /**
     * Next history page to request, starting at 1. It becomes -1 once a short page shows there is
     * no more history.
     */
    private int pager_number = 1;
    /**
     * Recordings whose upload is pending, keyed by the number passed to onUpdateAudio.
     */
    private SparseArray<PrinterAudio> mPendingUploads = new SparseArray<>();
    /**
     * Grows by one per upload, so every key is unique for the life of the activity.
     */
    private int mUploadKey = 0;
    private ProcessDialog loadingDialog = null;
    public static Intent newIntent(Context context){
        return new Intent(context, PrinterAudioActivity.class);
    }

    @Override
    protected PrinterAudioPresenter createPresenter() {
        return new PrinterAudioPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_printer_audio);
    }

    @Override
    protected void bindViews() {
        // The label reads connected only when a printer exists and reports a connection.
        if(QuinApi.getPrinter() != null) {
            if(QuinApi.isConnected()) {
                setViewText(R.id.tv_connect, "已连接");
            }else{
                setViewText(R.id.tv_connect, "未连接");
            }
        }else{
            setViewText(R.id.tv_connect, "未连接");
        }
        btn_record = get(R.id.btn_record);
        btn_record.setMaxRecordTime(60);
        xRefreshView = findViewById(R.id.xv_fresh);
        xRefreshView.setCustomHeaderView(new XRefreshLoadMoreHeader(this));
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        // Pull-down loads older history. Pull-up loading stays off because new items come only
        // from recording.
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.setPullLoadEnable(false);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new PrinterAudioAdapter(this, recyclerView, mData);
        mAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        if(mvpPresenter != null){
            // Loads page 1 of history on start.
            mvpPresenter.onGetHistoryMsg(pager_number);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_connect).setOnClickListener(this);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {

                // -1 means the last page was already received, so a further pull just turns
                // pull-to-refresh off.
                if(pager_number != -1){
                    if(mvpPresenter != null){
                        mvpPresenter.onGetHistoryMsg(pager_number);
                    }
                }else{
                    xRefreshView.setPullRefreshEnable(false);
                }
            }
        });

        btn_record.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String result, String filePath) {
                // Both the recognized text and the file path must be non-empty. Otherwise only a
                // toast appears and nothing is kept.
                if(!TextUtils.isEmpty(result) && !TextUtils.isEmpty(filePath)){
                    PrinterAudio audio = new PrinterAudio();
                    // The row starts with local values: the current time in milliseconds and the
                    // local file path. The upload response is later copied into this same object.
                    audio.created_at = System.currentTimeMillis();
                    audio.voice_url = filePath;
                    audio.voice_content = result;
                    audio.voice_duration = FileUtils.getLocalVideoDuration(filePath);
                    mAdapter.addData(audio);
                    smoothScrollToBottom();

                    if(mvpPresenter != null){
                        // The item is remembered under a key that does not shift with the list.
                        // The response comes back through onUpdateAudioResultResp with that key.
                        int key = mUploadKey++;
                        mPendingUploads.put(key, audio);
                        mvpPresenter.onUpdateAudio(key, audio);
                    }
                }else{
                    showToast("未识别出任何内容");
                }
            }

            @Override
            public void onPermissionFailed() {
                onAudioPermission();
            }
        });

        // i is the adapter position, used directly as an index into mData.
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            switch (view.getId()){
                case R.id.iv_player:
                    onPlayAudio(i);
                    break;
                case R.id.tv_printer:
                    onPrinterText(i);
                    break;
                case R.id.tv_edit:
                    onEditText(i);
                    break;
            }
        });

        mAdapter.setOnItemLongClickListener((adapter, view, i) -> {
            DeleteAudioDialog deleteDialog = DeleteAudioDialog.newInstance(mContext);
            // On confirm, the server delete is requested by the item's id and the row is removed
            // locally at once, without waiting for the server result.
            deleteDialog.setListener(() -> {
                if(mvpPresenter != null){
                    mvpPresenter.onDeleteAudioPrinter(mData.get(i).id);
                }
                mAdapter.remove(i);
            });
            deleteDialog.show();
            return false;
        });
    }

    /**
     * Despite its name, this downloads the clip at voice_url and saves it under "/mdyjh/" as
     * audio_<timestamp>.wav, then toasts the saved path. A download error only closes the progress
     * dialog.
     */
    private void onEditText(final int position) {
        showProgressDialog("正在保存");
        FileUtils.downloadFile(mData.get(position).voice_url,
                new Subscriber<InputStream>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(InputStream inputStream) {
                        String name = "audio_" + SystemUtils.getTimestamp() + ".wav";
                        File file = FileUtils.saveFile("/mdyjh/" + name, inputStream);
                        dismissProgressDialog();
                        showToast("已保存到" + file.getAbsolutePath());
                    }
                });
    }

    private void onPrinterText(int position) {
        startActivity(PrinterRichTextActivity.newIntent(this, 1, mData.get(position).voice_content));
    }

    private void onPlayAudio(int position) {
        if(mAdapter != null){
            mAdapter.onPlayAudio(position);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_connect:
                onSearchPrinter();
                break;
        }
        UserUtils.disableView(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_CONNECT){
            if(resultCode == RESULT_OK){
                // The search screen returns the printer's name and MAC address. The connection
                // outcome arrives through mConnectListener.
                mBluetoothInfo.name = data.getExtras().getString("name");
                mBluetoothInfo.address = data.getExtras().getString("mac");
                showProgressDialog("正在连接");
                QuinApi.connect(mBluetoothInfo.address, mConnectListener);
            }
        }else if(requestCode == REQ_EDIT){
            if(resultCode == RESULT_OK){
                String result = data.getExtras().getString("text");
                int position = data.getExtras().getInt("position");
                // Only changed text is written back. The row is refreshed and the new text is sent
                // to the server with the item's id.
                if(!result.equals(mData.get(position).voice_content)){
                    mData.get(position).voice_content = result;
                    mAdapter.notifyItemChanged(position);

                    if(mvpPresenter != null){
                        mvpPresenter.onEditAudioResult(mData.get(position).id, mData.get(position).voice_content);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Player and recorder resources are released before the base class tears down.
        if(mAdapter != null){
            mAdapter.release();
        }
        if(btn_record != null){
            btn_record.release();
        }
        super.onDestroy();
    }

    @Override
    public void onGetHistoryMsgResp(List<PrinterAudio> dataList) {
        // The refresh indicator is stopped even when the page is empty, and an empty page changes
        // nothing else.
        stopRefresh(true);
        if(dataList != null && dataList.size() != 0){
            for (int i = 0; i < dataList.size(); i++) {
                // Each item is inserted at index 0, so the page order is reversed above the
                // existing rows. A page [a, b, c] ends up as c, b, a, then the older contents.
                mAdapter.addData(0, dataList.get(i));
            }
            // Only the first page scrolls to the newest row at the bottom. Later pages keep the
            // user's place.
            if(pager_number == 1) {
                scrollToBottom();
            }
            // A full page of 10 means more may follow. For example, 7 items mark the end, set
            // pager_number to -1 and disable pull-down.
            if(dataList.size() == 10){
                pager_number ++;
            }else{
                pager_number = -1;
                xRefreshView.setPullRefreshEnable(false);
            }
        }
    }

    @Override
    public void onError() {
        stopRefresh(false);
    }

    private void stopRefresh(final boolean isSuccess) {
        // Posting runs the stop on the main thread after pending view work.
        xRefreshView.post(new Runnable() {
            @Override
            public void run() {
                xRefreshView.stopRefresh(isSuccess);
            }
        });
    }

    private void scrollToBottom(){
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // This is called only after rows were added, so the last index is at least 0.
                recyclerView.scrollToPosition(mData.size() - 1);
            }
        });
    }

    private void smoothScrollToBottom(){
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(mData.size() - 1);
            }
        });
    }

    @Override
    protected void onPause() {
        if(mAdapter != null){
            // Playback stops whenever the screen leaves the foreground.
            mAdapter.stop();
        }
        super.onPause();
    }

    @Override
    public void onUpdateAudioResultResp(int position, PrinterAudio data) {
        // Items may have been deleted while the upload was pending. Items no longer in the list
        // are ignored.
        PrinterAudio audio = mPendingUploads.get(position);
        mPendingUploads.remove(position);
        if(audio == null){
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            // Identity comparison finds the exact object even after positions shift. If the row
            // was deleted, no match is found and the response is dropped.
            if(mData.get(i) == audio){
                audio.copy(data);
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Each callback switches to the UI thread before touching views or the dialog.
     */
    private Printer.ConnectStateChangeListener mConnectListener = new Printer.ConnectStateChangeListener() {
        @Override
        public void onConnected() {
            runOnUiThread(() -> {
                setViewText(R.id.tv_connect, "已连接");
                ToastUtils.showToast("打印机已连接");
                dismissProgressDialog();
            });
        }

        @Override
        public void onDisconnected() {
            runOnUiThread(() -> {
                setViewText(R.id.tv_connect, "未连接");
                ToastUtils.showToast("打印机断开连接");
                dismissProgressDialog();
            });
        }

        @Override
        public void onConnectFailed() {
            runOnUiThread(() -> {
                ToastUtils.showToast("打印机连接失败");
                dismissProgressDialog();
            });
        }
    };

    private void showProgressDialog(String text) {
        // The dialog is built once with the first text. Later calls only change its text.
        if(loadingDialog == null){
            loadingDialog = new ProcessDialog(mContext, text,false);
        }
        loadingDialog.setText(text);
        loadingDialog.show();
        // For the printing message, the dialog closes itself after 5000 ms.
        if(text.equals("正在打印")){
            new Handler().postDelayed(() -> dismissProgressDialog(), 5000);
        }
    }

    private void dismissProgressDialog() {
        // isShowing prevents dismissing a dialog that is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions lets it call the callbacks and re-run the matching
        // @AfterPermissionGranted method once permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @AfterPermissionGranted(RC_LOCATION_PERM)
    public void onSearchPrinter(){
        // Both location permissions are needed before the search screen opens. After the user
        // grants them, the annotation calls this method again.
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)){
            startActivityForResult(PrinterSearchActivity.newIntent(mContext), REQ_CONNECT);
        }else{
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_location),
                    RC_LOCATION_PERM,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @AfterPermissionGranted(RC_AUDIO_PERM)
    public void onAudioPermission(){
        // The permissions are only requested when missing. If they are already granted, nothing
        // happens.
        if(!EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO)){
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_audio),
                    RC_AUDIO_PERM,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO);
        }
    }

    @Override
    public void onIdentifyError() {

    }
}

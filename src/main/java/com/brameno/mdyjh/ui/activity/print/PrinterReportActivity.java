/*
 * Shows the list of reported printers fetched by the presenter and lets the user submit a report.
 * After the list loads, the count label is set, and an Rx round trip from a new thread back to the
 * main thread calls onStartSearch. That method checks location services and either sets
 * start_search or offers a dialog that opens the system location settings; returning from those
 * settings runs the check again. Tapping report shows a progress dialog, clears start_search and
 * sends a JSON-encoded string list to the presenter; the response dismisses the dialog, reloads
 * the list and shows the reported count.
 */
package com.brameno.mdyjh.ui.activity.print;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.print.PrinterReport;
import com.brameno.mdyjh.model.print.PrinterReportResp;
import com.brameno.mdyjh.presenter.print.PrinterReportPresenter;
import com.brameno.mdyjh.ui.adapter.print.PrinterReportAdapter;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.ui.view.dialog.ShowTextDialog;
import com.brameno.mdyjh.ui.view.dialog.ShowTipsDialog;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.print.IPrinterReportView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
* 打印机上报
* */
public class PrinterReportActivity extends BaseMvpActivity<PrinterReportPresenter> implements IPrinterReportView, View.OnClickListener{
    /**
     * Request code for the location settings screen; any return under it runs onStartSearch again
     * whatever the result code.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 1011;
    private RecyclerView recycler_view;
    private PrinterReportAdapter mAdapter;
    private ProcessDialog loadingDialog = null;
    /**
     * True between onStartSearch succeeding and the next onStopSearch, which onReport and onStop
     * both call.
     */
    private boolean start_search = false;
    private List<PrinterReport> mReportData = new ArrayList<>();

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_printer_report);
        TAG = "打印机上报";
    }

    public static Intent newIntent(final Context context) {
        return new Intent(context, PrinterReportActivity.class);
    }

    @Override
    protected PrinterReportPresenter createPresenter() {
        return new PrinterReportPresenter(this);
    }

    @Override
    protected void bindViews() {
        recycler_view = (RecyclerView) get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void processLogic() {
        if (mvpPresenter != null) mvpPresenter.onGetPrinterReportList();
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_search).setOnClickListener(this);
        get(R.id.tv_report).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_search) {
            onStartSearch();
        } else if (id == R.id.tv_report) {
            onReport();
        }
        UserUtils.disableView(v);
    }

    private void onReport(){
        showProgressDialog("正在上报,请稍后...");
        onStopSearch();
        List<String> mAssets = new ArrayList<>();
        // Gson encodes the list as a JSON array string, which is the form the presenter's report
        // call takes.
        String jsonData = new Gson().toJson(mAssets);
        if (mvpPresenter != null) mvpPresenter.onPrinterReport(jsonData);
    }

    private void onStartSearch(){
        if (SystemUtils.isOpenGPS(this)) { //打开了定位
            onStopSearch();
            start_search = true;
        } else {
            onShowGPSDialog();
        }
    }

    private void onStopSearch(){
        if (start_search){
            start_search = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored because onStartSearch reads the location state again itself.
        if(requestCode == REQUEST_CODE_LOCATION_SETTINGS){
            onStartSearch();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        onStopSearch();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(){
        dismissProgressDialog();
    }

    @Override
    public void onPrinterReportResp(PrinterReportResp data){
        dismissProgressDialog();
        // The list is refetched so the count label reflects the report just made.
        if (mvpPresenter != null) mvpPresenter.onGetPrinterReportList();
        int count = 0;
        // A null response is shown as 0 printers.
        if(data != null) count = data.count;
        String msg = "本次上报 " + count + " 台打印机";
        new ShowTipsDialog(this, msg).show();
    }

    private void showProgressDialog(final String msg){
        // One dialog is created on first use and then reused, with only its text changed.
        if(loadingDialog == null){
            loadingDialog = new ProcessDialog(mContext, msg, false);
        }else {
            loadingDialog.setText(msg);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog(){
       if(loadingDialog != null) loadingDialog.dismiss();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onGetPrinterReportList(List<PrinterReport> dataList){
        // A null list leaves the previous data and count on screen and skips the search start.
        if(dataList == null) return;
        mReportData = dataList;
        setViewText(R.id.tv_report_count, String.valueOf(dataList.size()));
        //将耗时任务切换到子线程，并切换回主线程
        Observable.unsafeCreate((Observable.OnSubscribe<Integer>) subscriber -> {
            // Emits a single null value and completes; onNext ignores the value, so the only
            // effect is the completion callback.
            subscriber.onNext(null);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Integer>() {
            @Override
            public void onError(Throwable e) {
                // Errors are only printed, and in that case no search is started.
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {
                // On the main thread, as the location dialog needs.
                onStartSearch();
            }

            @Override
            public void onNext(Integer o) {
            }
        });
    }


    private void onShowGPSDialog(){
        ShowTextDialog dialog = ShowTextDialog.newInstance(this,
                "连接打印机需要开启定位服务");
        // Confirming opens the system location settings for a result, which comes back to
        // onActivityResult under REQUEST_CODE_LOCATION_SETTINGS.
        dialog.setListener(() -> startActivityForResult(new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_LOCATION_SETTINGS));
        dialog.show();
    }
}

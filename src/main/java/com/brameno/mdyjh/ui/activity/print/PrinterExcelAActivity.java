/*
 * A two-column key/value sheet editor that can print or save a rendered image of its layout. Rows
 * arrive from the presenter either through table_id, handled in onGetPrinterExcelInfoResp, or
 * through a saved or history id, handled in onGetPrinterTemplateResp. In both cases initData pairs
 * the flat content list into rows. Tapping the header title or a row cell records the target in
 * set_position and opens a PrinterExcelPopup, which writes its text back to that target. Printing
 * and saving both capture fl_printer as a bitmap, save it with PixelShot and hand the path to the
 * presenter. onPrinterImageResp then sends the serialized rows to onSavePrinter. IsSaveShow
 * decides whether leaving asks to save first.
 */
package com.brameno.mdyjh.ui.activity.print;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.print.PrinterExcel;
import com.brameno.mdyjh.model.print.PrinterExcelA;
import com.brameno.mdyjh.model.print.PrinterExcelInfo;
import com.brameno.mdyjh.model.print.PrinterExcelList;
import com.brameno.mdyjh.model.print.PrinterSave;
import com.brameno.mdyjh.model.print.PrinterTemplate;
import com.brameno.mdyjh.presenter.print.PrinterExcelPresenter;
import com.brameno.mdyjh.ui.adapter.print.PrinterExcelAAdapter;
import com.brameno.mdyjh.ui.view.PrinterExcelPopup;
import com.brameno.mdyjh.ui.view.dialog.PrinterEditDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.PixelShot;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.print.IPrinterExcelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.brameno.mdyjh.model.event.BluetoothStateEvent;
import com.landarix.printkit.QuinApi;
import com.brameno.mdyjh.printer.PrinterConnectListener;

import pub.devrel.easypermissions.EasyPermissions;

public class PrinterExcelAActivity extends BaseMvpSlideActivity<PrinterExcelPresenter> implements IPrinterExcelView, View.OnClickListener {
    private PrinterExcelAAdapter mAdapter;
    private View mHeaderView;
    private NestedScrollView scrollView;
    private PrinterExcelPopup mEditDialog;
    /**
     * table_id picks the load path in processLogic, with mSaveId and mHistoryId as the
     * alternatives when it is empty; printer_path is the last saved capture.
     */
    private String table_id, printer_path, mSaveId, mHistoryId;
    private RecyclerView recyclerView;
    private final int REQ_CONNECT = 6011;
    private PrinterEditDialog mExitDialog;
    /**
     * Starts empty so the save/history path can fill row_num, title and image_url from extras
     * before the template reply arrives; onGetPrinterExcelInfoResp replaces it entirely.
     */
    private PrinterExcelInfo mPrinterExcel = new PrinterExcelInfo();
    /**
     * The adapter holds this same list, so direct edits to an element need notifyItem, while rows
     * are added and removed through mAdapter.
     */
    private List<PrinterExcelA> mData = new ArrayList<>();
    private ProcessDialog loadingDialog = null;
    /**
     * A single Handler and Runnable pair lets showProgressDialog cancel a pending auto-dismiss
     * with removeCallbacks before it shows new text.
     */
    private final Handler mDismissHandler = new Handler();
    private final Runnable mPrintDismiss = this::dismissProgressDialog;
    /**
     * isExit is set when the exit dialog's OK starts a save, so the save callbacks finish the
     * activity afterwards; IsSaveShow true marks unsaved changes and makes leaving show the exit
     * dialog.
     */
    private boolean isExit = false, IsSaveShow = true;//保存成功后，不显示保存窗口
    /**
     * Index into mData of the selected row, or -1 when the header title is the edit target or
     * nothing is selected.
     */
    private int set_position = -1;

    public static Intent newIntent(Context context, String table_id) {
        Intent intent = new Intent(context, PrinterExcelAActivity.class);
        intent.putExtra("table_id", table_id);
        return intent;
    }

    /**
     * Opens a saved or history sheet; row count, title and cover image travel as extras because
     * the template reply carries only contents and ids.
     */
    public static Intent newIntent(Context context, String save_id, String history_id, int row_num, String title, String cover_image) {
        Intent intent = new Intent(context, PrinterExcelAActivity.class);
        intent.putExtra("save_id", save_id);
        intent.putExtra("history_id", history_id);
        intent.putExtra("row", row_num);
        intent.putExtra("title", title);
        intent.putExtra("cover_image", cover_image);
        return intent;
    }

    @Override
    protected PrinterExcelPresenter createPresenter() {
        return new PrinterExcelPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_printer_excel_a);
    }

    @Override
    protected void bindViews() {
        scrollView = get(R.id.scroll_view);
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PrinterExcelAAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);
        // setListener later reads tv_header_title from this header and attaches listeners to
        // mAdapter, so both must be built here first.
        mHeaderView = getLayoutInflater().inflate(R.layout.layout_adapter_excel_header, null, false);
        mAdapter.setHeaderView(mHeaderView);
        mExitDialog = PrinterEditDialog.newInstance(this);
        // OK starts a save and leaves afterwards through isExit; Cancel finishes without saving.
        mExitDialog.setListener(new PrinterEditDialog.onOK() {
            @Override
            public void onOK() {
                isExit = true;
                mExitDialog.dismiss();
                onPrinterSave();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    protected void processLogic() {
        table_id = getIntent().getStringExtra("table_id");
        // With no presenter, nothing loads and the save/history extras are not read either.
        if (mvpPresenter == null) {
            return;
        }
        if (!TextUtils.isEmpty(table_id)) {
            mvpPresenter.onGetPrinterExcelInfo(table_id);
        } else {
            mSaveId = getIntent().getStringExtra("save_id");
            // An already saved sheet opens with no pending changes, so leaving without edits does
            // not ask to save.
            IsSaveShow = TextUtils.isEmpty(mSaveId);//保存成功后，不显示保存窗口
            mHistoryId = getIntent().getStringExtra("history_id");
            mPrinterExcel.row_num = getIntent().getIntExtra("row", 0);
            mPrinterExcel.title = getIntent().getStringExtra("title");
            mPrinterExcel.image_url = getIntent().getStringExtra("cover_image");
            // save_id wins when both ids are given; both call the same presenter method, and the
            // "请稍等" dialog shown here is closed in onGetPrinterTemplateResp.
            if (!TextUtils.isEmpty(mSaveId)) {
                if (mvpPresenter != null) {
                    showProgressDialog("请稍等");
                    mvpPresenter.onGetPrinterHistoryTemplate(mSaveId);
                }
            } else {
                if (!TextUtils.isEmpty(mHistoryId)) {
                    if (mvpPresenter != null) {
                        showProgressDialog("请稍等");
                        mvpPresenter.onGetPrinterHistoryTemplate(mHistoryId);
                    }
                }
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        mHeaderView.findViewById(R.id.tv_header_title).setOnClickListener(this);
        get(R.id.iv_subtract).setOnClickListener(this);
        get(R.id.iv_plus).setOnClickListener(this);
        get(R.id.iv_printer).setOnClickListener(this);
        get(R.id.iv_save).setOnClickListener(this);
        get(R.id.iv_history).setOnClickListener(this);

        // When the tapped cell is not already selected, the handler clears the previous header or
        // row mark, records the new position and marks the key or the value. It then always opens
        // the popup. Example: row 0's key is marked and the user taps row 2's value; row 0 is
        // cleared, set_position becomes 2 and the popup opens with type 1.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (!view.isSelected()) {
                if (set_position == -1) {
                    mHeaderView.findViewById(R.id.tv_header_title).setSelected(false);
                } else if (set_position < mData.size()) {
                    mData.get(set_position).is_key_check = false;
                    mData.get(set_position).is_value_check = false;
                    mAdapter.notifyItem(set_position);
                }
                set_position = position;
                if (view.getId() == R.id.tv_key) {
                    mData.get(position).is_key_check = true;
                    mData.get(position).is_value_check = false;
                } else {
                    mData.get(position).is_value_check = true;
                    mData.get(position).is_key_check = false;
                }
                mAdapter.notifyItem(position);
            }
            // mEditDialog is assigned later in this same setListener call, before any tap can
            // arrive.
            if (mEditDialog != null) {
                String text;
                int type = 0;
                if (view.getId() == R.id.tv_key) {
                    text = mData.get(set_position).key;
                } else {
                    text = mData.get(set_position).value;
                    type = 1;
                }
                mEditDialog.setText(text, set_position, type);
                mEditDialog.showPopupWindow();
            }
        });
        mEditDialog = new PrinterExcelPopup(this);
        // Position -1 writes the header title; otherwise type 0 writes the row's key and type 1
        // its value. Any edit marks the sheet unsaved again.
        mEditDialog.setListener((text, position, type) -> {
            if (position == -1) {
                TextView title = mHeaderView.findViewById(R.id.tv_header_title);
                title.setText(text);
            } else {
                // The write is skipped when set_position is no longer inside mData.
                if (set_position < mData.size()) {
                    if (type == 0) {
                        mData.get(position).key = text;
                    } else {
                        mData.get(position).value = text;
                    }
                    mAdapter.notifyItem(position);
                }
            }
            IsSaveShow = true;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.tv_header_title:
                onSetTitle(v);
                break;
            case R.id.iv_subtract:
                onSubtract();
                break;
            case R.id.iv_plus:
                onPlusExcel();
                break;
            case R.id.iv_printer:
                onPrinter();
                break;
            case R.id.iv_save:
                startActivity(PrinterHistoryListActivity.newInstance(mContext, 2));
                break;
            case R.id.iv_history:
                startActivity(PrinterHistoryListActivity.newInstance(mContext, 1));
                break;
            default:
                break;
        }
        // Runs after every branch, including default.
        UserUtils.disableView(v);
    }

    /**
     * Appends an empty row and raises row_num separately from mData.size(); tv_num shows row_num.
     */
    private void onPlusExcel() {
        PrinterExcelA item = new PrinterExcelA();
        mAdapter.addData(item);
        // Posted so the scroll runs after the RecyclerView has laid out the new row.
        recyclerView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
        int row = mPrinterExcel.row_num + 1;
        mPrinterExcel.row_num = row;
        setViewText(R.id.tv_num, String.valueOf(row));
        IsSaveShow = true;
    }

    private void onSubtract() {
        // With no rows this returns early and leaves row_num unchanged.
        if (mData.size() == 0) {
            return;
        }
        // Removes the last row. Example: with 3 rows and row_num 3, index 2 goes and tv_num shows
        // 2.
        mAdapter.remove(mData.size() - 1);
        int row = mPrinterExcel.row_num - 1;
        mPrinterExcel.row_num = row;
        setViewText(R.id.tv_num, String.valueOf(row));
        IsSaveShow = true;
    }

    /**
     * Selecting the header clears any marked row and sets set_position to -1, which the popup
     * reports back so its text goes to the title.
     */
    private void onSetTitle(View v) {
        if (!v.isSelected()) {
            v.setSelected(true);
            if (set_position < mData.size() && set_position > -1) {
                mData.get(set_position).is_key_check = false;
                mData.get(set_position).is_value_check = false;
                mAdapter.notifyItem(set_position);
            }
            set_position = -1;
        }
        if (mEditDialog != null) {
            mEditDialog.setText(((TextView) v).getText().toString(), set_position, 0);
            mEditDialog.showPopupWindow();
        }
    }

    /**
     * Clears whichever mark is active; onPrinter calls it so the capture of fl_printer is taken
     * without a selection mark.
     */
    public void resetCheck() {
        if (set_position == -1) {
            mHeaderView.findViewById(R.id.tv_header_title).setSelected(false);
        } else if (set_position < mData.size()) {
            mData.get(set_position).is_key_check = false;
            mData.get(set_position).is_value_check = false;
            mAdapter.notifyItem(set_position);
        }
        set_position = -1;
    }

    public void onPrinter() {
        resetCheck();
        // Without storage permission, only a request is made; printing is not retried here.
        if (EasyPermissions.hasPermissions(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            printerBitmap(false, BitmapUtils.getViewBitmap(get(R.id.fl_printer)));
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage), 9, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * Checks both location permissions, then opens printer search with REQ_CONNECT; otherwise it
     * requests them with code 9.
     */
    private void onPermissionPrinter() {
        if (EasyPermissions.hasPermissions(mContext, "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION")) {
            startActivityForResult(PrinterSearchActivity.newIntent(mContext), REQ_CONNECT);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_location), 9,
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        }
    }

    private void onPrinterSave() {
        if (EasyPermissions.hasPermissions(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Bitmap bitmap = BitmapUtils.getViewBitmap(get(R.id.fl_printer));
            printerBitmap(true, bitmap);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage), 9, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * is_save picks the dialog text and is passed on to the presenter so the reply can tell the
     * print flow from the save flow.
     */
    private void printerBitmap(boolean is_save, Bitmap bitmap) {
        if (is_save) {
            showProgressDialog("正在保存");
        } else {
            showProgressDialog("正在打印");
        }
        PixelShot.of(this, bitmap)
                .setPath(FileUtils.getImageDir())
                .setRotate(0)
                .setResultListener(new PixelShot.PixelShotListener() {
                    @Override
                    public void onPixelShotSuccess(String[] paths) {
                        // The first saved path is the one sent on.
                        printer_path = paths[0];
                        if (mvpPresenter != null) {
                            mvpPresenter.onGetUpdateToken(is_save, printer_path);
                        }
                    }

                    @Override
                    public void onPixelShotFailed() {
                        dismissProgressDialog();
                    }
                })
                .save();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CONNECT && resultCode == RESULT_OK) {
            String mac = data.getExtras().getString("mac");
            showProgressDialog("正在连接");
            // The connect call runs on a new thread; the "正在连接" dialog closes when a
            // BluetoothStateEvent arrives.
            new Thread(() -> {
                QuinApi.connect(mac, new PrinterConnectListener());
            }).start();
        }
    }

    private void showProgressDialog(String text) {
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(mContext, text, false);
        }
        // Cancelling first keeps an earlier print timer from closing a dialog that now shows other
        // text, such as "正在保存"; only "正在打印" re-arms the 5000 ms timer.
        mDismissHandler.removeCallbacks(mPrintDismiss);
        loadingDialog.setText(text);
        loadingDialog.show();
        if (text.equals("正在打印")) {
            mDismissHandler.postDelayed(mPrintDismiss, 5000);
        }
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // finishActivity() either asks to save or finishes by itself
        finishActivity();
    }

    /**
     * With IsSaveShow false the activity finishes at once; otherwise the exit dialog decides.
     */
    private void finishActivity() {
        if (IsSaveShow) {
            if (mExitDialog != null) {
                mExitDialog.show();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onGetPrinterExcelListResp(List<PrinterExcelList> data) {
    }

    /**
     * Flattens rows back into the alternating key, value order that initData reads: rows (A,1) and
     * (B,2) become [A,1,B,2], each with type 1 and no id.
     */
    private List<PrinterTemplate> templateData() {
        List<PrinterTemplate> template_list = new ArrayList<>();
        PrinterTemplate item;
        for (int i = 0; i < mData.size(); i++) {
            item = new PrinterTemplate();
            item.content = mData.get(i).key;
            item.type = 1;
            template_list.add(item);
            item = new PrinterTemplate();
            item.content = mData.get(i).value;
            item.type = 1;
            template_list.add(item);
        }
        return template_list;
    }

    @Override
    public void onGetPrinterTemplateResp(List<PrinterTemplate> data) {
        if (data != null) {
            // New entries are appended to any existing content_list instead of replacing it.
            if (mPrinterExcel.content_list == null) {
                mPrinterExcel.content_list = new ArrayList<>();
            }
            for (int i = 0; i < data.size(); i++) {
                PrinterExcel excel = new PrinterExcel();
                excel.content = data.get(i).content;
                excel.id = data.get(i).id;
                mPrinterExcel.content_list.add(excel);
            }
            initData();
        }
        // Closes the dialog even when data is null.
        dismissProgressDialog();
    }

    private void initData() {
        Glide.with(this).load(mPrinterExcel.image_url).into((ImageView) mHeaderView.findViewById(R.id.iv_header_image));
        TextView title = mHeaderView.findViewById(R.id.tv_header_title);
        title.setText(mPrinterExcel.title);
        setViewText(R.id.tv_num, String.valueOf(mPrinterExcel.row_num));
        if (mPrinterExcel.content_list != null) {
            PrinterExcelA item;
            for (int i = 0; i < mPrinterExcel.content_list.size(); i++) {
                // Each even index starts a row with its key, and the next index gives its value.
                // Example: 5 entries give rows (0,1), (2,3) and (4) with a null value.
                if (i % 2 == 0) {
                    item = new PrinterExcelA();
                    item.key_id = mPrinterExcel.content_list.get(i).id;
                    item.key = mPrinterExcel.content_list.get(i).content;
                    if (i + 1 < mPrinterExcel.content_list.size()) {
                        item.value_id = mPrinterExcel.content_list.get(i + 1).id;
                        item.value = mPrinterExcel.content_list.get(i + 1).content;
                    }
                    mData.add(item);
                }
            }
        }
        mAdapter.setNewData(mData);
    }

    @Override
    public void onGetPrinterExcelInfoResp(PrinterExcelInfo data) {
        if (data == null) {
            onError();
        } else {
            // Old rows are cleared because initData appends to mData.
            mData.clear();
            mPrinterExcel = data;
            initData();
        }
    }

    @Override
    public void onPrinterImageResp(boolean is_save, String printer_path, String resp) {
        // Both flows call onSavePrinter with the same arguments except the third, 1 for print and
        // 2 for save.
        if (!is_save) {
            if (mvpPresenter != null) {
                String content_str = new Gson().toJson(templateData());
                mvpPresenter.onSavePrinter("", 7, 1, 2, resp,
                        mPrinterExcel.row_num, 2,
                        mPrinterExcel.title, mPrinterExcel.image_url, content_str);
            }
        } else {
            if (!TextUtils.isEmpty(printer_path)) {
                // In the save flow the local capture is deleted before the record is saved; the
                // print flow keeps the file.
                FileUtils.deleteFile(printer_path);
            }
            if (mvpPresenter != null) {
                String content_str = new Gson().toJson(templateData());
                mvpPresenter.onSavePrinter("", 7, 2, 2, resp,
                        mPrinterExcel.row_num, 2,
                        mPrinterExcel.title, mPrinterExcel.image_url, content_str);
            }
        }
    }

    @Override
    public void onPrinterError(boolean is_save, String printer_path) {
        // Print errors leave the dialog to its 5-second timer; save errors close it and still
        // leave if exiting.
        if (is_save) {
            dismissProgressDialog();
            if (isExit) {
                finish();
            }
        }

    }

    @Override
    public void onSavePrinterResp(PrinterSave resp) {
        dismissProgressDialog();
        if (resp != null) {
            // On success, the sheet is marked saved and the new history id is kept. result_data,
            // filled in with the sheet's title and image, goes back to the caller.
            IsSaveShow = false;
            mSaveId = resp.history_id;
            resp.title = mPrinterExcel.title;
            resp.image_url = mPrinterExcel.image_url;
            Intent intent = new Intent();
            intent.putExtra("result_data", resp);
            setResult(RESULT_OK, intent);
        }
        // When leaving, the activity finishes even if resp is null.
        if (isExit) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateCallBack(BluetoothStateEvent msg) {
        // Any Bluetooth state event closes whichever dialog is showing, including the connect
        // dialog.
        dismissProgressDialog();
    }
}

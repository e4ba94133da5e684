/*
 * Lets the user edit a plain text grid, print it or save it, and reopen saved grids. The grid
 * lives in mData as a list of rows, each with a colList of cells, while mPrinterExcel holds the
 * row and column counts shown on screen. The adapter is built on that same list, so edits to mData
 * are followed by an adapter notify. A grid starts either empty from a table id, through
 * onGetPrinterExcelInfoResp, or from a saved or history record, through onGetPrinterTemplateResp.
 * Printing and saving both render the grid view to a bitmap, write it to a file with PixelShot,
 * hand the path to the presenter, and then send the cell texts as JSON through onSavePrinter.
 */
package com.brameno.mdyjh.ui.activity.print;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.print.PrinterExcelB;
import com.brameno.mdyjh.model.print.PrinterExcelCol;
import com.brameno.mdyjh.model.print.PrinterExcelInfo;
import com.brameno.mdyjh.model.print.PrinterExcelList;
import com.brameno.mdyjh.model.print.PrinterSave;
import com.brameno.mdyjh.model.print.PrinterTemplate;
import com.brameno.mdyjh.presenter.print.PrinterExcelPresenter;
import com.brameno.mdyjh.ui.adapter.print.PrinterExcelBAdapter;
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

public class PrinterExcelBActivity extends BaseMvpSlideActivity<PrinterExcelPresenter>
        implements IPrinterExcelView, View.OnClickListener {
    private RecyclerView recycler_view;
    private ScrollView scroll_view;

    private String table_id;
    private PrinterExcelBAdapter mAdapter;
    /**
     * Request code for the printer search screen; its result carries the MAC of the device to
     * connect to in onActivityResult.
     */
    private final int REQ_CONNECT = 6011;
    private List<PrinterExcelB> mData = new ArrayList<>();
    /**
     * Holds row_num and col_num. It is replaced by the server response when opened by table id,
     * and otherwise filled from the intent extras.
     */
    private PrinterExcelInfo mPrinterExcel = new PrinterExcelInfo();
    private String printer_path;
    private ProcessDialog loadingDialog = null;
    /**
     * mPrintDismiss is posted on this handler to close the progress dialog five seconds after a
     * print starts, and removed whenever the dialog is shown again.
     */
    private final Handler mDismissHandler = new Handler();
    private final Runnable mPrintDismiss = this::dismissProgressDialog;
    private PrinterEditDialog mExitDialog;
    private PrinterExcelPopup mEditDialog;
    /**
     * Set when the user confirms saving from the exit dialog; the save response or a save error
     * then finishes the activity.
     */
    private boolean isExit = false;
    /**
     * True while there are changes not yet saved. It starts true and is cleared only when opened
     * from a save id or after a save response with data.
     */
    private boolean IsSaveShow = true;
    /**
     * Id of the saved record, replaced by the history id returned from a save response.
     */
    private String mSaveId;
    private String mHistoryId;

    /**
     * Opens an empty grid whose size is fetched for the given table id.
     */
    public static Intent newIntent(Context context, String table_id) {
        Intent intent = new Intent(context, PrinterExcelBActivity.class);
        intent.putExtra("table_id", table_id);
        return intent;
    }

    /**
     * Opens a stored grid by save id or history id; row and col give its size, because the stored
     * cells come back as one flat list.
     */
    public static Intent newIntent(Context context, String save_id, String history_id, int row, int col) {
        Intent intent = new Intent(context, PrinterExcelBActivity.class);
        intent.putExtra("save_id", save_id);
        intent.putExtra("history_id", history_id);
        intent.putExtra("row", row);
        intent.putExtra("col", col);
        return intent;
    }

    @Override
    protected PrinterExcelPresenter createPresenter() {
        return new PrinterExcelPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        // Registered here and unregistered in onDestroy, so this activity receives
        // BluetoothStateEvent only while it exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_printer_excel_b);
    }

    @Override
    protected void bindViews() {
        scroll_view = get(R.id.scroll_view);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PrinterExcelBAdapter(this, mData);
        recycler_view.setAdapter(mAdapter);

        // OK saves first and leaves once the save finishes or fails; cancel leaves at once without
        // saving.
        mExitDialog = PrinterEditDialog.newInstance(this);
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
        // A table id takes precedence; only without one are the save, history and size extras
        // read.
        table_id = getIntent().getStringExtra("table_id");
        if (mvpPresenter != null) {
            if (!TextUtils.isEmpty(table_id)) {
                mvpPresenter.onGetPrinterExcelInfo(table_id);
            } else {
                mSaveId = getIntent().getStringExtra("save_id");
                mHistoryId = getIntent().getStringExtra("history_id");
                // A grid opened from an existing save starts with nothing to save, so back leaves
                // without the exit dialog.
                IsSaveShow = TextUtils.isEmpty(mSaveId);
                mPrinterExcel.row_num = getIntent().getIntExtra("row", 0);
                mPrinterExcel.col_num = getIntent().getIntExtra("col", 0);
                // A save id is preferred over a history id; both load through the same template
                // request, and with neither the grid stays empty.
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
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_row_subtract).setOnClickListener(this);
        get(R.id.iv_row_plus).setOnClickListener(this);
        get(R.id.iv_col_subtract).setOnClickListener(this);
        get(R.id.iv_col_plus).setOnClickListener(this);
        get(R.id.iv_printer).setOnClickListener(this);
        get(R.id.iv_save).setOnClickListener(this);
        get(R.id.iv_history).setOnClickListener(this);

        // Tapping a cell moves the highlight: the old cell is cleared and its row redrawn before
        // the new one is set. The edit popup opens even when the same cell is tapped again.
        mAdapter.setListener((view, row, col) -> {
            if (row != check_row || col != check_col) {
                if (check_col != -1 && check_row != -1) {
                    mData.get(check_row).colList.get(check_col).is_check = false;
                    mAdapter.notifyItemChanged(check_row);
                }
                check_row = row;
                check_col = col;
                mData.get(check_row).colList.get(check_col).is_check = true;
                mAdapter.notifyItemChanged(check_row);
            }
            onShowEdit(check_row, check_col);
        });

        mEditDialog = new PrinterExcelPopup(this);
        // The popup returns the row and column it was opened for; negative indices are ignored,
        // and any accepted text marks the grid as unsaved.
        mEditDialog.setListener((content, row, col) -> {
            if (row >= 0 && col >= 0) {
                mData.get(row).colList.get(col).content = content;
                mAdapter.notifyItemChanged(row);
                IsSaveShow = true;
            }
        });
    }

    /**
     * Fills the popup with the cell's current text and its coordinates, which come back with the
     * edited text in the popup listener.
     */
    private void onShowEdit(int row, int col) {
        if (mEditDialog != null) {
            String content = mData.get(row).colList.get(col).content;
            mEditDialog.setText(content, row,col);
            mEditDialog.showPopupWindow();
        }
    }

    @Override
    public void onClick(View view) {
        // Save and history both open PrinterHistoryListActivity, passing 2 and 1 respectively as
        // its mode argument.
        switch (view.getId()) {
            case R.id.iv_back:              //返回
                finishActivity();
                break;
            case R.id.iv_row_subtract:      //减行
                onSubtractRow();
                break;
            case R.id.iv_row_plus:          //加行
                onPlusRow();
                break;
            case R.id.iv_col_subtract:      //减列
                onSubtractCol();
                break;
            case R.id.iv_col_plus:          //加列
                onPlusCol();
                break;
            case R.id.iv_printer:           //打印
                onPrinter();
                break;
            case R.id.iv_save:              //保存
                startActivity(PrinterHistoryListActivity.newInstance(mContext, 2));
                break;
            case R.id.iv_history:           //历史
                startActivity(PrinterHistoryListActivity.newInstance(mContext, 1));
                break;
        }
        UserUtils.disableView(view);
    }

    /**
     * Appends one empty cell to the end of every row, up to twelve columns; at twelve it only
     * shows a toast. Example: 3 rows at col_num 4 each gain a fifth cell and col_num becomes 5.
     */
    private void onPlusCol() {
        if (mPrinterExcel.col_num >= 12) {
            showToast("无法再增加了");
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            PrinterExcelCol col = new PrinterExcelCol();
            mData.get(i).colList.add(col);
        }
        mAdapter.notifyDataSetChanged();
        mPrinterExcel.col_num++;
        setViewText(R.id.tv_col_num, String.valueOf(mPrinterExcel.col_num));
        IsSaveShow = true;
    }

    /**
     * Removes the last cell of every row and decrements col_num; it does nothing at zero columns.
     */
    private void onSubtractCol() {
        if (mPrinterExcel.col_num == 0) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            int position = mData.get(i).colList.size();
            mData.get(i).colList.remove(position - 1);
        }
        // If the selected cell was in the removed column, the selection is dropped. Example:
        // check_col 4 with rows now 4 cells long clears both indices.
        if (check_row != -1 && check_col >= mData.get(check_row).colList.size()) {
            check_row = -1;
            check_col = -1;
        }
        mAdapter.notifyDataSetChanged();
        mPrinterExcel.col_num--;
        setViewText(R.id.tv_col_num, String.valueOf(mPrinterExcel.col_num));
        IsSaveShow = true;
    }

    /**
     * Builds a row with col_num empty cells and appends it through the adapter.
     */
    private void onPlusRow() {
        PrinterExcelB b = new PrinterExcelB();
        for (int i = 0; i < mPrinterExcel.col_num; i++) {
            PrinterExcelCol col = new PrinterExcelCol();
            b.colList.add(col);
        }
        mAdapter.addData(b);
        // Also redraws the row that was last before the append.
        mAdapter.notifyItemChanged(mData.size() - 2);
        mPrinterExcel.row_num++;
        setViewText(R.id.tv_row_num, String.valueOf(mPrinterExcel.row_num));
        // Posted so the scroll to the bottom runs after the new row has been laid out.
        recycler_view.post(() -> scroll_view.fullScroll(ScrollView.FOCUS_DOWN));
        IsSaveShow = true;
    }

    /**
     * Removes the last row; with no rows it returns without changing row_num.
     */
    private void onSubtractRow() {
        if (mData.size() == 0) {
            return;
        }
        mAdapter.remove(mData.size() - 1);
        // A selection in the removed row is dropped, and then the new last row is redrawn.
        if (check_row >= mData.size()) {
            check_row = -1;
            check_col = -1;
        }
        mAdapter.notifyItemChanged(mData.size() - 1);
        mPrinterExcel.row_num--;
        setViewText(R.id.tv_row_num, String.valueOf(mPrinterExcel.row_num));
        IsSaveShow = true;
    }

    /**
     * Coordinates of the highlighted cell in mData, or -1 for both when none is selected.
     */
    private int check_row = -1;
    private int check_col = -1;

    /**
     * Clears the highlight flag on the selected cell before the grid is captured as an image.
     * check_row and check_col keep their values, so a later tap on that same cell skips setting
     * the flag and only opens the popup.
     */
    public void resetCheck() {
        if (check_row != -1 && check_col != -1) {
            mData.get(check_row).colList.get(check_col).is_check = false;
            mAdapter.notifyItemChanged(check_row);
        }
    }

    /**
     * Prints the grid as drawn in fl_printer; without storage permission it requests it under code
     * 9 instead of printing.
     */
    public void onPrinter() {
        resetCheck();
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            printerBitmap(false, BitmapUtils.getViewBitmap(get(R.id.fl_printer)));
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage), 9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Opens the printer search screen once both location permissions are held, otherwise requests
     * them under the same code 9 used for storage.
     */
    private void onPermissionPrinter() {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startActivityForResult(PrinterSearchActivity.newIntent(mContext), REQ_CONNECT);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_location), 9, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * Save counterpart of onPrinter, reached from the exit dialog; it passes is_save as true
     * through the whole image flow.
     */
    private void onPrinterSave() {
        resetCheck();
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Bitmap bitmap = BitmapUtils.getViewBitmap(get(R.id.fl_printer));
            printerBitmap(true, bitmap);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage), 9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Shows the matching progress text, writes the bitmap into the image directory unrotated, and
     * passes the first written path with is_save to the presenter's token request. The outcome
     * arrives in onPrinterImageResp or onPrinterError, while a failed write only closes the
     * progress dialog.
     */
    private void printerBitmap(boolean is_save, Bitmap bitmap) {
        if (is_save) {
            showProgressDialog("正在保存");
        } else {
            showProgressDialog("正在打印");
        }
        PixelShot.of(this, bitmap).setPath(FileUtils.getImageDir()).setRotate(0)
                .setResultListener(new PixelShot.PixelShotListener() {
                    @Override
                    public void onPixelShotSuccess(String[] result_path) {
                        printer_path = result_path[0];
                        if (mvpPresenter != null) {
                            mvpPresenter.onGetUpdateToken(is_save, printer_path);
                        }
                    }

                    @Override
                    public void onPixelShotFailed() {
                        dismissProgressDialog();
                    }
                }).save();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the search screen connects, using the MAC in its mac
        // extra.
        if (requestCode == REQ_CONNECT && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String mac = bundle.getString("mac");
            QuinApi.connect(mac, new PrinterConnectListener());
        }
    }

    /**
     * Reuses one dialog and only changes its text. Any pending auto-dismiss is cancelled first, so
     * an earlier print timer cannot close a later save dialog. Only the printing text schedules a
     * dismiss after 5000 ms; onPrinterError closes the dialog only for saves, so this timer covers
     * the print case.
     */
    private void showProgressDialog(String text) {
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(mContext, text, false);
        }
        mDismissHandler.removeCallbacks(mPrintDismiss);
        loadingDialog.setText(text);
        loadingDialog.show();
        if (text.equals("正在打印")) {
            mDismissHandler.postDelayed(mPrintDismiss, 5000L);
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
        // finishActivity either asks to save first or finishes
        finishActivity();
    }

    /**
     * Shows the exit dialog whenever IsSaveShow is set, even if nothing was edited since the grid
     * opened; otherwise finishes directly.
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
    public void onGetPrinterExcelInfoResp(PrinterExcelInfo data) {
        // A null response goes to onError, which does nothing, so the grid stays as it was.
        if (data == null) {
            onError();
        } else {
            mData.clear();
            // The response replaces mPrinterExcel, so its counts size the new grid, with every
            // cell starting as empty text. Example: 2 rows by 3 columns gives two rows of three
            // empty cells.
            mPrinterExcel = data;
            setViewText(R.id.tv_row_num, String.valueOf(data.row_num));
            setViewText(R.id.tv_col_num, String.valueOf(mPrinterExcel.col_num));

            for (int i = 0; i < mPrinterExcel.row_num; i++) {
                PrinterExcelB b = new PrinterExcelB();
                for (int j = 0; j < mPrinterExcel.col_num; j++) {
                    PrinterExcelCol col = new PrinterExcelCol();
                    col.content = "";
                    b.colList.add(col);
                }
                mData.add(b);
            }

            mAdapter.setNewData(mData);
        }
    }

    @Override
    public void onGetPrinterExcelListResp(List<PrinterExcelList> dataList) {

    }

    /**
     * Flattens the grid row by row into one list, each cell as type 1 with its text;
     * onGetPrinterTemplateResp splits such a list back using col_num. Example: a 2 by 2 grid gives
     * r0c0, r0c1, r1c0, r1c1.
     */
    private List<PrinterTemplate> getTemplateData() {
        List<PrinterTemplate> list = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            List<PrinterExcelCol> colList = mData.get(i).colList;
            for (int j = 0; j < colList.size(); j++) {
                PrinterTemplate pl = new PrinterTemplate();
                pl.content = colList.get(j).content;
                pl.type = 1;
                list.add(pl);
            }
        }
        return list;
    }

    /**
     * Both branches send the uploaded image URL, the grid size and the cell JSON to onSavePrinter,
     * differing only in the third argument, 1 for printing and 2 for saving. The save branch first
     * deletes the local image file.
     */
    @Override
    public void onPrinterImageResp(boolean is_save, String image_path, String image_url) {
        if (!is_save) {
            if (mvpPresenter != null) {
                String raw_data = new Gson().toJson(getTemplateData());
                mvpPresenter.onSavePrinter("", 8, 1, 2, image_url, mPrinterExcel.row_num, mPrinterExcel.col_num, "", "", raw_data);
            }
        } else {
            if (!TextUtils.isEmpty(image_path)) {
                FileUtils.deleteFile(image_path);
            }
            if (mvpPresenter != null) {
                String raw_data = new Gson().toJson(getTemplateData());
                mvpPresenter.onSavePrinter("", 8, 2, 2, image_url, mPrinterExcel.row_num, mPrinterExcel.col_num, "", "", raw_data);
            }
        }
    }

    /**
     * Only a failed save closes the progress dialog and completes a pending exit; a failed print
     * is left to the 5000 ms timer.
     */
    @Override
    public void onPrinterError(boolean is_save, String image_path) {
        if (is_save) {
            dismissProgressDialog();
            if (isExit) {
                finish();
            }
        }
    }

    /**
     * Runs for both print and save results. A non-null result clears the unsaved flag, keeps the
     * returned history id and sets it as this activity's result under result_data. A pending exit
     * finishes even when the result is null.
     */
    @Override
    public void onSavePrinterResp(PrinterSave data) {
        dismissProgressDialog();
        if (data != null) {
            IsSaveShow = false;
            mSaveId = data.history_id;
            Intent intent = new Intent();
            intent.putExtra("result_data", data);
            setResult(RESULT_OK, intent);
        }
        if (isExit) {
            finish();
        }
    }



    /**
     * The counts were set from the intent extras in processLogic, so col_num must be above zero
     * here, as it is the modulus below.
     */
    @Override
    public void onGetPrinterTemplateResp(List<PrinterTemplate> dataList) {
        dismissProgressDialog();
        if (dataList == null) {
            return;
        }
        setViewText(R.id.tv_row_num, String.valueOf(mPrinterExcel.row_num));
        setViewText(R.id.tv_col_num, String.valueOf(mPrinterExcel.col_num));
        mData.clear();
        // the flat cell list is split into rows of col_num cells
        PrinterExcelB b = null;
        for (int i = 0; i < dataList.size(); i++) {
            // A new row starts at every multiple of col_num. Example: col_num 3 with 7 cells gives
            // rows of 3, 3 and 1 cells.
            if (i % mPrinterExcel.col_num == 0) {
                b = new PrinterExcelB();
                mData.add(b);
            }
            PrinterExcelCol col = new PrinterExcelCol();
            col.content = dataList.get(i).content;
            b.colList.add(col);
        }

        mAdapter.setNewData(mData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateCallBack(BluetoothStateEvent msg) {
    }
}

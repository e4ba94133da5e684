/*
 * Shows a paged list of saved print jobs, either print history or drafts depending on save_type,
 * and opens the matching editor when a row is tapped. The presenter loads pages through onGetData
 * and answers with onGetPrinterHistoryList or onError. page_number is the next page to request and
 * becomes -1 once the last page has arrived, while page_number_front keeps the previous page so a
 * failed load can roll back. A manage mode, toggled by the edit button, turns taps into check
 * toggles. Deleting the checked rows or all rows goes through one shared DeleteDialog, and a
 * successful delete leaves manage mode and reloads from page one.
 */
package com.brameno.mdyjh.ui.activity.print;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.print.PrinterHistoryList;
import com.brameno.mdyjh.model.print.PrinterSave;
import com.brameno.mdyjh.presenter.print.PrinterHistoryListPresenter;
import com.brameno.mdyjh.ui.adapter.print.PrinterHistoryListAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.ui.view.dialog.DeleteDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.print.IPrinterHistoryListView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PrinterHistoryListActivity extends BaseMvpSlideActivity<PrinterHistoryListPresenter> implements IPrinterHistoryListView, View.OnClickListener{
    /**
     * Request code for every editor launched from a row; onActivityResult only handles results
     * that come back under it.
     */
    private static final int REQ_RESULT = 3301;
    private XRefreshView refresh_view;
    private RecyclerView recycler_view;
    private XAdapterViewFooter mAdapterViewFooter;
    private PrinterHistoryListAdapter mAdapter;
    /**
     * List handed to the adapter; onGetPrinterHistoryList replaces the field with the first page's
     * list, so row lookups always read the field at the time of use.
     */
    private List<PrinterHistoryList> mData = new ArrayList<>();
    /**
     * page_number is the page to request next, or -1 once paging has ended; page_number_front is
     * the page before the latest increment and is restored by onError; save_type 1 selects history
     * and any other value is handled as drafts.
     */
    private int page_number = 1, page_number_front = 1, save_type; //1打印历史,2草稿箱
    /**
     * Tells the dialog's confirm callback whether to delete every row of this save_type or only
     * the checked rows; it is set just before the dialog is shown.
     */
    private boolean is_all_delete = false;//是否为全部删除
    private DeleteDialog deleteDialog;

    /**
     * save_type travels under the printer_type extra, which processLogic reads with 1 as the
     * default when the extra is absent.
     */
    public static Intent newInstance(final Context context, final int save_type) {
        Intent intent = new Intent(context, PrinterHistoryListActivity.class);
        intent.putExtra("printer_type", save_type);
        return intent;
    }

    @Override
    protected PrinterHistoryListPresenter createPresenter() {
        return new PrinterHistoryListPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_printer_history_list);
    }

    @Override
    protected void bindViews() {
        refresh_view = (XRefreshView) get(R.id.refresh_view);
        refresh_view.setPullLoadEnable(false);
        recycler_view = (RecyclerView) get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        // Load-more is bound to the recycler view with mAdapterViewFooter as its footer; the same
        // footer goes to the adapter, and onLoadMore and stopListAction show its completed state
        // once paging ends.
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
        mAdapter = new PrinterHistoryListAdapter(mContext, mData);
        mAdapter.setFooterView(mAdapterViewFooter);
        // The adapter's own load-more is off, so only the XRefreshView listener requests further
        // pages.
        mAdapter.setEnableLoadMore(false);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        // save_type must be set before the first onGetData, because that call sends it with page
        // 1.
        save_type = getIntent().getIntExtra("printer_type", 1);
        if(save_type == 1){
            setViewText(R.id.tv_title, "历史打印");
            TAG = "打印历史记录";
        }else{
            setViewText(R.id.tv_title, "草稿箱");
            TAG = "打印草稿箱";
        }
        onGetData();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_edit).setOnClickListener(this);
        get(R.id.tv_all_delete).setOnClickListener(this);
        get(R.id.tv_delete).setOnClickListener(this);
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // -1 means the last page has already arrived, so no request is made; the completed
                // footer is shown only when the list has rows.
                if (page_number == -1) { //已经加载完成
                    refresh_view.setLoadComplete(true);
                    if(mData != null && mData.size() != 0) mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                } else {
                    // The current page is remembered before advancing so onError can roll back;
                    // e.g. with page_number 3 this requests page 4, and a failure restores 3.
                    page_number_front = page_number;
                    page_number++;
                    onGetData();
                }
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // In manage mode a tap flips the row's check flag and redraws just that row, passing 0
            // as the partial-update payload.
            if (mAdapter.is_delete) {
                mData.get(position).is_check = !mData.get(position).is_check;
                mAdapter.notifyItemChanged(position, 0);
            } else {
                // Outside manage mode the row opens its editor; history rows and drafts pass the
                // row id in different argument slots.
                if(save_type == 1){ //历史打印
                    goHistory(position);
                }else{  //草稿箱
                    goDraftBox(position);
                }
            }
        });

        deleteDialog = DeleteDialog.newInstance(this, getString(R.string.delete_tips));
        // One confirm callback serves both delete buttons, and is_all_delete, set by whichever
        // button opened the dialog, chooses the presenter call.
        deleteDialog.setListener(() -> {
            if (is_all_delete) {
                if (mvpPresenter != null) mvpPresenter.onDeleteAllHistory(save_type);
            } else {
                // Joins the ids of the checked rows with commas in list order; e.g. checked rows
                // with ids 12 and 15 give "12,15".
                String save_ids = "";
                for (int i = 0; i < mData.size(); i++){
                    if (mData.get(i).is_check){
                        if(TextUtils.isEmpty(save_ids)){
                            save_ids = mData.get(i).id;
                        }else{
                            save_ids += "," + mData.get(i).id;
                        }
                    }
                }
                if (mvpPresenter != null) mvpPresenter.onDeleteHistory(save_ids, save_type);
            }
        });
    }

    /**
     * Dispatches on the row's type code, placing the row id after an empty string in the editor's
     * arguments; type 2 picks the horizontal label editor when resources_format is 1 and the
     * vertical one otherwise. A type code without a branch opens nothing.
     */
    private void goHistory(final int position){
        if (mData.get(position).type == 2) { //标签
            if(mData.get(position).resources_format == 1){ //横版
                startActivityForResult(PrinterLabelHActivity.newInstance(mContext, "",
                        mData.get(position).id, mData.get(position).resources_frame,
                        mData.get(position).print_width), REQ_RESULT);
            }else{ //竖版
                startActivityForResult(PrinterLabelVActivity.newInstance(mContext, "",
                        mData.get(position).id, mData.get(position).resources_frame,
                        mData.get(position).print_width), REQ_RESULT);
            }
        } else if (mData.get(position).type == 3) { //富文本
            startActivityForResult(PrinterRichTextActivity.newIntent(mContext, "",
                    mData.get(position).id, mData.get(position).resources_frame), REQ_RESULT);
        } else if (mData.get(position).type == 4) { //图片
            // Image rows need storage write permission; without it the permission is requested and
            // the tap opens nothing, so the user must tap the row again after granting.
            if(EasyPermissions.hasPermissions(mContext, WRITE_EXTERNAL_STORAGE)){
                startActivityForResult(PrinterResActivity.newIntent(mContext, "",
                        mData.get(position).id), REQ_RESULT);
            }else{
                EasyPermissions.requestPermissions(this,
                        getString(R.string.permissions_storage), 9, WRITE_EXTERNAL_STORAGE);
            }
        } else if (mData.get(position).type == 5) { //文件
            startActivityForResult(PrinterFileActivity.newIntent(mContext, "", mData.get(position).id), REQ_RESULT);
        }else if (mData.get(position).type == 6) { //文本框
            startActivityForResult(PrinterTextHorizontalActivity.newIntent(mContext, "",
                    mData.get(position).id, mData.get(position).resources_format), REQ_RESULT);
        }else if (mData.get(position).type == 7) { //Excel表格
            startActivityForResult(PrinterExcelAActivity.newIntent(mContext, "",
                    mData.get(position).id, mData.get(position).row_num,
                    mData.get(position).title, mData.get(position).image_url), REQ_RESULT);
        }else if (mData.get(position).type == 8) { //自主表格
            startActivityForResult(PrinterExcelBActivity.newIntent(mContext, "",
                    mData.get(position).id, mData.get(position).row_num,
                    mData.get(position).col_num), REQ_RESULT);
        }else if (mData.get(position).type == 9) { //Word&Excel
            startActivityForResult(PrinterWordExcelActivity.newIntent(mContext, mData.get(position).id), REQ_RESULT);
        }
    }

    /**
     * Same dispatch as goHistory, except the row id comes before the empty string, and types 5 and
     * 9 have no branch here.
     */
    private void goDraftBox(final int position){
        if (mData.get(position).type == 2) { //标签
            if(mData.get(position).resources_format == 1){ //横版
                startActivityForResult(PrinterLabelHActivity.newInstance(mContext,
                        mData.get(position).id, "",
                        mData.get(position).resources_frame,
                        mData.get(position).print_width), REQ_RESULT);
            }else{ //竖版
                startActivityForResult(PrinterLabelVActivity.newInstance(mContext,
                        mData.get(position).id, "",
                        mData.get(position).resources_frame,
                        mData.get(position).print_width), REQ_RESULT);
            }
        } else if (mData.get(position).type == 3) { //富文本
            startActivityForResult(PrinterRichTextActivity.newIntent(mContext,
                    mData.get(position).id, "",
                    mData.get(position).resources_frame), REQ_RESULT);
        }else if (mData.get(position).type == 4) { //图片
            if(EasyPermissions.hasPermissions(mContext, WRITE_EXTERNAL_STORAGE)){
                startActivityForResult(PrinterResActivity.newIntent(mContext,
                        mData.get(position).id,""), REQ_RESULT);
            }else{
                EasyPermissions.requestPermissions(this,
                        getString(R.string.permissions_storage), 9, WRITE_EXTERNAL_STORAGE);
            }
        }else if (mData.get(position).type == 6) { //文本框
            startActivityForResult(PrinterTextHorizontalActivity.newIntent(mContext,
                    mData.get(position).id, "",
                    mData.get(position).resources_format), REQ_RESULT);
        }else if (mData.get(position).type == 7) { //Excel表格
            startActivityForResult(PrinterExcelAActivity.newIntent(mContext,
                    mData.get(position).id, "",
                    mData.get(position).row_num,
                    mData.get(position).title, mData.get(position).image_url), REQ_RESULT);
        }else if (mData.get(position).type == 8) { //自主表格
            startActivityForResult(PrinterExcelBActivity.newIntent(mContext,
                    mData.get(position).id, "",
                    mData.get(position).row_num,
                    mData.get(position).col_num), REQ_RESULT);
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_back: //返回
                finish();
                break;
            case R.id.tv_all_delete:
                onAllDelete();
                break;
            case R.id.tv_delete: //删除
                onDelete();
                break;
            case R.id.tv_edit: //管理
                onDeleteData();
                break;
            default:
                break;
        }
        UserUtils.disableView(v);
    }

    /**
     * The edit button's current label acts as the mode flag: the manage label enters manage mode,
     * and any other label leaves it.
     */
    private void onDeleteData(){
        String text_value = ((TextView) get(R.id.tv_edit)).getText().toString();
        if ("管理".equals(text_value)){
           startDelete();
        }else{
            endDelete();
        }
    }

    /**
     * Entering manage mode clears every check so no row stays selected from an earlier session,
     * then redraws all rows and shows the bottom delete bar.
     */
    private void startDelete(){
        setViewText(R.id.tv_edit, "完成");
        mAdapter.is_delete = true;
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).is_check = false;
        }
        mAdapter.notifyDataSetChanged();
        get(R.id.bottomLayout).setVisibility(View.VISIBLE);
    }

    /**
     * Leaving manage mode keeps the check flags; startDelete clears them the next time it runs.
     */
    private void endDelete(){
        setViewText(R.id.tv_edit, "管理");
        mAdapter.is_delete = false;
        mAdapter.notifyDataSetChanged();
        get(R.id.bottomLayout).setVisibility(View.GONE);
    }

    /**
     * Returns true as soon as the first checked row is found.
     */
    private boolean hasDelete() {
        boolean flag = false;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).is_check) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Opens the dialog only when at least one row is checked, so the id string built in the
     * callback always holds one or more ids.
     */
    private void onDelete() {
        if (!hasDelete()) {
            showToast("没有可删除的内容");
        } else {
            if (deleteDialog != null) {
                is_all_delete = false;
                deleteDialog.show();
            }
        }
    }

    /**
     * Any non-empty list can be wiped; the presenter is given only save_type, not ids.
     */
    private void onAllDelete(){
        if (mData.size() == 0) {
            showToast("没有可删除的内容");
        } else {
            if (deleteDialog != null) {
                is_all_delete = true;
                deleteDialog.show();
            }
        }
    }

    private void onGetData(){
        // Requests page_number for the current save_type; onLoadMore never reaches this while
        // page_number is -1.
        if (mvpPresenter != null) mvpPresenter.onGetPrinterHistoryList(page_number, save_type);
    }

    @SuppressLint("NotifyDataSetChanged")
    protected void onStartRefresh() {
        // Resets both page counters and hides the completed footer before loading page 1;
        // pull-down refresh and a successful delete both come through here.
        page_number = 1;
        page_number_front = 1;
        refresh_view.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    protected void onStopRefresh() {
        // Stopping the refresh animation is posted to the view's queue rather than run inline.
        recycler_view.post(() -> refresh_view.stopRefresh());
    }

    protected void onStopLoadMore() {
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }

    @Override
    public void onError(){
        onStopRefresh();
        onStopLoadMore();
        // Rolls back to the page before the failed request so the next load-more retries it; after
        // a refresh both counters are already 1.
        page_number = page_number_front;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onGetPrinterHistoryList(List<PrinterHistoryList> dataList){
        // A null result is treated as no more data: on page 1 the list is cleared, and paging ends
        // in either case.
        if (dataList == null) {
            if (page_number == 1) {
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        } else {
            // A page with fewer than 10 rows is the last one; a full page of 10 keeps paging open,
            // and if the next page comes back empty the size-0 branch ends it.
            int size = dataList.size();
            if (size == 0) { //暂无数据
                if (page_number == 1) {
                    // An empty first page becomes the list itself, so the screen shows no rows.
                    mData = dataList;
                    mAdapter.setNewData(dataList);
                }
                page_number = -1;
            } else { //成功
                if (page_number == 1) {
                    mData = dataList;
                    mAdapter.setNewData(dataList);
                } else {
                    // Later pages are appended through the adapter.
                    mAdapter.addData(dataList);
                }
                if (size < 10) { //最后一页
                    page_number = -1;
                }
            }
        }
        stopListAction();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void stopListAction(){
        onStopRefresh();
        onStopLoadMore();
        // The completed footer appears only when paging has ended and rows exist, so an empty list
        // shows no end marker.
        if(page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from editors launched here with RESULT_OK count; the editor returns its
        // saved item as the result_data parcelable.
        if (requestCode == REQ_RESULT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                PrinterSave save_info = data.getParcelableExtra("result_data");
                // Only the draft list adds the returned item: it is copied field by field, with
                // resources_frame turned into a string, and inserted at the top without a reload;
                // history lists ignore it.
                if (save_info != null && save_type == 2) { //保存到草稿箱
                    PrinterHistoryList historyInfo = new PrinterHistoryList();
                    historyInfo.id = save_info.history_id;
                    historyInfo.resources_format = save_info.resources_format;
                    historyInfo.cover_img_url = save_info.cover_img_url;
                    historyInfo.print_width = save_info.print_width;
                    historyInfo.resources_frame = String.valueOf(save_info.resources_frame);
                    historyInfo.created_at = save_info.create_at;
                    historyInfo.type = save_info.print_type;
                    historyInfo.image_url = save_info.image_url;
                    historyInfo.row_num = save_info.row_num;
                    historyInfo.title = save_info.title;
                    historyInfo.col_num = save_info.col_num;
                    if(mAdapter != null) mAdapter.addData(0, historyInfo);
                }
            }
        }
    }

    @Override
    public void onDeleteHistoryResp(){
        // After a successful delete, manage mode ends and the list reloads from page 1 so the
        // removed rows disappear.
        endDelete();
        onStartRefresh();
    }

    @Override
    public void onDeleteError() {
        showToast("网络异常");
    }
}

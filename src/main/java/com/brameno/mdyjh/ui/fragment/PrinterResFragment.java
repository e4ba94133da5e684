/*
 * Shows one resource category's items as a three-column grid that is fetched page by page through
 * the presenter, with pull-to-refresh and scroll-to-load-more. The page_number field drives both
 * the request and the end-of-list state. lazyLoad and a refresh request page 1, onLoadMore
 * advances the page, and onGetPrinterResListResp replaces or appends the items and sets -1 once no
 * pages remain. page_number_front keeps the page in effect before an advance so that onError can
 * roll back. Tapping an item or its printer icon opens the rich-text print screen, and the save
 * icon downloads the image into the album once storage permission is held.
 */
package com.brameno.mdyjh.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.print.PrinterRes;
import com.brameno.mdyjh.model.print.PrinterResMenu;
import com.brameno.mdyjh.presenter.print.PrinterResPresenter;
import com.brameno.mdyjh.ui.activity.print.PrinterRichTextActivity;
import com.brameno.mdyjh.ui.adapter.print.PrinterResAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.view.print.IPrinterResView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;

public class PrinterResFragment extends BaseMvpFragment<PrinterResPresenter> implements IPrinterResView {

    /**
     * Request code handed to EasyPermissions when storage access is asked for in onSaveImage.
     */
    private final int RC_SAVE_IMAGE = 3405;
    private XRefreshView refresh_view;
    private RecyclerView recycler_view;
    private PrinterResAdapter mAdapter;
    private XAdapterViewFooter mAdapterViewFooter;
    private String mID;
    /**
     * A first-page reply replaces this field with the response list, so the click handlers look
     * items up in the list that was last given to the adapter.
     */
    private List<PrinterRes> mData = new ArrayList<>();
    // -1 means there are no more pages to load
    private int page_number = 1;
    /**
     * Page that was in effect before the last load-more advance. For example, with page 2 loaded,
     * an advance sets this to 2 and page_number to 3; if that request fails, onError restores 2,
     * and the next scroll asks for page 3 again.
     */
    private int page_number_front = 1;

    public static PrinterResFragment newInstance(String id) {
        PrinterResFragment fragment = new PrinterResFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected PrinterResPresenter createPresenter() {
        return new PrinterResPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_printer_res, null);
    }

    @Override
    protected void bindViews(View v) {
        refresh_view = get(R.id.refresh_view);
        refresh_view.setPullLoadEnable(false);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        // Load-more is driven through this custom footer, while the adapter's own load-more is
        // switched off below.
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
        mAdapter = new PrinterResAdapter(mContext, mData);
        mAdapter.setFooterView(mAdapterViewFooter);
        mAdapter.setEnableLoadMore(false);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void setListener() {
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // At the end of the list no request is sent; the "completed" footer only appears
                // when at least one item is shown.
                if (page_number == -1) {
                    refresh_view.setLoadComplete(true);
                    if (mData != null && mData.size() != 0)
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                } else {
                    // The current page is saved before the increment so that a failed request can
                    // be undone in onError.
                    page_number_front = page_number;
                    page_number++;
                    onGetData();
                }
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // An item tap and the printer icon both open the rich-text screen in mode 2 with the
            // item's image URL.
            startActivity(PrinterRichTextActivity.newIntent(mContext, 2, mData.get(position).image_url));
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_save)
                onSaveImage(mData.get(position).image_url);
            else if (view.getId() == R.id.iv_printer) {
                startActivity(PrinterRichTextActivity.newIntent(mContext, 2, mData.get(position).image_url));
            }
        });
    }

    @Override
    protected void processLogic() {
        // The category id from newInstance is stored here and sent with every list request in
        // onGetData.
        mID = getArguments().getString("id");
    }

    @Override
    protected void lazyLoad() {
        onGetData();
    }

    private void onGetData() {
        // Without a presenter the request is skipped and the refresh indicators stay as they are.
        if (mvpPresenter != null) {
            mvpPresenter.onGetPrinterResList(mID, page_number);
        }
    }

    protected void onStartRefresh() {
        // Both counters are reset, so an error during a refresh rolls back to page 1 rather than
        // to an older page.
        page_number = 1;
        page_number_front = 1;
        // This clears an earlier end-of-list state so that load-more works again after a refresh.
        refresh_view.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    protected void onStopRefresh() {
        // The stop is posted so that it runs on a later turn of the message loop, after the
        // current layout work.
        recycler_view.post(() -> refresh_view.stopRefresh());
    }

    protected void onStopLoadMore() {
        recycler_view.post(() -> refresh_view.stopLoadMore());
    }

    @Override
    public void onError() {
        onStopRefresh();
        onStopLoadMore();
        // Rolls back the page advance so that the failed page is asked for again.
        page_number = page_number_front;
    }

    @Override
    public void onGetPrinterResMenuResp(List<PrinterResMenu> dataList) {
    }

    @Override
    public void onGetPrinterResListResp(List<PrinterRes> dataList) {
        // A null reply on page 1 empties the grid. On any page, a null reply marks the end of the
        // list.
        if (dataList == null) {
            if (page_number == 1) {
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        } else {
            int size = dataList.size();
            // An empty page is treated like a null one; on page 1 it also becomes the shown list.
            if (size == 0) {
                if (page_number == 1) {
                    mData = dataList;
                    mAdapter.setNewData(dataList);
                }
                page_number = -1;

            } else {
                // Page 1 replaces the list and later pages append to it. A page with fewer than 10
                // items ends paging: 7 items sets -1, while exactly 10 leads to another request,
                // which may come back empty.
                if (page_number == 1) {
                    mData = dataList;
                    mAdapter.setNewData(dataList);
                } else {
                    mAdapter.addData(dataList);
                }
                // a short page is the last one
                if (size < 10)
                    page_number = -1;
            }
        }
        stopListAction();
    }

    private void stopListAction() {
        onStopRefresh();
        onStopLoadMore();
        // The "no more" footer is shown only when paging has ended and the list is not empty.
        if (page_number == -1 && mData != null && mData.size() != 0) {
            if (mAdapterViewFooter != null) {
                mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void onSaveImage(String picture_url) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Without the storage permission, the user is asked for it with the rationale string, and
        // no download starts in that call.
        if (EasyPermissions.hasPermissions(mContext, perms)) {

            BitmapUtils.downloadImage(picture_url, new Subscriber<Bitmap>() {
                @Override
                public void onCompleted() {
                    showToast("\u5df2\u4fdd\u5b58\u81f3\u672c\u5730\u76f8\u518c");
                }

                @Override
                public void onError(Throwable e) {
                    showToast("保存失败");
                }

                @Override
                public void onNext(Bitmap resource) {
                    // Each emitted bitmap is written to a file, and that file is passed to
                    // updateAlbum; the success toast comes from onCompleted.
                    String filePath = BitmapUtils.saveBitmap(resource);
                    BitmapUtils.updateAlbum(mContext, new File(filePath));
                }
            });

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage),
                    RC_SAVE_IMAGE, perms);
        }
    }
}

/*
 * Lists the documents of a series as expandable rows, and makes opening one depend on a login
 * check and a purchase check. lazyLoad reads series_id and fetches the list. The reply expands the
 * last row, shows the order button and asks the presenter whether the series is bought, which
 * toggles the buy button. Tapping a document, or the order or buy button, calls onCheckBuy with
 * that document or null. The two-argument reply then opens a viewer for the document's type, the
 * download web page or the payment screen, whose OK result repeats the purchase check. A progress
 * dialog appears for document taps and is dismissed on the reply or on error.
 */
package com.brameno.mdyjh.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.expert.ExpertDocumentRes;
import com.brameno.mdyjh.model.expert.ExpertHallDocument;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuy;
import com.brameno.mdyjh.presenter.open.OpenCourseDocumentPresenter;
import com.brameno.mdyjh.ui.activity.ImagePreviewActivity;
import com.brameno.mdyjh.ui.activity.pay.PaymentActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialAudioActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialVideoActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewActivity;
import com.brameno.mdyjh.ui.activity.xjdh.WebZTYJActivity;
import com.brameno.mdyjh.ui.adapter.expert.ExpertHallSeriesDocumentItemAdapter;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.open.IOpenCourseDocumentView;

import java.util.ArrayList;
import java.util.List;

public class OpenCourseDocumentFragment extends BaseMvpFragment<OpenCourseDocumentPresenter> implements IOpenCourseDocumentView, View.OnClickListener {

    private RecyclerView recycler_view;
    private ExpertHallSeriesDocumentItemAdapter mAdapter;
    private List<ExpertHallDocument> mData;
    private String series_id;
    /**
     * Created on the first document tap and reused afterwards.
     */
    private ProcessDialog loadingDialog = null;

    public static OpenCourseDocumentFragment newInstance(String series_id) {
        OpenCourseDocumentFragment fragment = new OpenCourseDocumentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("series_id", series_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    public OpenCourseDocumentFragment() {
        // The list exists before bindViews hands it to the adapter.
        mData = new ArrayList<>();
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_open_course_document, null);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void bindViews(View view) {
        recycler_view = (RecyclerView) get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ExpertHallSeriesDocumentItemAdapter(mContext, mData);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_order).setOnClickListener(this);
        get(R.id.tv_buy).setOnClickListener(this);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                // Only the rl_open child toggles a row, and only that row is redrawn.
                if (v.getId() == R.id.rl_open) {
                    boolean is_open = mData.get(position).is_open;
                    mData.get(position).is_open = !is_open;
                    mAdapter.notifyItemChanged(position);
                }
            }
        });
        mAdapter.setOnClickChildItemListener(data -> {
            // When checkLogin returns false, nothing is requested and no dialog appears.
            if (!UserUtils.checkLogin(mContext, 1001)) {
                return;
            }
            if (mvpPresenter != null) {
                // The dialog is closed by onCheckBuyResp when it gets a document, or by onError.
                showProgressDialog();
                mvpPresenter.onCheckBuy(series_id, data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons take the same path with a null document, so the reply opens the download
        // page or the payment screen, with no progress dialog.
        switch (v.getId()) {
            case R.id.tv_order:
            case R.id.tv_buy:
                if (!UserUtils.checkLogin(mContext, 1001)) {
                    return;
                }
                if (mvpPresenter != null) {
                    mvpPresenter.onCheckBuy(series_id, null);
                }
                break;
        }
    }

    @Override
    protected OpenCourseDocumentPresenter createPresenter() {
        return new OpenCourseDocumentPresenter(this);
    }

    @Override
    protected void lazyLoad() {
        series_id = getArguments().getString("series_id");
        onGetData();
    }

    private void onGetData() {
        if (null != mvpPresenter) {
            mvpPresenter.onGetDocumentList(series_id);
        }
    }

    @Override
    public void onError() {
        dismissProgressDialog();
    }

    @Override
    public void onGetDocumentListResp(List<ExpertHallDocument> dataList) {
        if (dataList != null) {
            // The reply list replaces mData, so the row toggles act on the same objects the
            // adapter shows.
            mData = dataList;
            if (mData.size() > 0) {
                // Example: with three documents, the one at index 2 starts expanded.
                mData.get(mData.size() - 1).is_open = true;
            } else {
                // An empty list gets a footer view at index 0 in place of rows.
                mAdapter.addFooterView(getLayoutInflater().inflate(R.layout.layout_adapter_footer, (ViewGroup)recycler_view.getParent(), false), 0);
            }
            mAdapter.setNewData(mData);
            get(R.id.tv_order).setVisibility(View.VISIBLE);
            if (mvpPresenter != null) {
                // The one-argument check only updates the buy button's visibility.
                mvpPresenter.onCheckBuy(series_id);
            }
        }
    }

    @Override
    public void onCheckBuyResp(ExpertHallSeriesBuy data) {
        if (data != null) {
            // is_buy of 1 hides the buy button; any other value shows it.
            if (data.is_buy == 1) {
                get(R.id.tv_buy).setVisibility(View.GONE);
            } else {
                get(R.id.tv_buy).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCheckBuyResp(ExpertHallSeriesBuy data, ExpertDocumentRes documentRes) {
        // Without purchase data nothing opens; the dialog is closed only if a document tap showed
        // it.
        if (data == null) {
            if (documentRes != null) {
                dismissProgressDialog();
            }
            return;
        }
        if (data.is_buy == 1) {
            // A null document means a button tap, which opens the url_open_course page in a web
            // view.
            if (documentRes == null) {
                startActivity(WebViewActivity.newIntent(mContext, "资源下载", getString(R.string.url_open_course), false));
            } else if (documentRes.type == 1) {
                startActivity(TeachMaterialVideoActivity.newIntent(mContext, documentRes.id, documentRes.title, documentRes.data_url));
            } else if (documentRes.type == 2) {
                startActivity(TeachMaterialAudioActivity.newIntent(mContext, documentRes.id, documentRes.title, documentRes.data_url));
            } else if (documentRes.type == 3) {
                startActivity(WebZTYJActivity.newIntent(mContext, documentRes.data_url));
            } else if (documentRes.type == 4) {
                startActivity(ImagePreviewActivity.newIntent(mContext, documentRes.data_url));
            }
        } else {
            // Not bought: the series goes to payment, and request code 1002 is matched in
            // onActivityResult.
            startActivityForResult(PaymentActivity.newIntent(mContext, series_id, 1), 1002);
        }
        // Only document taps showed the dialog, so only they dismiss it here.
        if (documentRes != null) {
            dismissProgressDialog();
        }
    }

    private void showProgressDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(mContext);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful payment, the purchase check runs again so the buy button can hide.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            if (mvpPresenter != null) {
                mvpPresenter.onCheckBuy(series_id);
            }
        }
    }

}

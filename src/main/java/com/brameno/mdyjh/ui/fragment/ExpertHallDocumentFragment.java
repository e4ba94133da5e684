/*
 * Lists the course-material groups of one expert series and opens an item only after the presenter
 * confirms it was bought. lazyLoad reads the series id passed to newInstance and requests the
 * whole list at once; paging is off, and pull-down just requests it again. Group headers flip
 * is_open to expand or collapse, and the last group of each response starts open. Tapping an item
 * checks login, shows a progress dialog and asks the presenter about the purchase. onCheckBuyResp
 * either opens a viewer chosen by the item's type or hands the purchase data to the buy listener,
 * and dismisses the dialog on each path.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.expert.ExpertDocumentRes;
import com.brameno.mdyjh.model.expert.ExpertHallDocument;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuy;
import com.brameno.mdyjh.presenter.expert.ExpertHallDocumentPresenter;
import com.brameno.mdyjh.ui.activity.ImagePreviewActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialAudioActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialVideoActivity;
import com.brameno.mdyjh.ui.activity.xjdh.WebZTYJActivity;
import com.brameno.mdyjh.ui.adapter.expert.ExpertHallSeriesDocumentItemAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.expert.IExpertHallDocumentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家讲堂系列课程-课件资料
 * @className: ExpertHallDocumentFragment
 */
public class ExpertHallDocumentFragment extends BaseMvpFragment<ExpertHallDocumentPresenter> implements IExpertHallDocumentView {
	protected XRefreshView refresh_view;
	private RecyclerView recycler_view;
	private ExpertHallSeriesDocumentItemAdapter mAdapter;
	private List<ExpertHallDocument> mData = new ArrayList<>();
	private String series_id;
	/**
	 * Created on first use and reused; shown while a purchase check runs.
	 */
	private ProcessDialog loadingDialog = null;
	/**
	 * Receives purchase data when a tapped item is not bought.
	 */
	private onBuyListener mOnBuyListener;

	public static ExpertHallDocumentFragment newInstance(final String series_id) {
		ExpertHallDocumentFragment fragment = new ExpertHallDocumentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("series_id", series_id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View loadViewLayout(final LayoutInflater inflater, final ViewGroup container) {
		return inflater.inflate(R.layout.fragment_teach_res, null);
	}

	@Override
	protected void bindViews(final View view) {
		refresh_view = get(R.id.refresh_view);
		refresh_view.setPinnedTime(500);
		refresh_view.setMoveForHorizontal(true);
		recycler_view = get(R.id.recycler_view);
		recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
		// Load-more stays off because the whole list comes in one request.
		refresh_view.setPullLoadEnable(false);

		mAdapter = new ExpertHallSeriesDocumentItemAdapter(mContext, mData);
		mAdapter.setNotDoAnimationCount(10);
		mAdapter.setEnableLoadMore(false);
		recycler_view.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				ExpertHallDocumentFragment.this.onStartRefresh();
			}

			// Nothing to do on load-more, since the list is not paged.
			@Override
			public void onLoadMore(final boolean isSilence) {
			}
		});

		mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
			// 展开/收缩
			if (view.getId() == R.id.rl_open) {
				// Flips the tapped group's flag and redraws only that row.
				boolean is_open = mData.get(i).is_open;
				mData.get(i).is_open = !is_open;
				mAdapter.notifyItemChanged(i);
			}
		});
		// 点击item
		mAdapter.setOnClickChildItemListener(res -> {
			// Stops when the login check fails; 1001 is passed straight through to
			// UserUtils.checkLogin.
			if (!UserUtils.checkLogin(mContext, 1001)) {
				return;
			}
			if (mvpPresenter != null) {
				// The dialog opened here is closed by onCheckBuyResp or onCheckError.
				showProgressDialog();
				mvpPresenter.onCheckBuy(series_id, res);
			}
		});
	}


	@Override
	protected void processLogic() {
	}

	private void onGetData() {
		if (mvpPresenter != null) {
			mvpPresenter.onGetExpertHallDocumentList(series_id);

		}
	}

	@Override
	protected ExpertHallDocumentPresenter createPresenter() {
		return new ExpertHallDocumentPresenter(this);
	}

	@Override
	protected void lazyLoad() {
		series_id = getArguments().getString("series_id");
		onGetData();
	}

	/**
	 * Hides the empty text and requests the full list again; there is no page state to reset.
	 */
	protected void onStartRefresh() {
		get(R.id.tv_none).setVisibility(View.GONE);
		onGetData();
	}

	protected void onStopRefresh() {
		refresh_view.post(() -> refresh_view.stopRefresh());
	}

	@Override
	public void onError() {
		get(R.id.tv_none).setVisibility(View.VISIBLE);
		onStopRefresh();
	}

	@Override
	public void onCheckError() {
		dismissProgressDialog();
	}

	@Override
	public void onGetExpertHallDocumentListResp(List<ExpertHallDocument> dataList) {
		if (dataList == null || dataList.size() == 0) {
			// A null or empty result goes through onError: the empty text appears and the adapter
			// keeps its old rows.
			onError();
		} else {
			mData = dataList;
			// Opens the last group only; with three groups, index 2 starts expanded and the rest
			// keep the flag the response gave them.
			mData.get(mData.size() - 1).is_open = true;
			mAdapter.setNewData(mData);
			onStopRefresh();
		}
	}

	@Override
	public void onCheckBuyResp(ExpertHallSeriesBuy data, ExpertDocumentRes res) {
		// No purchase data: just close the dialog and open nothing.
		if (data == null) {
			dismissProgressDialog();
			return;
		}
		// is_buy 1 means bought, and the item type picks the screen: 1 video, 2 audio, 3 web page,
		// 4 image preview. Any other type opens nothing.
		if (data.is_buy == 1) {
			if (res.type == 1) {
				startActivity(TeachMaterialVideoActivity.newIntent(mContext, res.id, res.title, res.data_url));
			} else if (res.type == 2) {
				startActivity(TeachMaterialAudioActivity.newIntent(mContext, res.id, res.title, res.data_url));
			} else if (res.type == 3){
				startActivity(WebZTYJActivity.newIntent(mContext, res.data_url));
			} else if (res.type == 4){
				startActivity(ImagePreviewActivity.newIntent(mContext, res.data_url));
			}
		} else {
			// Not bought: the purchase data goes to the host through the buy listener, if one is
			// set.
			if (mOnBuyListener != null) {
				mOnBuyListener.onBuyListener(data);
			}
		}
		dismissProgressDialog();
	}

	public void setOnBuyListener(onBuyListener listener) {
		this.mOnBuyListener = listener;
	}

	public interface onBuyListener {
		public void onBuyListener(ExpertHallSeriesBuy series_buy);
	}

	private void showProgressDialog() {
		if (loadingDialog == null) {
			loadingDialog = new ProcessDialog(mContext);
		}
		loadingDialog.show();
	}

	private void dismissProgressDialog() {
		// Does nothing if the dialog was never created.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}

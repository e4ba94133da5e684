/*
 * Shows a two-column grid of printer frames for one type and keeps at most one of them checked
 * across several instances. lazyLoad registers with EventBus and asks the presenter for the list,
 * and the reply pre-checks the frame whose id matches click_id. A tap checks the new frame,
 * reports its id and image URL to the listener, and posts a PrinterFrameEvent. Every registered
 * instance, this one included, receives that event in onFrameCallBack and drops its check on any
 * other id.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.event.PrinterFrameEvent;
import com.brameno.mdyjh.model.print.PrinterFrame;
import com.brameno.mdyjh.presenter.FramePresenter;
import com.brameno.mdyjh.ui.adapter.print.PrinterFrameAdapter;
import com.brameno.mdyjh.view.IFrameView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FrameFragment extends BaseMvpFragment<FramePresenter> implements IFrameView {
    private onClickStickerListener mListener;
    private RecyclerView recycler_view;
    /**
     * Index of the checked frame in mData, or -1 when none is checked.
     */
    private int click_position = -1;
    private int mType, click_id;
    private PrinterFrameAdapter mAdapter;
    private List<PrinterFrame> mData = new ArrayList<>();

    /**
     * The type selects which frame list is fetched and click_id names the frame to pre-check;
     * lazyLoad reads both back with 0 as the default.
     */
    public static FrameFragment newInstance(int mType, int click_id) {
        FrameFragment fragment = new FrameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", mType);
        bundle.putInt("click_id", click_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_sticker, null);
    }

    @Override
    protected void bindViews(View view) {
        recycler_view = get(R.id.rv_sticker);
        recycler_view.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new PrinterFrameAdapter(mContext, mData);
        mAdapter.setEnableLoadMore(false);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

        mAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // Tapping the frame that is already checked does nothing.
            if(i == click_position) { return; }

            // The old frame is unchecked and both rows are redrawn, so one frame shows as checked.
            if(click_position >= 0) {
                mData.get(click_position).is_check = false;
                mAdapter.notifyItemChanged(click_position);
            }
            click_position = i;
            mData.get(click_position).is_check = true;
            mAdapter.notifyItemChanged(click_position);
            if(mListener != null) {
                mListener.setFrame(mData.get(click_position).id, mData.get(click_position).android_image_url);
            }
            // The other tabs' fragments uncheck their frame whose id differs.
            EventBus.getDefault().post(new PrinterFrameEvent(mData.get(click_position).id));
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
    }

    /**
     * Receives the id and android_image_url of the frame just checked.
     */
    public interface onClickStickerListener {
        void setFrame(int frame_id, String img_path);
    }

    public void setListener(onClickStickerListener listener) {
        this.mListener = listener;
    }

    @Override
    protected FramePresenter createPresenter() {
        return new FramePresenter(this);
    }

    @Override
    protected void lazyLoad() {
        EventBus.getDefault().register(this);
        mType = getArguments().getInt("type", 0);
        click_id = getArguments().getInt("click_id", 0);
        if (mvpPresenter != null) {
            mvpPresenter.onGetFrameList(mType);
        }
    }

    @Override
    public void onGetFrameListResp(List<PrinterFrame> dataList) {
        if (dataList == null) {
            return;
        }
        // mData is replaced, so the click handler and onFrameCallBack index the same list the
        // adapter now shows.
        mData = dataList;
        // Only the first frame with a matching id is checked; with no match, click_position keeps
        // its earlier value.
        for (int i = 0; i < dataList.size(); i++) {
            if(dataList.get(i).id == click_id){
                dataList.get(i).is_check = true;
                click_position = i;
                break;
            }
        }
        mAdapter.setNewData(mData);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFrameCallBack(PrinterFrameEvent msg) {
        // The bounds test covers an event that arrives before the list is loaded or after it
        // shrank. The poster also gets its own event, but its id equals the id just checked, so it
        // keeps its check; for example, checking frame 7 here clears frame 3 in another tab.
        if(click_position >= 0 && click_position < mData.size() && mData.get(click_position).id != msg.getID()){
            mData.get(click_position).is_check = false;
            mAdapter.notifyItemChanged(click_position);
            click_position = -1;
        }
    }
}

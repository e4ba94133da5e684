/*
 * Shows a five-column grid of stickers for one group id and keeps a single selected sticker.
 * click_position holds the selected index, or -1 when nothing is selected here. lazyLoad registers
 * for events and requests the list, and the response can preselect the sticker whose id matches
 * click_id. A tap marks the new sticker, notifies the host listener and posts a
 * PrinterStickerEvent. Every registered instance receives that event and clears its own selection
 * when the id differs, so a selection in one fragment clears the others.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.StickerMenu;
import com.brameno.mdyjh.model.event.PrinterStickerEvent;
import com.brameno.mdyjh.model.print.PrinterContent;
import com.brameno.mdyjh.model.print.PrinterFrame;
import com.brameno.mdyjh.model.print.PrinterSave;
import com.brameno.mdyjh.model.print.PrinterSticker;
import com.brameno.mdyjh.model.print.PrinterTemplate;
import com.brameno.mdyjh.presenter.print.PrinterLabelPresenter;
import com.brameno.mdyjh.ui.adapter.print.PrinterStickerAdapter;
import com.brameno.mdyjh.view.print.IPrinterLabelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StickerFragment extends BaseMvpFragment<PrinterLabelPresenter> implements IPrinterLabelView {
    private RecyclerView recycler_view;

    /**
     * Group id from the arguments, sent with the sticker list request.
     */
    private String mID;
    /**
     * Id to preselect once the list arrives; may be empty, in which case nothing is preselected.
     */
    private String click_id;
    /**
     * Index into mData of the selected sticker, or -1 when none is selected.
     */
    private int click_position = -1;
    private PrinterStickerAdapter mAdapter;
    private List<PrinterSticker> mData = new ArrayList<>();

    private onClickStickerListener mListener;

    public static StickerFragment newInstance(String id, String click_id) {
        StickerFragment mStickerFragment = new StickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("click_id", click_id);
        mStickerFragment.setArguments(bundle);
        return mStickerFragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater mInflater, ViewGroup container) {
        return mInflater.inflate(R.layout.fragment_sticker, null);
    }

    @Override
    protected void bindViews(View view) {
        recycler_view = get(R.id.rv_sticker);
        recycler_view.setLayoutManager(new GridLayoutManager(mContext, 5));
        mAdapter = new PrinterStickerAdapter(mContext, mData);
        mAdapter.setEnableLoadMore(false);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // Tapping the already selected sticker does nothing, so it cannot be deselected by a
            // tap.
            if(i == click_position) { return; }

            // Clears the previous item first, so at most one item carries is_selected.
            if(click_position >= 0) {
                mData.get(click_position).is_selected = false;
                mAdapter.notifyItemChanged(click_position);
            }
            click_position = i;
            mData.get(click_position).is_selected = true;
            mAdapter.notifyItemChanged(click_position);
            if(mListener != null) {
                mListener.setSticker(mData.get(click_position).id, mData.get(click_position).image_url);
            }
            // This fragment receives its own event as well; onStickerCallBack leaves it alone
            // because the ids match.
            EventBus.getDefault().post(new PrinterStickerEvent(mData.get(click_position).id));
        });
    }

    public void setListener(onClickStickerListener mListener) {
        this.mListener = mListener;
    }

    public interface onClickStickerListener {
        void setSticker(String id, String image);
    }

    @Override
    protected PrinterLabelPresenter createPresenter() {
        return new PrinterLabelPresenter(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void lazyLoad() {
        // Registration happens on the first load, not on creation; onDestroy unregisters.
        EventBus.getDefault().register(this);

        mID = getArguments().getString("id");
        click_id = getArguments().getString("click_id");

        if(mvpPresenter != null) { mvpPresenter.onGetStickerList(mID); }
    }

    @Override
    public void onGetStickerListResp(List<PrinterSticker> dataList) {
        // A null response leaves the current list in place.
        if(dataList == null) { return; }

        mData = dataList;
        // Marks the first item whose id equals click_id and stores its index. With no match,
        // click_position keeps its current value.
        if (!TextUtils.isEmpty(click_id)) {
            for (int i = 0; i < dataList.size(); i ++) {
                if(dataList.get(i).id.equals(click_id)) {
                    dataList.get(i).is_selected = true;
                    click_position = i;
                    break;
                }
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
    public void onStickerCallBack(PrinterStickerEvent msg) {
        // Clears this fragment's selection when another sticker id was chosen anywhere. The bounds
        // check covers a list replaced since the selection was made. For example, if the item at
        // index 2 has id "a" and the event carries "b", item 2 is unselected and click_position
        // becomes -1.
        if(click_position >= 0 && click_position < mData.size()
                && !mData.get(click_position).id.equals(msg.getID())) {

            mData.get(click_position).is_selected = false;
            mAdapter.notifyItemChanged(click_position);

            click_position = -1;
        }
    }

    @Override
    public void onGetStickerMenuResp(List<StickerMenu> dataList) { }

    @Override
    public void onGetPrinterTemplateResp(List<PrinterTemplate> dataList, int printer_width) { }

    @Override
    public void onGetPrinterFrameResp(PrinterFrame data) { }

    @Override
    public void onSavePrinterResp(PrinterSave data) { }

    @Override
    public void onPrinterImageResp(boolean is_save, String image_path, String image_url) { }

    @Override
    public void onEditStickerImageResp(int position, String image_url) { }

    @Override
    public void onError() { }

    @Override
    public void onPrinterError(boolean is_save, String image_path) { }

    @Override
    public void onGetPrinterContentResp(PrinterContent data) { }
}

/*
 * Shows the user's VIP cards in a swipeable pager, with the first page of history for the selected
 * card listed below. The presenter's card-list response builds the pager and loads card 0. Each
 * later page selection updates the score text and requests page 1 of that card's history, which
 * replaces the list shown. The footer row and the "more" button both open the full history screen
 * for the current card. The exchange button opens a web page only when the current index falls
 * inside the loaded card list.
 */
package com.brameno.mdyjh.ui.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.vip.VipCard;
import com.brameno.mdyjh.model.vip.VipCardHistory;
import com.brameno.mdyjh.presenter.vip.VIPCardPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebVipExchangeActivity;
import com.brameno.mdyjh.ui.adapter.vip.VipCardAdapter;
import com.brameno.mdyjh.ui.adapter.vip.VipCardHistoryAdapter;
import com.brameno.mdyjh.ui.view.LoopTransformer;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.vip.IVIPCardView;

import java.util.ArrayList;
import java.util.List;

public class VIPCardActivity extends BaseMvpSlideActivity<VIPCardPresenter> implements IVIPCardView, View.OnClickListener{
    private ViewPager mCardPager;
    private RecyclerView recycler_view;
    private VipCardAdapter mCardAdapter;
    private VipCardHistoryAdapter mAdapter;
    /**
     * The history adapter is built over this list, but a non-null history response replaces the
     * reference with the returned list, so this field does not stay the same object.
     */
    private List<VipCardHistory> mHistoryData = new ArrayList<>();
    /**
     * Stays null until the first non-empty card list arrives; the click handlers check for null,
     * but getCardByPosition assumes it is set.
     */
    private List<VipCard> mData;

    public static Intent newIntent(Context context) {
        return new Intent(context, VIPCardActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_vip_card);
    }

    @Override
    protected VIPCardPresenter createPresenter() {
        return new VIPCardPresenter(this) ;
    }

    @Override
    protected void bindViews() {
        mCardPager = get(R.id.pager_card);
        mCardPager.setPageMargin(10);
        mCardPager.setOffscreenPageLimit(3);
        mCardPager.setPageTransformer(false, new LoopTransformer());
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new VipCardHistoryAdapter(this, mHistoryData);
        // The parent is passed only for layout params; with false the view is not attached, and
        // the adapter places it as a footer.
        View footer_view = getLayoutInflater().inflate(R.layout.layout_adapter_footer_more, (ViewGroup) recycler_view.getParent(), false);
        mAdapter.addFooterView(footer_view, 0);
        footer_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreDetails();
            }
        });
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_change).setOnClickListener(this);
        get(R.id.tv_more).setOnClickListener(this);
        mCardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page selection reloads the score and history for that card.
                getCardByPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void processLogic() {
        if (mvpPresenter != null){
            mvpPresenter.onGetCardList();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_change:
                // Before any cards load, mData is null and nothing opens; with 3 cards, index 2
                // passes and index 3 would not.
                int currentItem = mCardPager.getCurrentItem();
                if (mData != null && mData.size() > currentItem) {
                    startActivity(WebVipExchangeActivity.newIntent(this, 2));
                }
                break;
            case R.id.tv_more:
                onMoreDetails();
                break;
        }
        UserUtils.disableView(v);
    }

    private void onMoreDetails(){
        int currentItem = mCardPager.getCurrentItem();
        // Both bounds are checked, so a stale or negative pager index opens nothing.
        if (mData != null && currentItem < mData.size() && currentItem >= 0) {
            startActivity(VipCardHistoryActivity.newIntent(this, mData.get(currentItem).id));
        }
    }

    @Override
    public void onGetCardListResp(List<VipCard> dataList) {
        // On a null or empty list the pager gets no adapter and mData stays null, so the more and
        // exchange actions do nothing.
        if (dataList == null || dataList.size() == 0)
            return;
        mData = dataList;
        mCardAdapter = new VipCardAdapter(this, mData);
        mCardPager.setAdapter(mCardAdapter);
        // Page 0 is requested directly so the first card's score and history appear without a
        // swipe.
        getCardByPosition(0);
    }

    @Override
    public void onError() {
        // On error the history list is cleared rather than left showing another card's rows.
        mHistoryData.clear();
        mAdapter.setNewData(mHistoryData);
    }

    @Override
    public void onSendChooseCardResp(String garden_name) {

    }

    @Override
    public void onGetVipCardHistoryListResp(List<VipCardHistory> dataList) {
        // Clearing acts on the list the adapter currently holds; a non-null response then becomes
        // the new list, and a null response leaves it empty.
        mHistoryData.clear();
        if (dataList != null)
            mHistoryData = dataList;
        mAdapter.setNewData(mHistoryData);
    }

    private void getCardByPosition(int position){
        // Requires mData to be non-null and position to be in range; it is only reached after
        // onGetCardListResp has set mData.
        setViewText(R.id.tv_score, String.valueOf(mData.get(position).card_score));
        if (mvpPresenter != null){
            // Always page 1, so this screen shows only the first page; further pages come from
            // VipCardHistoryActivity.
            mvpPresenter.onGetVipCardHistoryList(mData.get(position).id, 1);
        }
    }
}

/*
 * Shows the user's withdrawal bank cards in a list and lets them add a card, remove one, or start
 * a withdrawal to one. The presenter fetches the list when the screen starts, when the add screen
 * returns and after a successful removal. onGetCardListResp then swaps in the new data, sets
 * whether the add button shows, and refreshes the adapter. Tapping a card stores its position and
 * opens one reused bottom menu whose actions read that card from mData.
 */
package com.brameno.mdyjh.ui.activity.bank;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.WithdrawCardDetail;
import com.brameno.mdyjh.presenter.BankCardListPresenter;
import com.brameno.mdyjh.ui.activity.pay.WithdrawActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.adapter.BankCardAdapter;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.ui.view.dialog.DeleteDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IBankCardListView;

import java.util.ArrayList;

public class BankCardListActivity extends BaseMvpSlideActivity<BankCardListPresenter> implements
        View.OnClickListener, IBankCardListView {

    private RecyclerView recycler_view;
    private BankCardAdapter mAdapter;
    private BottomMenuDialog mMenuDialog;
    /**
     * Starts as an empty detail so bindViews has an object to take bank_list from before the first
     * response arrives.
     */
    private WithdrawCardDetail mData = new WithdrawCardDetail();
    // card the reused menu dialog acts on
    private int mSelectedPosition;

    public static Intent newIntent(Context context) {
        return new Intent(context, BankCardListActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_bank_card_list);
        TAG = "银行卡列表";
    }

    @Override
    protected BankCardListPresenter createPresenter() {
        return new BankCardListPresenter(this);
    }

    @Override
    protected void bindViews() {
        recycler_view = (RecyclerView) get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets its first list here; each response later replaces it through
        // setNewData.
        mAdapter = new BankCardAdapter(this, mData.bank_list);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_desc).setOnClickListener(this);
        get(R.id.tv_add).setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> onDealCard(position));
    }

    private void onDealCard(int position) {
        mSelectedPosition = position;
        // The menu is built once, so its actions read mSelectedPosition when clicked instead of
        // capturing position. A later tap on another card makes the same dialog act on that card.
        if (mMenuDialog == null) {
            mMenuDialog = new BottomMenuDialog.Builder(mContext)
                    .addMenu("移除", ContextCompat.getColor(this, R.color.red), view -> {
                        DeleteDialog deleteDialog = DeleteDialog.newInstance(mContext, "您是否要移除此张卡片");
                        deleteDialog.setListener(() -> {
                            if (mvpPresenter != null) {
                                // The card id is looked up only when the user confirms in the
                                // delete dialog, using the position stored at the last tap.
                                mvpPresenter.onDeleteCard(mData.bank_list.get(mSelectedPosition).id);
                            }
                        });
                        deleteDialog.show();
                        // The menu closes while the delete dialog stays open, so the user sees
                        // only the confirmation.
                        mMenuDialog.dismiss();
                    })
                    .addMenu("提现", ContextCompat.getColor(this, R.color.text_title), view -> {
                        startActivity(WithdrawActivity.newIntent(this,
                                "", mData.bank_list.get(mSelectedPosition).id));
                        mMenuDialog.dismiss();
                    })
                    .create();
        }
        // Skips show when the menu is already open, such as after a second quick tap on a card.
        if (!mMenuDialog.isShowing()) {
            mMenuDialog.show();
        }
    }

    @Override
    protected void processLogic() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetCardList();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_desc:
                startActivity(WebViewNoRefreshActivity.newIntent(this, "",
                        getString(R.string.url_card_bind)));
                break;
            case R.id.tv_add:
                // Request code 9001 is the value onActivityResult checks before reloading the
                // list.
                startActivityForResult(BankCardAddActivity.newIntent(this), 9001);
                break;
        }
        // Runs after every branch, for any clicked view, including back.
        UserUtils.disableView(v);
    }

    @Override
    public void onGetCardListResp(WithdrawCardDetail data) {
        // A null response is ignored, so the list on screen stays as it was.
        if (data == null) {
            return;
        }

        this.mData = data;
        if (this.mData.bank_list == null) {
            this.mData.bank_list = new ArrayList<>();
        }

        // With add_bank_size 3, three cards hide the add button and two cards show it. An
        // add_bank_size of 0 always hides it.
        if (this.mData.bank_list.size() >= this.mData.add_bank_size) {
            get(R.id.tv_add).setVisibility(View.GONE);
        } else {
            get(R.id.tv_add).setVisibility(View.VISIBLE);
        }

        this.mAdapter.setNewData(mData.bank_list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads whatever resultCode the add screen returns, including when it was
        // cancelled.
        if (requestCode == 9001) {
            processLogic();
        }
    }

    @Override
    public void onDeleteBankCardResp() {
        // The list is fetched again so the removed card leaves the screen.
        processLogic();
        showToast("移除成功");
    }

    @Override
    public void onDeleteBankCardError() {
        // The list is not reloaded, so the card stays shown.
        showToast("移除失败");
    }

}

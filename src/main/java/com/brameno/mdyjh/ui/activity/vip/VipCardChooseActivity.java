/*
 * Lets a logged-in user pick the active VIP card and returns the chosen kindergarten name to the
 * caller. On start it checks login with request code 1001. It then either loads the cards or waits
 * for onActivityResult, which retries on RESULT_OK and closes otherwise. Tapping a card of type 1
 * asks for confirmation before sending the choice; any other type only shows a frozen-card toast.
 * A successful send returns RESULT_OK with the name under "name" and closes; any error also closes
 * the screen.
 */
package com.brameno.mdyjh.ui.activity.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.vip.VipCard;
import com.brameno.mdyjh.model.vip.VipCardHistory;
import com.brameno.mdyjh.presenter.vip.VIPCardPresenter;
import com.brameno.mdyjh.ui.adapter.vip.VipCardChooseAdapter;
import com.brameno.mdyjh.ui.view.dialog.ShowConfirmDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.vip.IVIPCardView;

import java.util.List;

public class VipCardChooseActivity extends BaseMvpSlideActivity<VIPCardPresenter> implements IVIPCardView, View.OnClickListener{
    private RecyclerView recyclerView;
    private List<VipCard> mData;
    private VipCardChooseAdapter mAdapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, VipCardChooseActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_vip_card_choose);
    }

    @Override
    protected VIPCardPresenter createPresenter() {
        return new VIPCardPresenter(this) ;
    }

    @Override
    protected void bindViews() {
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_close).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // When checkLogin returns false, loading resumes only from onActivityResult with request
        // code 1001.
        if (!UserUtils.checkLogin(mContext, 1001))
            return;
        onGetData();
    }

    private void onGetData(){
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
            case R.id.tv_close:
                // Sends id "0" with an empty name through the same presenter call as a card
                // choice, so it ends in the same onSendChooseCardResp path.
                mvpPresenter.onSendChooseCard("0", "");
                break;
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetCardListResp(List<VipCard> dataList) {
        // A null list closes the screen, while an empty list shows an empty adapter.
        if (dataList == null)
            finish();
        else {
            mData = dataList;
            mAdapter = new VipCardChooseAdapter(this, mData);
            recyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Only type 1 cards can be chosen; the toast text says the card is frozen.
                if (mData.get(position).type == 1)
                    showConfirmDialog(position);
                else
                    showToast("此卡已被冻结");
            });
        }
    }

    private void showConfirmDialog(final int position){
        // The dialog callback reads mData at the moment of confirmation, using the captured
        // position.
        ShowConfirmDialog dialog = ShowConfirmDialog.newInstance(this, mData.get(position).kindergarten_name);
        dialog.setListener(() -> {
            if (mvpPresenter != null){
                mvpPresenter.onSendChooseCard(mData.get(position).id, mData.get(position).kindergarten_name);
            }
        });
        dialog.show();
    }

    @Override
    public void onSendChooseCardResp(String garden_name) {
        Intent intent = new Intent();
        // The caller reads the chosen name from the "name" extra.
        intent.putExtra("name", garden_name);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onError() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                // processLogic is re-run so the login check happens again before loading.
                processLogic();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onGetVipCardHistoryListResp(List<VipCardHistory> dataList) {

    }
}

/*
 * Vertical one-page-per-item video feed that opens on one item and grows in both directions around
 * it. processLogic loads the item by id, and that response requests the page above with init true;
 * the up response then requests the page below. After that, landing on the top page or reaching
 * the bottom triggers further up or down pages, all keyed by the starting item's seq_no.
 * ViewPagerLayoutManager callbacks start playback of the visible page and release players that
 * leave the screen. Adapter child clicks lead to likes, comments and the product page, and top
 * inserts are counted so like positions can be remapped on response.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.TikTokData;
import com.brameno.mdyjh.presenter.TikTokPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebShopActivity;
import com.brameno.mdyjh.ui.adapter.TikTokAdapter;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.TikTokVideoPlayer;
import com.brameno.mdyjh.ui.view.ViewPagerLayoutManager;
import com.brameno.mdyjh.utils.BuryReportUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.ITikTokView;

import java.util.ArrayList;
import java.util.List;

public class TikTokActivity extends BaseMvpActivity<TikTokPresenter> implements ITikTokView, View.OnClickListener {
    private RecyclerView rvTikTok;
    private List<TikTokData> mDataList = new ArrayList<>();
    private TikTokAdapter mAdapter;
    /**
     * Index of the page last seen as selected; -1 until the first item arrives.
     */
    private int mCurrentPosition = -1;
    private ViewPagerLayoutManager mViewPagerLayoutManager;
    /**
     * seq_no of the item opened by id; every up and down request pages relative to it.
     */
    private String mSeqNo;
    /**
     * Last page number loaded in each direction, 0 before any load. -1 means the end was reached,
     * and no further request is made in that direction.
     */
    private int up_pager_number = 0;
    private int down_pager_number = 0;
    /**
     * Set when a request is sent and cleared when its response arrives, even a null one, so at
     * most one request per direction is in flight.
     */
    private boolean iSLoadUp = false;
    private boolean iSLoadDown = false;
    /**
     * Total number of items inserted at the top of the list so far.
     */
    private int mTopInsertCount = 0;

    public static Intent newIntent(Context context, String id){
        Intent intent = new Intent(context, TikTokActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        // 全屏显示
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_tik_tok);
    }

    @Override
    protected TikTokPresenter createPresenter() {
        return new TikTokPresenter(this);
    }

    @Override
    protected void bindViews() {
        rvTikTok = findViewById(R.id.recyclerView);
        mAdapter = new TikTokAdapter(this, mDataList);
        mViewPagerLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        rvTikTok.setLayoutManager(mViewPagerLayoutManager);
        rvTikTok.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        // The id extra from newIntent selects the first item to load.
        mResId = getIntent().getStringExtra("id");
        if(mvpPresenter != null){
            mvpPresenter.onGetTikTokById(mResId);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);

        mViewPagerLayoutManager.setOnViewPagerListener(new ViewPagerLayoutManager.OnViewPagerListener(){

            @Override
            public void onInitComplete() {
                autoPlayVideo();
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page that was current releases playback, so recycling a neighbouring
                // page leaves the playing video alone.
                if(mCurrentPosition == position){
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Reaching the bottom page asks for the next page below. Landing on position 0
                // asks for more above with init false, so mCurrentPosition is not reset.
                if(isBottom){
                    onGetDownTikTok();
                } else{
                    if(position == 0){
                        onGetUpTikTok(false);
                    }
                }

                // Playback restarts only on a real page change; re-selecting the same position
                // does not restart it.
                if(mCurrentPosition != position){
                    autoPlayVideo();
                    mCurrentPosition = position;
                }

                if(mvpPresenter != null){
                    // Each selection, including a repeat of the same page, reports a browse of
                    // that item's id.
                    mvpPresenter.onVideoBrowse(mDataList.get(position).id);
                }
            }
        });


        rvTikTok.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = view.findViewById(R.id.video_player);
                // Releases playback only when the detached page holds the URL of the currently
                // playing player and that player is not full-screen.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource != null &&
                        jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch(view.getId()){
                case R.id.tv_approve :
                    onApprove(position);
                    break;
                case R.id.iv_comment :
                    onComment(position);
                    break;
                case R.id.cl_product :
                    onProduct(position);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onGetTikTokByIdResp(TikTokData data) {
        if(data == null){
            showToast("网络异常,请检查网络");
            return;
        }
        if(mAdapter != null){
            mSeqNo = data.seq_no;
            mAdapter.addData(data);
            // The single item sits at index 0 until the up page arrives and shifts it down.
            mCurrentPosition = 0;
            onGetUpTikTok(true);
        }
    }

    private void onGetUpTikTok(boolean init){
        if(mvpPresenter != null && up_pager_number != -1 && !iSLoadUp){
            // Requests one page past the last one loaded, so starting from 0 the first request is
            // for page 1.
            mvpPresenter.onGetUpTikTokById(mSeqNo, up_pager_number + 1, init);
            iSLoadUp = true;
        }
    }

    private void onGetDownTikTok(){
        // Once the end is reached, the toast is shown on every further attempt to go down.
        if(down_pager_number == -1){
            showToast("已经是最后一条了");
        } else{
            if(mvpPresenter != null && !iSLoadDown){
                mvpPresenter.onGetDownTikTokById(mSeqNo, down_pager_number + 1);
                iSLoadDown = true;
            }
        }
    }

    @Override
    public void onGetUpTikTokByIdResp(List<TikTokData> dataList, int pagerNumber, boolean init) {
        if(dataList == null){
            showToast("网络异常,请检查网络");
        } else {
            if(dataList.size() == 0){
                up_pager_number = -1;
            } else{
                // Fewer than 3 items is treated as the last page; for example, a page of 2 items
                // is still inserted but stops further up loading.
                if (dataList.size() < 3) {
                    up_pager_number = -1;
                } else {
                    up_pager_number = pagerNumber;
                }
                // Inserting at index 0 shifts every existing item down by dataList.size(), which
                // mTopInsertCount records.
                mAdapter.addData(0, dataList);
                mTopInsertCount += dataList.size();
                if(init){
                    // On the initial load, the originally opened item now sits right after the
                    // inserted items; with 3 inserted it is at index 3.
                    mCurrentPosition = dataList.size();
                }
            }
            // The first down page is requested only after a non-null up response, whether that
            // response was empty or not.
            if(init){
                onGetDownTikTok();
            }
        }
        iSLoadUp = false;
    }

    @Override
    public void onGetDownTikTokByIdResp(List<TikTokData> dataList, int pagerNumber) {
        if(dataList == null){
            showToast("网络异常,请检查网络");
        } else {
            if(dataList.size() == 0){
                down_pager_number = -1;
            } else{
                if (dataList.size() < 3) {
                    down_pager_number = -1;
                } else{
                    down_pager_number = pagerNumber;
                }
                // Appended at the end, so existing positions and mTopInsertCount stay unchanged.
                mAdapter.addData(dataList);
            }
        }
        iSLoadDown = false;
    }

    @Override
    public void onApproveResp(Approve data, int position) {
        if(data == null){
            return;
        }
        // Converts the position stored at request time back to a current index. An item at index 5
        // with 3 top inserts is sent as 2; if 3 more arrive before the response, 2 + 6 gives its
        // new index 8.
        position += mTopInsertCount;
        if(position > -1 && position < mDataList.size()){
            // Type 1 is handled as a removed like and any other type as an added like, updating
            // is_like and like_count together.
            if(data.type == 1){
                mDataList.get(position).is_like = 0;
                mDataList.get(position).like_count--;
            } else{
                mDataList.get(position).is_like = 1;
                mDataList.get(position).like_count++;
            }
            mAdapter.notifyItemChanged(position, 0);
        }
    }

    private void onApprove(int position){
        if(mvpPresenter != null){
            // Sends the position minus mTopInsertCount so onApproveResp can add the count it has
            // by then, finding the item even if more pages were inserted at the top meanwhile.
            mvpPresenter.onApprove(mDataList.get(position).id, position - mTopInsertCount);
        }
    }

    private void onComment(int position){
        startActivity(TikTokCommentActivity.newIntent(this, mDataList.get(position).id));
    }

    private void onProduct(int position){
        startActivity(WebShopActivity.newIntent(this, mDataList.get(position).product_click_url));
        BuryReportUtils.onSaveUserPoint(mDataList.get(position).id, 30, null);
    }

    private void autoPlayVideo() {
        if(rvTikTok != null){
            // Takes the first child currently attached to the RecyclerView as the page to play.
            if(rvTikTok.getChildAt(0) != null){
                View itemView = rvTikTok.getChildAt(0);
                TikTokVideoPlayer jzvd = itemView.findViewById(R.id.video_player);
                if(jzvd != null){
                    jzvd.startVideoAfterPreloading();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd gets the back press first, and the activity closes only when backPress returns
        // false.
        if(Jzvd.backPress()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses and resumes with the activity through Jzvd's static helpers.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onDestroy() {
        // All players are released before super.onDestroy, so no video keeps playing after the
        // screen is gone.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_back :
                finish();
                break;
            default:
                break;
        }
        UserUtils.disableView(v);
    }
}

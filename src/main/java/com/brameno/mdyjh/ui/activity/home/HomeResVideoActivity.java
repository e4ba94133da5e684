/*
 * Shows a vertical list of videos for one resource id taken from the intent extra, fetched through
 * the presenter on start and again on pull-to-refresh. The presenter answers with
 * onGetVideoListResp or onError, and both paths end in onStopAction, which stops the spinner and
 * adds one footer. The playing row is tracked by play_position together with each item's
 * is_playing flag. A tap on a row's play view, or a scroll that comes to rest, moves that flag to
 * the new row and rebinds both rows. Mute is a toggle kept on the adapter and also pushed to the
 * current row's player, and pausing the activity releases all videos.
 */
package com.brameno.mdyjh.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.presenter.HomeResVideoPresenter;
import com.brameno.mdyjh.ui.adapter.HomeResVideoAdapter;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.MDListVideoPlayer;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IHomeResVideoView;

import java.util.ArrayList;
import java.util.List;

public class HomeResVideoActivity extends BaseMvpSlideActivity<HomeResVideoPresenter> implements IHomeResVideoView, View.OnClickListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refresh_view;
    private HomeResVideoAdapter mAdapter;
    /**
     * Index into mData of the row flagged as playing. It is reset to 0 on each non-empty response,
     * and onPlayVideo reads it as the old row before replacing it, so it must stay within mData.
     */
    private int play_position = 0;
    public String res_id;
    private List<HomeRes> mData = new ArrayList<>();
    private ProcessDialog loadingDialog = null;

    public static Intent newIntent(Context mContext, String res_id) {
        Intent intent = new Intent(mContext, HomeResVideoActivity.class);
        intent.putExtra("res_id", res_id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class runs its
        // creation steps.
        isDark = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_home_res_video);
        TAG = "视频播放";
    }

    @Override
    protected HomeResVideoPresenter createPresenter() {
        return new HomeResVideoPresenter(this);
    }

    @Override
    protected void bindViews() {
        refresh_view = get(R.id.refresh_view);
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HomeResVideoAdapter(this, mData);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // The first 10 rows appear without the scale-in animation.
        mAdapter.setNotDoAnimationCount(10);
        // The whole list arrives in one response, so the adapter's own load-more is turned off.
        mAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_mute).setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> UserUtils.gotoHomeDetails(mContext, 4, mData.get(position)));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the child with id view starts playback. Other taps on the row go to the item
            // click listener above.
            if (view.getId() == R.id.view) {
                onPlayVideo(position);
            }
        });
        refresh_view.setOnRefreshListener(() -> {
            if (null != mvpPresenter) {
                mvpPresenter.onGetVideoList(res_id);
            }
        });

        // When scrolling stops, play the first item that is fully visible
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Acts only once scrolling has settled, so playback does not switch on every
                // intermediate state.
                if (layoutManager instanceof LinearLayoutManager && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItem = linearManager.findFirstVisibleItemPosition();
                    View firstVisibleItemView = linearManager.findViewByPosition(firstVisibleItem);
                    Rect rect = new Rect();
                    firstVisibleItemView.getGlobalVisibleRect(rect);
                    // True only when the row's on-screen height equals its full height. For
                    // example, a 600 px row with 200 px scrolled off gives a visible rect of 400
                    // px, which is less than 600, so the next row is chosen instead.
                    boolean canVideo = rect.bottom - rect.top >= firstVisibleItemView.getHeight();
                    if (!canVideo) {
                        firstVisibleItem = firstVisibleItem + 1;
                    }
                    // The step to the next row can run past the last item, and this bound stops
                    // it.
                    if (firstVisibleItem < mData.size()) {
                        onPlayVideo(firstVisibleItem);
                    }
                }
            }
        });
    }

    private void onPlayVideo(int position) {
        // Tapping the row that is already playing does nothing. Otherwise all players are released
        // before the flags move, so the old row does not keep playing. Example: with play_position
        // at 0, a tap on row 3 clears row 0, rebinds it, then flags and rebinds row 3.
        if (position != play_position) {
            Jzvd.releaseAllVideos();
            mData.get(play_position).is_playing = false;
            mAdapter.notifyItemChanged(play_position);

            play_position = position;
            mData.get(play_position).is_playing = true;
            mAdapter.notifyItemChanged(play_position);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_mute:
                onMute(v);
                break;
            default:
                break;
        }
        UserUtils.disableView(v);
    }

    private void onMute(final View view) {
        // The button's selected state is the mute flag. It is stored on the adapter so rows bound
        // later start muted, and it is applied directly to the current row's player, which is null
        // when that row is not on screen.
        boolean is_select = !view.isSelected();
        view.setSelected(is_select);
        mAdapter.is_mute = is_select;
        MDListVideoPlayer player = (MDListVideoPlayer) mAdapter.getViewByPosition(recyclerView, play_position, R.id.video_player);
        if (player != null) {
            player.setMute(is_select);
        }
    }


    @Override
    protected void processLogic() {
        // res_id is read here, and the refresh listener later reuses it. The dialog is shown after
        // the request is issued and is dismissed in either callback.
        res_id = getIntent().getStringExtra("res_id");
        if (null != mvpPresenter) {
            mvpPresenter.onGetVideoList(res_id);
        }
        showProgressDialog();
    }


    @Override
    public void onGetVideoListResp(List<HomeRes> data_list) {
        dismissProgressDialog();
        // A null or empty response keeps the previous list and play_position unchanged.
        if (data_list == null || data_list.size() == 0) {
            onStopAction();
            return;
        }
        // The field is replaced, so the click listeners and onPlayVideo index the new list. The
        // first row is flagged before setNewData, so it binds as playing.
        mData = data_list;
        play_position = 0;
        mData.get(play_position).is_playing = true;
        mAdapter.setNewData(mData);
        onStopAction();
    }

    @Override
    public void onError() {
        onStopAction();
        dismissProgressDialog();
    }

    private void onStopAction() {
        refresh_view.setRefreshing(false);
        // The footer is added only once, and later responses see a count of 1 and skip it.
        if (mAdapter.getFooterLayoutCount() == 0) {
            View footView = getLayoutInflater().inflate(R.layout.layout_adapter_footer, (ViewGroup) recyclerView.getParent(), false);
            mAdapter.addFooterView(footView, 0);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    private void showProgressDialog() {
        // The dialog is created lazily once and reused on later calls.
        if (loadingDialog == null)
            loadingDialog = new ProcessDialog(this);
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}

/*
 * Builds a follow post on a topic from text plus up to nine pictures or videos. The media sit in a
 * three-column grid where items can be dragged and swiped, with an add tile as the grid footer.
 * The add tile opens the album for the slots still free, and picked items are appended to
 * `mDataList`. Posting shows a progress dialog, then has the presenter upload the files. The
 * presenter reports back through the view callbacks, and on completion the list is saved as JSON
 * together with the topic id and text. `PostDeleteEvent` deletions arrive over EventBus, which is
 * registered in `loadViewLayout` and unregistered in `onDestroy`.
 */
package com.brameno.mdyjh.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.ResPostBean;
import com.brameno.mdyjh.model.event.PostDeleteEvent;
import com.brameno.mdyjh.presenter.topic.TopicFollowPostPresenter;
import com.brameno.mdyjh.ui.activity.res.ResPostPreviewActivity;
import com.brameno.mdyjh.ui.adapter.ResPostDragAdapter;
import com.brameno.mdyjh.ui.view.GlideEngine;
import com.brameno.mdyjh.ui.view.dialog.showProcessDialog;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.topic.ITopicFollowPostView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicFollowPostActivity extends BaseMvpActivity<TopicFollowPostPresenter>
        implements ITopicFollowPostView, View.OnClickListener {
    /**
     * Request code that `onActivityResult` matches to recognise the album result.
     */
    private static final int REQ_ALBUM = 1001;
    /**
     * Cap on attached media. It limits the album picker, hides the add tile and guards its click.
     */
    private static final int MAX_RES = 9;
    private String mResId;
    private RecyclerView recyclerView;
    /**
     * Handed to the adapter and read for the footer rule, the album count, the preview screen, the
     * dialog maximum and the serialized attachment.
     */
    private List<ResPostBean> mDataList = new ArrayList<>();
    private ResPostDragAdapter mAdapter;
    private View mFooterView;
    private ItemTouchHelper mItemTouchHelper;
    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private EditText ev_content;
    private showProcessDialog uploadDialog = null;

    /**
     * The "topic_id" extra is read back into `mResId` by `processLogic` and sent with the saved
     * post.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, TopicFollowPostActivity.class);
        intent.putExtra("topic_id", id);
        return intent;
    }

    @Override
    protected TopicFollowPostPresenter createPresenter() {
        return new TopicFollowPostPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_topic_follow_post);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void bindViews() {
        ev_content = get(R.id.ev_content);
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new ResPostDragAdapter(mDataList);
        // Lets the footer add tile take one grid cell like an item instead of a full row.
        mAdapter.setFooterViewAsFlow(true);

        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        // Swipe is allowed in both horizontal directions. Drag is enabled on the adapter with the
        // same touch helper.
        mItemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        mAdapter.enableSwipeItem();
        mAdapter.enableDragItem(mItemTouchHelper);
        recyclerView.setAdapter(mAdapter);
        // The list is still empty at bind time, so the add tile is shown at first.
        // `onDeleteCallBack` applies the same under-cap rule later.
        if (mDataList.size() < MAX_RES) {
            mAdapter.addFooterView(getFooterView());
        }
    }

    @Override
    protected void processLogic() {
        mResId = getIntent().getStringExtra("topic_id");
        mBuryType = 21;
        onBuryStart();
    }

    /**
     * Inflated once and cached, so every caller gets the same view. `removeFooterView` and the
     * `getParent()` check in `onDeleteCallBack` rely on that identity.
     */
    private View getFooterView() {
        if (mFooterView == null) {
            mFooterView = getLayoutInflater().inflate(R.layout.layout_time_line_post_add, (ViewGroup) recyclerView.getParent(), false);
            View fl_content = mFooterView.findViewById(R.id.fl_content);
            fl_content.setOnClickListener(v -> {
                if (mDataList == null) {
                    return;
                }
                // The click re-checks the cap, because the tile can stay attached after album
                // results push the count to nine.
                int total = mDataList.size();
                if (total >= MAX_RES) {
                    return;
                }
                onAlbum(total);
            });
            ViewGroup.LayoutParams layoutParams = fl_content.getLayoutParams();
            // Square tiles of one third of the screen width minus 40dp. For example, with a 1080px
            // screen and `dip2px(40)` returning 120, each side is (1080 - 120) / 3 = 320px.
            layoutParams.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(40)) / 3;
            layoutParams.height = layoutParams.width;
            fl_content.setLayoutParams(layoutParams);
        }
        return mFooterView;
    }

    /**
     * `count` is the number already attached, so the picker allows only the rest. With 4 attached,
     * `setCount` gets 5. Videos are selectable too.
     */
    private void onAlbum(int count) {
        EasyPhotos.createAlbum(this, false, false, GlideEngine.getInstance())
                .setCount(MAX_RES - count)
                .setVideo(true)
                .setFileProviderAuthority("com.brameno.mdyjh.FileProvider")
                .start(REQ_ALBUM);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_post).setOnClickListener(this);
        // The preview gets the whole list plus the tapped index.
        mAdapter.setOnItemClickListener(
                (adapter, view, position) -> startActivity(ResPostPreviewActivity.newIntent(mContext, mDataList, position)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_post:
                onCommit();
                break;
            default:
        }
        UserUtils.disableView(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful album result that carries data is handled. A cancelled pick leaves the
        // list unchanged.
        if (requestCode == REQ_ALBUM && resultCode == RESULT_OK && data != null) {
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
            if (resultPhotos != null && resultPhotos.size() > 0) {
                for (int i = 0; i < resultPhotos.size(); i++) {
                    ResPostBean bean = new ResPostBean();
                    String local_path = resultPhotos.get(i).path;
                    // A path with no dot gives lastIndexOf = -1, so the whole path becomes the
                    // suffix and the item is typed as video. Any extension other than the picture
                    // extensions listed is also typed 2.
                    String suffix = local_path.substring(local_path.lastIndexOf(".") + 1).toLowerCase();
                    // 1 = picture, 2 = video
                    if (suffix.equals("jpg") || suffix.equals("png") || suffix.equals("bmp") || suffix.equals("jpeg")
                            || suffix.equals("gif") || suffix.equals("webp") || suffix.equals("heic") || suffix.equals("heif")) {
                        bean.type = 1;
                    } else {
                        bean.type = 2;
                    }
                    // Both URLs start out as the picked file's local path.
                    bean.cover_img_url = local_path;
                    bean.resource_url = local_path;
                    mAdapter.addData(bean);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread. The position is checked only against the upper bound before
     * removal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCallBack(PostDeleteEvent msg) {
        if (mAdapter != null) {
            if (msg != null && msg.position < mDataList.size()) {
                mAdapter.remove(msg.position);
                // The footer is fixed up after each removal: removed while still at the cap,
                // otherwise re-added only if detached. For example, 9 items minus 1 gives 8, so a
                // detached tile is added back once rather than twice.
                if (mDataList.size() >= MAX_RES) {
                    mAdapter.removeFooterView(getFooterView());
                } else if (getFooterView().getParent() == null) {
                    mAdapter.addFooterView(getFooterView());
                }
            }
        }
    }

    /**
     * Text is required, but media are not. With no media the dialog maximum is 0 and the presenter
     * still gets the empty list.
     */
    private void onCommit() {
        if (TextUtils.isEmpty(ev_content.getText().toString().trim())) {
            showToast("请填写内容");
            return;
        }
        if (mvpPresenter != null) {
            if (uploadDialog == null) {
                // The dialog is created once and reused, with its maximum reset to the current
                // count on each post.
                uploadDialog = showProcessDialog.newInstance(this, mDataList.size());
            } else {
                uploadDialog.setMax(mDataList.size());
            }
            uploadDialog.show();
            mvpPresenter.onUpdateFiles(mDataList);
        }
    }

    @Override
    public void onGetTokenError() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    @Override
    public void onUpdateProcess(int percent) {
        if (uploadDialog != null) {
            uploadDialog.setProcess(percent);
        }
    }

    @Override
    public void onUploadComplete() {
        if (mvpPresenter != null) {
            String content = ev_content.getText().toString().trim();
            String attachment = new Gson().toJson(mDataList);
            mvpPresenter.onSaveTopicFollow(mResId, content, attachment);
        }
    }

    @Override
    public void onSaveTopicFollowResp() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        showToast("提交成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSaveError() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        showToast("提交失败，请检查网络后重试");
    }
}

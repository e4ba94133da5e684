/*
 * Lets the user report problems with a live stream by ticking listed issues, typing text, or both.
 * processLogic reads live_id and asks the presenter for the issue list. onGetLiveFeedback hands
 * the list to the adapter and adds a footer holding the text box. Tapping an item toggles its
 * is_check flag. On commit, the checked ids are joined with commas and sent along with the text.
 * On success, a tip dialog appears and closes the screen through its listener.
 */
package com.brameno.mdyjh.ui.activity.live;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.live.LiveFeedback;
import com.brameno.mdyjh.presenter.live.LiveFeedBackPresenter;
import com.brameno.mdyjh.ui.adapter.live.LiveFeedbackAdapter;
import com.brameno.mdyjh.ui.view.dialog.ShowTipsDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.live.ILiveFeedBackView;

import java.util.ArrayList;
import java.util.List;

public class LiveFeedBackActivity extends BaseMvpSlideActivity<LiveFeedBackPresenter> implements ILiveFeedBackView, View.OnClickListener  {
    private RecyclerView     recyclerView;
    private LiveFeedbackAdapter mAdapter;
    /**
     * Starts as an empty list so the adapter and onCommit's loop work before the issue list
     * arrives; it is then replaced by the presenter's list.
     */
    private List<LiveFeedback>  mData = new ArrayList<>();
    private View             mFooterView;
    private EditText      mEditText;
    private String    live_id;

    public static Intent newIntent(Context context, String live_id) {
        final Intent intent = new Intent(context, LiveFeedBackActivity.class);
        intent.putExtra("live_id", live_id);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_live_feed_back);
    }

    @Override
    protected LiveFeedBackPresenter createPresenter() {
        return new LiveFeedBackPresenter(this);
    }

    @Override
    protected void bindViews() {
        recyclerView = (RecyclerView) get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LiveFeedbackAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);

        // Inflated against the RecyclerView's parent for layout params but not attached. The
        // adapter receives it later, in onGetLiveFeedback or onError.
        mFooterView = getLayoutInflater().inflate(R.layout.layout_feddback_bottom, (ViewGroup) recyclerView.getParent(), false);
        // The text box lives in the footer, so onCommit can read it even if the footer has not
        // been added yet.
        mEditText = mFooterView.findViewById(R.id.ev_feedback);
    }

    @Override
    protected void processLogic() {
        live_id = getIntent().getStringExtra("live_id");
        onGetData();
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Flips the tapped issue's flag in mData, which onCommit reads to collect the checked
            // ids.
            mData.get(position).is_check = !mData.get(position).is_check;
            // Passing a payload lets the adapter rebind only the changed part of the row instead
            // of the whole item.
            mAdapter.notifyItemChanged(position, 0);
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_commit) {
            onCommit();
        }
        UserUtils.disableView(v);
    }

    private void onGetData() {
        if (null != mvpPresenter) {
            mvpPresenter.onGetLiveFeedback();
        }
    }

    private void  onCommit() {
        // Without a login, nothing is collected or sent.
        if (!UserUtils.checkLogin(this)) {
            return;
        }
        String content = mEditText.getText().toString().trim();
        String ring_thesis_id = "";
        // Builds a comma-separated list of checked ids. Example: with ids "3", "5" and "8" and
        // only 3 and 8 checked, the result is "3,8".
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).is_check) {
                if (TextUtils.isEmpty(ring_thesis_id)) {
                    ring_thesis_id = mData.get(i).id;
                } else {
                    ring_thesis_id += ("," + mData.get(i).id);
                }
            }
        }
        // At least one checked issue or some text is required. The text was trimmed, so whitespace
        // alone counts as empty.
        if (TextUtils.isEmpty(ring_thesis_id) && TextUtils.isEmpty(content)) {
            showToast("至少反馈一种问题");
        } else if (null != mvpPresenter) {
            mvpPresenter.onSaveFeedback(live_id, ring_thesis_id, content);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetLiveFeedback(List<LiveFeedback> dataList) {
        // A null reply keeps the current mData; the adapter is still refreshed and the footer
        // still added.
        if (null != dataList) {
            mData = dataList;
        }
        mAdapter.setNewData(mData);
        // Index 0 places the text-box footer first among the adapter's footers.
        mAdapter.addFooterView(mFooterView, 0);
    }

    @Override
    public void onError() {
        // On failure, the text box is still shown so the user can submit typed feedback without
        // the issue list.
        mAdapter.addFooterView(mFooterView, 0);
    }

    @Override
    public void onSaveFeedbackResp() {
        ShowTipsDialog dialog = ShowTipsDialog.newInstance(this, getString(R.string.feedback_tips));
        // The screen closes when the tip dialog's listener fires.
        dialog.setListener(this::finish);
        dialog.show();
    }
}

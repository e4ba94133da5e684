/*
 * Runs a chat-style screen. On start the presenter loads past messages into the list. Each sent
 * line is appended locally before it goes to the presenter, and the reply is appended below it.
 * The send button is enabled only while the input holds non-whitespace text, and onSendMessage
 * trims the text and rejects empty input a second time. isShouldHideKeyboard tells the base class
 * whether a touch should dismiss the keyboard.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.Talk;
import com.brameno.mdyjh.presenter.TalkPresenter;
import com.brameno.mdyjh.ui.adapter.TalkAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.ITalkView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class TalkActivity extends BaseMvpSlideActivity<TalkPresenter> implements ITalkView, View.OnClickListener {
    private RecyclerView recycler_view;
    private List<Talk> mData = new ArrayList<>();
    private TalkAdapter mAdapter;
    private EditText mSendEdit;

    public static Intent newInstance(Context context) {
        return new Intent(context, TalkActivity.class);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.layout_activity_talk);
    }

    @Override
    protected void bindViews() {
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TalkAdapter(this, mData);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // The first 10 items skip the scale-in animation, so a freshly loaded history does not
        // animate row by row.
        mAdapter.setNotDoAnimationCount(10);
        mAdapter.setEnableLoadMore(false);
        recycler_view.setAdapter(mAdapter);
        mSendEdit = findViewById(R.id.ev_send);
        // Together these settings make the field take multi-line text that wraps inside the box
        // and starts at the top, instead of scrolling sideways on one line.
        mSendEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mSendEdit.setGravity(Gravity.TOP);
        mSendEdit.setSingleLine(false);
        mSendEdit.setHorizontallyScrolling(false);
    }

    @Override
    protected void processLogic() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetTalkList();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.bt_send).setOnClickListener(this);

        mSendEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the trimmed field text rather than s, so input made only of spaces keeps
                // the button disabled.
                if(TextUtils.isEmpty(mSendEdit.getText().toString().trim())){
                    get(R.id.bt_send).setEnabled(false);
                }else{
                    get(R.id.bt_send).setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    @Override
    protected TalkPresenter createPresenter() {
        return new TalkPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.bt_send: {
                onSendMessage();
                break;
            }
            default: break;
        }

        UserUtils.disableView(v);
    }

    private void onSendMessage() {
        // The keyboard is hidden even when nothing ends up being sent.
        hideKeyboard();
        String sendMsg = mSendEdit.getText().toString().trim();
        if (TextUtils.isEmpty(sendMsg)) {
            return;
        }

        if (mvpPresenter != null) {
            onSendTextMsg(sendMsg);
        }
    }

    @Override
    public void onGetTalkListResp(List<Talk> talkList) {
        if (talkList == null) {
            return;
        }
        if (mAdapter != null) {
            // mData is pointed at the new list so that scrollToBottom measures what the adapter
            // now shows.
            mData = talkList;
            mAdapter.setNewData(talkList);
        }
        scrollToBottom();
    }

    private void scrollToBottom() {
        if (mData.isEmpty()) {
            return;
        }
        // Posted so the scroll runs after the list has laid out the new rows. With 5 messages it
        // scrolls to position 4.
        recycler_view.post(() -> recycler_view.smoothScrollToPosition(mData.size() - 1));
    }

    private void onSendTextMsg(String message) {
        // Clearing the field first also disables the send button through the text watcher.
        mSendEdit.setText("");
        Talk promptTip = new Talk(message, true, true);
        mAdapter.addData(promptTip);
        if (mvpPresenter != null) {
            mvpPresenter.onAskMsg(message);
        }
    }

    @Override
    public void onAskMsgResp(Talk talkData) {
        if (talkData == null) {
            return;
        }
        // Every reply is given type 2 before it is appended. A null reply adds nothing.
        talkData.type = 2;
        mAdapter.addData(talkData);
    }

    @Override
    public void onAskMsgError() {
    }

    @Override
    protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only for a touch on an EditText that falls outside the send bar ll_send;
        // points exactly on the bar's edges count as outside. For example, with the bar at left 0,
        // top 1800, width 1080 and height 120, a touch at y 1850 keeps the keyboard and a touch at
        // y 1700 hides it.
        if (v != null && v instanceof EditText) {
            View view = get(R.id.ll_send);
            if (view == null) {
                return false;
            }
            int[] leftTop = { 0, 0 };
            view.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + view.getHeight(), right = left + view.getWidth();
            // 保留点击EditText的事件
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }
}

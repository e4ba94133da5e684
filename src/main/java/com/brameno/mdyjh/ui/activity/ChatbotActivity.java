/*
 * Runs a chat screen with a bot. The user's typed text or recognized voice becomes a pending row
 * in the list, the presenter sends it, and its reply callback marks that row done or failed and
 * appends the bot's answer. Startup is a chain of calls: processLogic asks for the top menu, that
 * reply asks for the guide menu with position -1, and that reply asks for the greeting; a null
 * reply at any step ends the chain. Pulling down loads older pages and inserts them at the top,
 * and mHistoryCount counts them, so row positions handed to the presenter still find their rows as
 * history grows above them. Menu taps either reload the guide menu for another module or open
 * another screen through goMenu.
 */
package com.brameno.mdyjh.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.audio.AudioRecordButton;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.chatbot.ChatbotMenu;
import com.brameno.mdyjh.model.chatbot.ChatbotMsg;
import com.brameno.mdyjh.model.chatbot.ChatbotWelcome;
import com.brameno.mdyjh.presenter.ChatbotPresenter;
import com.brameno.mdyjh.ui.activity.expert.ExpertHallSeriesActivity;
import com.brameno.mdyjh.ui.activity.expert.ExpertHallSeriesListActivity;
import com.brameno.mdyjh.ui.activity.home.HomeResActivity;
import com.brameno.mdyjh.ui.activity.home.HomeTeachActivity;
import com.brameno.mdyjh.ui.activity.set.FeedbackActivity;
import com.brameno.mdyjh.ui.activity.topic.TopicDetailsActivity;
import com.brameno.mdyjh.ui.activity.topic.TopicHomeActivity;
import com.brameno.mdyjh.ui.activity.webview.WebShopActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.adapter.chatbot.ChatbotAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshLoadMoreHeader;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IChatbotView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ChatbotActivity extends BaseMvpSlideActivity<ChatbotPresenter> implements IChatbotView, View.OnClickListener, EasyPermissions.PermissionCallbacks
{
    public final static int TYPE_HOME = 1;      // 首页
    public final static int TYPE_SERVICE = 2;   // 客服
    public final static int TYPE_PRINTER = 3;   // 打印
    public final static int TYPE_SHOP = 4;      // 商城
    public final static int TYPE_MINE = 5;      // 我的

    public final static int RC_AUDIO_PERM = 5004;

    private XRefreshView xRefreshView;
    private EditText mSendEdit;
    private AudioRecordButton btn_record;
    private RecyclerView recyclerView;
    private ChatbotAdapter mAdapter;
    /**
     * Backing list handed to the adapter; rows are read back from it by index after addData, with
     * older history at the front.
     */
    private List<ChatbotMsg> mDataList = new ArrayList<>();
    /**
     * Module id sent with guide-menu requests: it starts from the enter_type extra (0 if absent)
     * and is replaced by module_id when a menu item with id 1 is tapped.
     */
    private int mEnterType;
    /**
     * Last history page loaded: 0 before any load, and -1 once a page came back with fewer than 10
     * rows, after which a pull ends at once.
     */
    private int pager_number = 0;
    /**
     * Rows of older history inserted at the top. Positions sent to the presenter exclude them.
     */
    private int mHistoryCount = 0;

    public static Intent newIntent(final Context context, final int enter_type)
    {
        Intent intent = new Intent(context, ChatbotActivity.class);
        intent.putExtra("enter_type", enter_type);
        return intent;
    }

    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.activity_chatbot);
    }

    @Override
    protected ChatbotPresenter createPresenter()
    {
        return new ChatbotPresenter(this);
    }

    @Override
    protected void bindViews()
    {
        xRefreshView = (XRefreshView) this.findViewById(R.id.xv_fresh);
        // Pull-down is on to load older history, while pull-up loading is off both here and on the
        // adapter, since new messages are only appended.
        xRefreshView.setCustomHeaderView(new XRefreshLoadMoreHeader(this));
        xRefreshView.setPinnedTime(300);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.setPullLoadEnable(false);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatbotAdapter(this, recyclerView, mDataList);
        mAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(mAdapter);
        mSendEdit = (EditText) this.findViewById(R.id.ev_send);
        mSendEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mSendEdit.setGravity(Gravity.TOP);
        mSendEdit.setSingleLine(false);
        mSendEdit.setHorizontallyScrolling(false);
        btn_record = (AudioRecordButton) get(R.id.btn_record);
    }

    @Override
    protected void processLogic()
    {
        mEnterType = getIntent().getIntExtra("enter_type", 0);
        if (null != mvpPresenter) {
            mvpPresenter.onGetTopMenu();
        }
    }

    @Override
    protected void setListener()
    {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.bt_send).setOnClickListener(this);
        get(R.id.tv_send_type).setOnClickListener(this);
        mSendEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The send button stays enabled only while the trimmed text is non-empty, so
                // whitespace alone cannot be sent from it.
                if (TextUtils.isEmpty(mSendEdit.getText().toString().trim())) {
                    get(R.id.bt_send).setEnabled(false);
                } else{
                    get(R.id.bt_send).setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener()
        {
            @Override
            public void onRefresh(boolean isPullDown) {
                // -1 means the last page was already reached, so the pull is stopped without a
                // request.
                if (pager_number == -1) {
                    xRefreshView.stopRefresh();
                } else {
                    if (null != mvpPresenter) {
                        // Requests the page after the last one loaded, for the first chat_id found
                        // in the list; for example, pager_number 0 asks for page 1.
                        mvpPresenter.onGetHistoryMsg(getChatId(), pager_number + 1);
                    }
                }
            }
        });
        // Reloads the guide menu inside the tapped row. Position is the row's index in mDataList,
        // and a non-negative position makes onGetGuideMenuResp replace that row's menu in place.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_change) {
                if (null != mvpPresenter) {
                    mvpPresenter.onGetGuideMenu(position, mDataList.get(position).menu_id);
                }
            }
        });
        mAdapter.setClickListener(new ChatbotAdapter.onClickListener()
        {
            @Override
            public void onClickGuide(String content) {
                if (null != mvpPresenter) {
                    onSendTextMsg(content);
                }
            }

            @Override
            public void onClickMenu(int menu_id, String url, int module_id) {
                // Menu id 1 switches module: the guide menu is fetched with position -2, so
                // onGetGuideMenuResp appends a new menu row but, unlike -1, does not fetch the
                // greeting again. Other ids go to goMenu.
                if (menu_id == 1) {
                    if (null != mvpPresenter) {
                        mEnterType = module_id;
                        mvpPresenter.onGetGuideMenu(-2, mEnterType);
                    }
                } else {
                    goMenu(menu_id, url);
                }
            }
        });
        btn_record.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener()
        {
            @Override
            public void onFinished(float seconds, String result, String filePath)
            {
                // If recognition gave no text or no file path, no row is added and no request is
                // made.
                if (TextUtils.isEmpty(result) || TextUtils.isEmpty(filePath)) {
                    showToast("未识别出任何内容");
                    return;
                }
                ChatbotMsg msg = new ChatbotMsg();
                // Type 4 is the user's voice row. Status 1 marks it pending until
                // onUpdateAudioResultResp sets 0 or onIdentifyError sets -1.
                msg.type = 4;
                msg.answer_content = result;
                msg.voice_url = filePath;
                msg.voice_duration = FileUtils.getLocalVideoDuration(filePath);
                msg.status = 1;
                mAdapter.addData(msg);
                scrollToBottom();
                if (null != mvpPresenter) {
                    // Index of the message just added, not counting history rows, so the response
                    // can update that row.
                    mvpPresenter.onUpdateAudio(mDataList.size() - 1 - mHistoryCount, msg);
                }
            }

            @Override
            public void onPermissionFailed() {
                onAudioPermission();
            }
        });
    }

    /**
     * Opens the screen for a menu id. Ids 2 to 5 open the same screen with index menu_id - 2 (4
     * opens index 2). Only ids 7, 9, 11 and 16 use url, and unknown ids do nothing.
     */
    private void goMenu(int menu_id, String url) {
        switch (menu_id) {
            case 2:
                startActivity(NetPreschoolActivity.newIntent(mContext, 0));
                break;
            case 3:
                startActivity(NetPreschoolActivity.newIntent(mContext, 1));
                break;
            case 4:
                startActivity(NetPreschoolActivity.newIntent(mContext, 2));
                break;
            case 5:
                startActivity(NetPreschoolActivity.newIntent(mContext, 3));
                break;
            case 6:   // 话题
                startActivity(TopicHomeActivity.newIntent(mContext, 48, 1));
                break;
            case 7:   // 话题详情
                startActivity(TopicDetailsActivity.newIntent(mContext, 49, url, -1));
                break;
            case 8:   // 区角环创
                startActivity(HomeResActivity.newIntent(mContext, "区角环创", String.valueOf(5)));
                break;
            case 9:   // 老师主页
                startActivity(HomeTeachActivity.newIntent(mContext, url));
                break;
            case 10:  // 专家系列课
                startActivity(ExpertHallSeriesListActivity.newIntent(mContext));
                break;
            case 11:  // 专家系列页
                startActivity(ExpertHallSeriesActivity.newIntent(mContext, url));
                break;
            case 12:  // 精品月刊
                startActivity(MonthFeaturedActivity.newIntent(mContext));
                break;
            case 13:  // 意见反馈
                startActivity(FeedbackActivity.newInstance(mContext));
                break;
            case 14:  // 帮助中心
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, getString(R.string.help_center), getString(R.string.url_help)));
                break;
            case 15:  // 关于我们
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case 16:  // 商城
                startActivity(WebShopActivity.newIntent(mContext, url));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.bt_send:
                onSendMessage();
                break;
            case R.id.tv_send_type:
                onInputType(v);
                break;
            default:
                break;
        }
        UserUtils.disableView(v);
    }

    /**
     * Does nothing when the trimmed text is empty or there is no presenter, and in that case the
     * typed text stays in the box.
     */
    private void onSendMessage() {
        String content = mSendEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content) || null == mvpPresenter) {
            return;
        }
        onSendTextMsg(content);
    }

    /**
     * Toggles between typing and voice: a selected toggle shows the record button and hides the
     * text row, and a second tap restores the text row.
     */
    private void onInputType(View v) {
        v.setSelected(!v.isSelected());
        if (!v.isSelected()) {
            get(R.id.rl_text).setVisibility(View.VISIBLE);
            get(R.id.btn_record).setVisibility(View.GONE);
        } else {
            get(R.id.rl_text).setVisibility(View.GONE);
            get(R.id.btn_record).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the box, appends a pending user row (type 3, status 1) and sends it with an index
     * that leaves out history. For example, with 6 rows and no history the index is 5; if 10
     * history rows are inserted before the reply, onSendRobotMsgResp maps 5 back to 15, the same
     * row. Guide taps also send their text through here.
     */
    void onSendTextMsg(final String msg) {
        mSendEdit.setText("");
        ChatbotMsg item = new ChatbotMsg();
        item.type = 3;
        item.status = 1;
        item.answer_content = msg;
        mAdapter.addData(item);
        scrollToBottom();
        if (null != mvpPresenter) {
            mvpPresenter.onSendRobotMsg(mDataList.size() - 1 - mHistoryCount, msg);
        }
    }

    @Override
    public void onGetTopMenuResp(List<ChatbotMenu> menuList)
    {
        // A null reply ends startup here, so no guide menu and no greeting follow. An empty list
        // still continues the chain but adds no row.
        if (null == menuList) {
            return;
        }
        if (menuList.size() > 0) {
            ChatbotMsg item = new ChatbotMsg();
            item.type = 5;
            item.menuList = menuList;
            mAdapter.addData(item);
        }
        if (null != mvpPresenter) {
            mvpPresenter.onGetGuideMenu(-1, mEnterType);
        }
    }

    @Override
    public void onGetGuideMenuResp(int position, List<ChatbotMenu> menuList)
    {
        if (null == menuList) {
            return;
        }
        // A negative position appends a new menu row (type 6) tagged with the current module. Only
        // -1, the startup call, goes on to fetch the greeting.
        if (position < 0) {
            if (menuList.size() > 0) {
                ChatbotMsg item = new ChatbotMsg();
                item.type = 6;
                item.menu_id = mEnterType;
                item.menuList = menuList;
                mAdapter.addData(item);
            }
            if (position == -1 && null != mvpPresenter) {
                mvpPresenter.onGetRobotInit();
            }
            scrollToBottom();
        } else {
            // An empty list leaves that row's current menu unchanged.
            if (menuList.size() > 0) {
                ChatbotMsg item = mDataList.get(position);
                item.menuList = menuList;
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onGetRobotInitResp(ChatbotWelcome resp)
    {
        if (null == resp) {
            return;
        }
        ChatbotMsg item = new ChatbotMsg();
        item.type = 1;
        item.answer_content = resp.greeting;
        mAdapter.addData(item);
    }

    @Override
    public void onSendRobotMsgResp(int position, ChatbotMsg resp)
    {
        // Adding mHistoryCount finds the same row after older pages were inserted above it.
        position += mHistoryCount;
        if (null == resp) {
            // A null reply marks the row failed (-1). Otherwise the row becomes sent (0) and the
            // bot's answer is appended below it.
            mDataList.get(position).status = -1;
            mAdapter.notifyItemChanged(position);
        } else {
            mDataList.get(position).status = 0;
            mAdapter.notifyItemChanged(position);
            mAdapter.addData(resp);
            scrollToBottom();
        }
    }

    @Override
    public void onGetHistoryMsgResp(List<ChatbotMsg> list)
    {
        // Stopped before the null check, so a failed load still ends the pull.
        xRefreshView.stopRefresh();
        if (null == list) {
            return;
        }
        // A page of fewer than 10 rows counts as the last: 7 rows set -1 and end later pulls,
        // while 10 or more advance the page count.
        if (list.size() < 10) {
            pager_number = -1;
        } else {
            pager_number += 1;
        }
        // Because the rows go in at the front, every later reply position is shifted by the
        // updated count.
        mAdapter.addData(0, list);
        mHistoryCount += list.size();
        scrollToUp(list.size());
    }

    /**
     * Posted, so the scroll runs after the current work on the UI thread and targets whatever the
     * last row is at that moment.
     */
    private void scrollToBottom() {
        recyclerView.post(() -> {
            recyclerView.smoothScrollToPosition(mDataList.size() - 1);
        });
    }

    /**
     * Scrolls to pos - 1, the newest of the inserted rows, which sits just above the rows shown
     * before; for example, 10 inserted rows scroll to index 9. It is posted with a 100 ms delay,
     * and nothing happens for 0 or 1 row.
     */
    private void scrollToUp(final int pos) {
        if (pos > 1) {
            recyclerView.postDelayed(new Runnable()
            {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(pos - 1);
                }
            }, 100);
        }
    }

    /**
     * Returns the first non-empty chat_id found scanning from the top, so once history is loaded
     * the oldest row that carries an id is used. An empty string is returned if no row has one.
     */
    public String getChatId() {
        if (null != mDataList && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (!TextUtils.isEmpty(mDataList.get(i).chat_id)) {
                    return mDataList.get(i).chat_id;
                }
            }
        }
        return "";
    }

    /**
     * Shifts the index past history like the other replies and marks that voice row failed.
     */
    @Override
    public void onIdentifyError(int position) {
        position += mHistoryCount;
        mDataList.get(position).status = -1;
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onUpdateAudioResultResp(int position, String url, ChatbotMsg resp) {
        position += mHistoryCount;
        if (position < mDataList.size()) {
            mDataList.get(position).status = 0;
            mDataList.get(position).voice_url = url;
            mAdapter.notifyItemChanged(position);
            mAdapter.addData(resp);
            scrollToBottom();
        }
    }

    /**
     * Requests storage and microphone access if either is missing. The annotation makes
     * EasyPermissions call this again once code RC_AUDIO_PERM is granted; the check then passes
     * and nothing more is done.
     */
    @AfterPermissionGranted(RC_AUDIO_PERM)
    public void onAudioPermission()
    {
        if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_audio),
                    RC_AUDIO_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Grants and denials need no handling here, because a grant already re-runs onAudioPermission
     * through the annotation.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onDestroy()
    {
        if (null != mAdapter) {
            mAdapter.release();
        }
        if (null != btn_record) {
            btn_record.release();
        }
        super.onDestroy();
    }
}

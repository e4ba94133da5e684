/*
 * Renders a chatbot conversation with six registered message layouts: bot text, web resource list,
 * user text, user voice, a horizontal menu and a guide list. It also plays voice clips through one
 * shared MediaPlayer. getDefItemViewType maps unregistered types to DEFAULT_VIEW_TYPE, which
 * convert draws as bot text. Playback state lives in mediaPlayer, play_position and prepared.
 * onPlayAudio creates the player lazily, then either toggles pause and resume for the row already
 * selected or stops and prepares a clip for another row. The player's prepared and completion
 * callbacks start the sound and clear the selection. The talking animation uses views looked up
 * from mParent by position and held in fields until stopTalkAnim hides them.
 */
package com.brameno.mdyjh.ui.adapter.chatbot;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.chatbot.ChatbotMsg;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChatbotAdapter<T extends ChatbotMsg> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    /**
     * This value lies outside the registered types 1 to 6 and uses the layout from
     * setDefaultViewTypeLayout.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    private ArrayList<Integer> typeList = new ArrayList<>();
    /**
     * These bounds for the voice bubble width are static, so they are converted to pixels once,
     * when the class loads.
     */
    private static int minWidth = DensityUtils.dip2px(100);
    private static int maxWidth = DensityUtils.dip2px(210);

    /**
     * The hosting RecyclerView, needed by getViewByPosition to find a row's animation views.
     */
    private RecyclerView mParent;
    @Nullable
    private AnimationDrawable mAnimationDrawable;
    @Nullable
    private ImageView mAnimationImageView, mCompletionImageView;
    private onClickListener mListener;

    private MediaPlayer mediaPlayer = null;
    /**
     * Index in mData of the clip being played or paused, or -1 when none is selected.
     */
    private int play_position = -1;
    /**
     * Set true only by the prepared listener and reset to false before each new data source, so a
     * tap during preparation cannot call start early.
     */
    private boolean prepared = false;

    public ChatbotAdapter(Context context, RecyclerView recyclerView, List<T> data) {
        super(data);
        this.mContext = context;
        this.mParent = recyclerView;
        this.setDefaultViewTypeLayout(R.layout.layout_chatbot_text);

        this.addItemTypeList(1, R.layout.layout_chatbot_text);
        this.addItemTypeList(2, R.layout.layout_chatbot_webview);
        this.addItemTypeList(3, R.layout.layout_chatbot_user);
        this.addItemTypeList(4, R.layout.layout_adapter_chatbot_audio);
        this.addItemTypeList(5, R.layout.layout_chatbot_menu);
        this.addItemTypeList(6, R.layout.layout_chatbot_guide);
    }

    private void addItemTypeList(int type, @LayoutRes int layoutResId){
        addItemType(type, layoutResId);
        typeList.add(type);
    }

    // Unregistered item types fall back to the default layout
    @Override
    protected int getDefItemViewType(int position) {
        Object item = mData.get(position);
        if (item instanceof MultiItemEntity) {
            int type = ((MultiItemEntity)item).getItemType();
            if (typeList.contains(type)) {
                return type;
            }
        }
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, T item) {
        // DEFAULT_VIEW_TYPE and any other unlisted type fall through to default and show as bot
        // text.
        switch (helper.getItemViewType()) {
            case 1:
            default:
                initText(helper, item);
                break;
            case 2:
                initWeb(helper, item);
                break;
            case 3:
                initUserText(helper, item);
                break;
            case 4:
                initAudio(helper, item);
                break;
            case 5:
                initMenu(helper, item);
                break;
            case 6:
                initGuide(helper, item);
                break;
        }
    }

    private void initText(final @NonNull BaseViewHolder helper, final ChatbotMsg item) {
        helper.setText(R.id.tv_text, item.answer_content);
    }

    private void initWeb(final @NonNull BaseViewHolder helper, final ChatbotMsg item) {
        RecyclerView recyclerView = helper.getView(R.id.rv_webview);
        recyclerView.setLayoutManager( new LinearLayoutManager(mContext));
        ChatbotResAdapter adapter = new ChatbotResAdapter(mContext, item.answer_web);
        recyclerView.setAdapter(adapter);
    }

    private void initAudio(final @NonNull BaseViewHolder helper, final ChatbotMsg item) {
        // Status 0 hides both indicators, -1 shows the error icon and 1 shows the sending spinner.
        // Other values leave both views as they were.
        if (item.status == 0) {
            helper.setGone(R.id.pv_sending, false);
            helper.setGone(R.id.iv_error, false);
        } else if (item.status == -1) {
            helper.setGone(R.id.iv_error, true);
            helper.setGone(R.id.pv_sending, false);
        } else if (item.status == 1) {
            helper.setGone(R.id.pv_sending, true);
            helper.setGone(R.id.iv_error, false);
        }

        // The duration is shown followed by a seconds mark.
        helper.setText(R.id.tv_during, item.voice_duration + "″");

        // Bubble width grows with the duration, capped at 20 seconds
        double radio = item.voice_duration * 1.0 / 20;
        if (radio > 1) {
            radio = 1;
        }
        // For 7 s, radio is 0.35 and the width is 73.5 dp worth of pixels, which is under
        // minWidth, so the bubble gets 100 dp. For 15 s it gets 157.5 dp. For 30 s, radio is
        // capped at 1 and it gets the full 210 dp.
        int width = (int)(maxWidth * radio);
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.ll_audio).getLayoutParams();
        layoutParams.width = width <= minWidth ? minWidth : width;
        helper.getView(R.id.ll_audio).setLayoutParams(layoutParams);
        helper.getView(R.id.ll_audio).setOnClickListener(view -> {
            // The position is read when tapped, so it matches mData even after rows above have
            // been inserted or removed.
            onPlayAudio(helper.getLayoutPosition());
        });

        RequestOptions options = BitmapUtils.getDefaultHead();
        // The avatar comes from the current user's info in MDApplication, not from the message.
        Glide.with(mContext).load(MDApplication.getInstance().getUserInfo().headimgurl).apply(options).into((ImageView) helper.getView(R.id.iv_header));
    }

    private void initMenu(final @NonNull BaseViewHolder helper, final ChatbotMsg item) {
        RecyclerView recyclerView = helper.getView(R.id.rv_menu);
        recyclerView.setLayoutManager( new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        ChatbotTopMenuAdapter adapter = new ChatbotTopMenuAdapter(mContext, item.menuList);
        // The menu entry is taken from mData at the row's current layout position, rather than
        // from the captured item. Its click_type, resources_info and menu_id go to the listener.
        adapter.setOnItemClickListener((adapter1, itemView, position) -> {
            if (null != mListener) {
                int itemPosition = helper.getLayoutPosition();
                mListener.onClickMenu(mData.get(itemPosition).menuList.get(position).click_type,
                        mData.get(itemPosition).menuList.get(position).resources_info,
                        mData.get(itemPosition).menuList.get(position).menu_id);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initGuide(final @NonNull BaseViewHolder helper, final ChatbotMsg item) {
        // This registers tv_change with the library's item-child click mechanism, so taps on it
        // reach the adapter's OnItemChildClickListener.
        helper.addOnClickListener(R.id.tv_change);
        RecyclerView recyclerView = helper.getView(R.id.rv_guide);
        recyclerView.setLayoutManager( new LinearLayoutManager(mContext));
        ChatbotGuideMenuAdapter adapter = new ChatbotGuideMenuAdapter(mContext, item.menuList);
        adapter.setOnItemClickListener((adapter1, itemView, position) -> {
            if (null != mListener) {
                int itemPosition = helper.getLayoutPosition();
                // Only the chosen guide entry's title is reported.
                mListener.onClickGuide(mData.get(itemPosition).menuList.get(position).title);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initUserText(final @NonNull BaseViewHolder helper, final ChatbotMsg item) {
        if (item.status == 0) {
            helper.setGone(R.id.pv_sending, false);
            helper.setGone(R.id.iv_error, false);
        } else if (item.status == -1) {
            helper.setGone(R.id.iv_error, true);
            helper.setGone(R.id.pv_sending, false);
        } else if (item.status == 1) {
            helper.setGone(R.id.pv_sending, true);
            helper.setGone(R.id.iv_error, false);
        }
        helper.setText(R.id.tv_text, item.answer_content);
        RequestOptions options = BitmapUtils.getDefaultHead();
        Glide.with(mContext).load(MDApplication.getInstance().getUserInfo().headimgurl).apply(options).into((ImageView) helper.getView(R.id.iv_header));
    }

    /**
     * position must be a valid index into mData. For the same row, a playing clip is paused, and a
     * stopped one resumes only once prepared. For a different row, current playback and animation
     * stop, the new clip is prepared asynchronously and the animation starts at once.
     */
    public void onPlayAudio(int position) {
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            // Sound begins here, after prepareAsync finishes, not in startPlay.
            mediaPlayer.setOnPreparedListener(player -> {
                prepared = true;
                player.start();
            });
            // Clearing play_position makes the next tap on the same row reload the clip through
            // startPlay instead of resuming it.
            mediaPlayer.setOnCompletionListener(player -> {
                stopTalkAnim();
                play_position = -1;
            });
        }

        String voice_url = mData.get(position).voice_url;
        if (position == play_position) {
            if (mediaPlayer.isPlaying()) {
                pause();
            } else if (prepared) {
                replay(position);
            }
        } else {
            if (mediaPlayer.isPlaying()) {
                stopTalkAnim();
                mediaPlayer.stop();
            }
            play_position = position;
            startPlay(voice_url);
            // startPlay sets play_position to -1 on an IOException, so this check skips the
            // animation when the data source could not be set.
            if (play_position == position) {
                startTalkAnim(position);
            }
        }
    }

    private void startPlay(String url) {
        try {
            // reset returns the player to idle so a new data source can be set after an earlier
            // clip. An IOException is logged and clears play_position.
            mediaPlayer.reset();
            prepared = false;
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            play_position = -1;
        }
    }

    /**
     * The player instance is kept. The next onPlayAudio goes through startPlay, because
     * play_position is now -1, and reset there makes it reusable.
     */
    public void stop() {
        stopTalkAnim();
        play_position = -1;
        if (null != mediaPlayer) {
            mediaPlayer.stop();
        }
    }

    /**
     * This resumes a paused player and restarts the animation on the given row, which may differ
     * from the row that was paused.
     */
    public void replay(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        startTalkAnim(position);
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        stopTalkAnim();
    }

    /**
     * The player and its native resources are freed. Nulling the field makes the next onPlayAudio
     * build a new player with fresh listeners.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        play_position = -1;
        stopTalkAnim();
    }

    public void startTalkAnim(int position) {
        // getViewByPosition returns null for rows not currently laid out. Because the fields are
        // overwritten first, a miss also leaves stopTalkAnim with nothing to hide.
        mAnimationImageView = (ImageView) getViewByPosition(mParent, position, R.id.iv_play_anim);
        mCompletionImageView = (ImageView) getViewByPosition(mParent, position, R.id.iv_audio_play);
        if (null == mAnimationImageView || null == mCompletionImageView) {
            return;
        }
        // This requires the iv_play_anim image to hold an AnimationDrawable, or the cast throws.
        mAnimationDrawable = (AnimationDrawable) mAnimationImageView.getDrawable();
        // The start is posted to the view's message queue, while the first frame is selected right
        // away so the animation restarts from the beginning.
        mAnimationImageView.post(() -> mAnimationDrawable.start());
        mAnimationDrawable.selectDrawable(0);
        mAnimationImageView.setVisibility(View.VISIBLE);
        mCompletionImageView.setVisibility(View.GONE);
    }

    public void stopTalkAnim() {
        if (null == mAnimationImageView || null == mCompletionImageView) {
            return;
        }
        mAnimationImageView.setVisibility(View.GONE);
        mCompletionImageView.setVisibility(View.VISIBLE);
        // The stop is posted like the start, so it runs after any start still queued on the same
        // view.
        mAnimationImageView.post(() -> mAnimationDrawable.stop());
    }

    /**
     * onClickGuide receives a guide entry's title. onClickMenu receives a top menu entry's
     * click_type, resources_info and menu_id.
     */
    public interface onClickListener {
        void onClickGuide(String menu_title);
        void onClickMenu(int type, String url, int menu_id);
    }

    public void setClickListener(onClickListener listener) {
        mListener = listener;
    }
}

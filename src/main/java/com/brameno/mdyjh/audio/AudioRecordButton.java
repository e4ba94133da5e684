/*
 * A press-and-hold button that records speech, sends it to a shared recognizer, and reports the
 * recognized text together with the saved audio file. On touch down it checks the storage and
 * microphone permissions, sets up the AudioManager singleton and starts listening. The prepared
 * callback posts a message to mStateHandler on the main thread, which shows the dialog, sets
 * isRecording and starts a ticker thread that advances mTime and posts level and countdown
 * updates. Dragging out of the button turns on cancel mode. Lifting the finger finishes the
 * recording, cancels it or rejects it as too short, and reset clears the flags that all three
 * paths share.
 */
package com.brameno.mdyjh.audio;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.audio.manager.AudioManager;
import com.brameno.mdyjh.audio.manager.DialogManager;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.ToastUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class AudioRecordButton extends AppCompatButton implements AudioManager.AudioStageListener {
    /**
     * 说话 、取消
     */
    private static final int STATE_NORMAL          = 1;
    private static final int STATE_RECORDING       = 2;
    private static final int STATE_WANT_TO_CANCEL  = 3;
    /**
     * Y轴的距离超过多少时确认取消录制
     */
    private static final int DISTANCE_Y_CANCEL = 50;

    /**
     * 初始状态 为说话
     */
    private int     mCurrentState =STATE_NORMAL;
    /**
     * Set to true only when MSG_AUDIO_PREPARED is handled, not when recording is requested. The
     * ticker thread's loop and the touch handler both read it.
     */
    private boolean isRecording   =false;
    /**
     * Elapsed seconds. The ticker thread adds 0.1 every 100 ms, and reset sets it back to 0.
     */
    private float   mTime         =0;
    private boolean isOverTime    =false;
    private int     mMaxRecordTime = 60;//设置最大录音时间 单位秒 默认一分钟 设置
    private int     mRemainedTime = 10;//蒙版上显示多少秒后开始倒计时
    /**
     * 初始化 应该可以录语音
     */
    private boolean               canRecord=true;
    /**
     * Stays null until the first press that has the permissions; after that it refers to the
     * shared singleton.
     */
    private AudioManager          mAudioManager;
    private DialogManager         mDialogManager;
    private AudioFinishRecorderListener mListener;

    /**
     * Message codes for mStateHandler. The ticker thread posts VOICE_CHANGE and VOICE_STOP,
     * wellPrepared posts AUDIO_PREPARED, and a short recording posts DIALOG_DISMISS with a delay.
     */
    private static final int MSG_AUDIO_PREPARED = 0X110;
    private static final int MSG_VOICE_STOP = 0X04;
    private static final int MSG_VOICE_CHANGE = 0X111;
    private static final int MSG_DIALOG_DISMISS = 0X112;

    Context mContext;
    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // One dialog manager per button, reused for every recording and hint.
        mDialogManager = new DialogManager(getContext());
    }

    /**
    * 初始化录音管理
    * */
    private void initMat(){
        String dir = FileUtils.getAppRecordDir(mContext).toString();
        // Only the first call builds the instance, so the directory and mResult it receives here
        // take effect only until AudioManager.release clears the singleton.
        mAudioManager    = AudioManager.getInstance(getContext(), dir ,mResult);
        // Registered again on every press, so the button pressed last receives the wellPrepared
        // callbacks.
        mAudioManager.setOnAudioStageListener(this);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener)
    {
        mListener = listener;
    }

    private boolean mReady;//是否已开始准备录音

    /**
     * Passed to AudioManager, which calls onResult with the concatenated text once the last
     * partial result arrives, and calls onError after it has already cancelled and deleted the
     * file.
     */
    private AudioManager.onResult mResult = new AudioManager.onResult() {
        @Override
        public void onResult(String result) {
            if (mListener!=null) {
                mListener.onFinished(mTime, result,mAudioManager.getCurrentFilePath());
            }
        }

        @Override
        public void onError() {
            ToastUtils.showToast("未识别出任何内容");
        }
    };

    /**
     * 显示倒计时
     * */
    private void showRemainedTime(){
        // The cast truncates toward zero. With a 60 s maximum, mTime 50.3 gives 9, which is below
        // 10 and is shown, while mTime 50.0 gives 10 and nothing is shown.
        int remained = (int) (mMaxRecordTime-mTime);
        if (remained<mRemainedTime) {//剩余时间小于mRemainedTime时 再显示计时
            mDialogManager.getTipsTxt().setText("还可以说"+remained+"秒  ");
        }
    }

    private Runnable mGetVoiceLevelRunnable  = new Runnable()
    {
        @Override
        public void run()
        {
            // Runs on its own thread and exits once reset clears isRecording, or after it posts
            // the stop message.
            while (isRecording)
            {
                try
                {
                    // With the default 60 s, this fires once mTime has passed 60, which is about
                    // 600 ticks after recording started.
                    if (mTime > mMaxRecordTime) {//超过时间 停止录音
                        mStateHandler.sendEmptyMessage(MSG_VOICE_STOP);
                        break;
                    }
                    Thread.sleep(100);
                    // Time is counted as 100 ms per tick rather than read from a clock, so any
                    // delay in sleep is not included.
                    mTime += 0.1f;
                    mStateHandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 是否按下了录制按钮
     * */
    private boolean is_down = false;

    private void checkPermission() {
        // If either permission is missing, the listener's onPermissionFailed is called, so a
        // listener must be set before the button can be pressed.
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO)) {
            // Already have permission, do the thing
            //初始化路径 语音识别 与时间倒计时 状态转换
            initMat();
            //开始录制
            startRecord();
        } else {
            // 没有权限 通知监听者
            mListener.onPermissionFailed();
        }
    }

    /**
     * 开始录制 初始化录音与识别
     * */
    private void startRecord() {
        // is_down makes sure the finger is still on the button. canRecord blocks a new start for 1
        // s after the previous one, so a quick second tap leaves mReady false and is ignored when
        // the finger lifts.
        if (isCanRecord() && is_down==true) {
            setCanRecord(false);//1秒后再次响应说话
            // Drops any pending 1.3 s dismissal from an earlier too-short recording, whose reset
            // would otherwise wipe the state of this new recording.
            mStateHandler.removeMessages(MSG_DIALOG_DISMISS);
            mDialogManager.dimissDialog();
            mReady   = true;
            mAudioManager.prepareAudio();// 初始化 音频文件 开始识别  可显示信号音量

            // Background thread that turns canRecord back on after one second.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //再次按之间的间隔
                    try {Thread.sleep(1000);} catch (InterruptedException e) {e.printStackTrace();}
                    setCanRecord(true);
                }
            }).start();

            // isRecording is still false at this point, because the prepared message is handled
            // only after this touch event returns, so changeState skips mDialogManager.recording()
            // and showRecordingDialog shows the dialog instead.
            changeState(STATE_RECORDING);//改变按钮状态
        }
    }

    /**
     *    准备完毕 才开始计时和显示录音对话框
     * */
    @Override
    public void wellPrepared() {
        // Called synchronously from prepareAudio. Posting a message instead of acting here moves
        // the dialog and timer start to after the current touch handling.
        mStateHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    /**
     * 按钮onTouchEvent 先按下再抬起
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int            action = event.getAction();
        int x      = (int) event.getX();
        int y      = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                is_down = true;
                // Recording starts on the press itself; it does not wait for a long-press delay.
                checkPermission();
            break;

            case MotionEvent.ACTION_MOVE:
                // Cancel mode can be entered only after the prepared message, so a drag before it
                // has no effect.
                if (isRecording) {
                    if (wantToCancel(x, y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else if(!isOverTime) {
                        changeState(STATE_RECORDING);
                    }
                }
            break;
            case MotionEvent.ACTION_UP:
                is_down = false;
                // Covers presses that never started a recording, for example a missing permission
                // or a tap during the one-second cooldown.
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }
                // Under 0.8 s, or before MSG_AUDIO_PREPARED has set isRecording, counts as too
                // short. The file is deleted and the hint stays visible for 1.3 s, or until the next
                // recording starts.
                if (!isRecording || mTime < 0.8f)
                {
                    mDialogManager.tooShort();
                    mAudioManager.cancel();//取消录音
                    mStateHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1300);//1.3s 后消失
                } else if (mCurrentState == STATE_RECORDING) {//录音结束的情况
                    if (isOverTime) return super.onTouchEvent(event);
                    mDialogManager.dimissDialog();
                    mAudioManager.stop();
                } else if (mCurrentState == STATE_WANT_TO_CANCEL) {//取消录音的情况
                    // Cancel deletes the audio file and sets the current path to null.
                    mAudioManager.cancel();
                    mDialogManager.dimissDialog();
                }
                // Runs after every branch, so the next press always starts from STATE_NORMAL with
                // mTime at 0.
                reset();// 改变状态初始化参数
            break;
            default:
            break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 恢复标示位
     */
    private void reset() {
        // Clearing this flag also ends the ticker thread's loop at its next check.
        isRecording = false;
        changeState(STATE_NORMAL);// 改变状态 按钮恢复初始显示
        mReady = false;
        mTime  = 0;
        isOverTime = false;
    }

    /**
     * The cancel zone is any point to the left or right of the button, or more than 50 px above or
     * below it. For a button 100 px high, y = -40 keeps recording and y = -60 cancels.
     */
    private boolean wantToCancel(int x, int y)
    {
        //超出按钮的边际 再或是上下 按钮或是下
        return x < 0 || x > getWidth() || y < -DISTANCE_Y_CANCEL
                || y > getHeight() + DISTANCE_Y_CANCEL;
    }

    private void changeState(int state) {
        // Does nothing when the state is unchanged, so repeated move events do not call the dialog
        // methods again.
        if(mCurrentState != state) {
            mCurrentState = state;
            switch (state) {
                case STATE_NORMAL:
                    setText(mContext.getString(R.string.long_click_record));
                break;
                case STATE_RECORDING:
                    setText(R.string.hang_up_finsh);
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                break;
                case STATE_WANT_TO_CANCEL:
                    setText(R.string.release_cancel);
                    mDialogManager.wantToCancel();
                break;
                default:
                break;
            }
        }
    }

    /**
     * 是否可以录制
     */
    public boolean isCanRecord() {
        return canRecord;
    }
    /**
     * 设置是否可以录制
     */
    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    public int getMaxRecordTime() {
        return mMaxRecordTime;
    }

    public void setMaxRecordTime(int maxRecordTime) {
        mMaxRecordTime = maxRecordTime;
    }

    /**
     * Handler() with no arguments binds to the looper of the thread that creates the view, so all
     * dialog and state changes run on that thread, while the ticker thread only posts messages.
     */
    private Handler mStateHandler = new Handler()
    {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VOICE_CHANGE:
                    showRemainedTime();
                    // getVoiceLevel(7) returns a level from 1 to 7 for the dialog's volume
                    // display.
                    mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
                break;
                case MSG_AUDIO_PREPARED:
                    mDialogManager.showRecordingDialog();
                    // From this point the touch handler treats the recording as real and no longer
                    // as too short.
                    isRecording = true;
                    new Thread(mGetVoiceLevelRunnable).start();
                break;
                case MSG_DIALOG_DISMISS:
                    mDialogManager.dimissDialog();
                    // The delayed too-short hint also resets the state when it closes, unless a
                    // new recording removed this message first.
                    reset();
                break;
                case MSG_VOICE_STOP:
                    isOverTime = true;
                    mDialogManager.dimissDialog();
                    // Stopping here at the time limit still delivers the final text. reset then
                    // clears mReady, so the later finger lift takes the !mReady path.
                    mAudioManager.stop();
                    reset();//重置所有状态位
                default:
                break;
            }
        }
    };

    /**
     * Destroys the recognizer and clears the singleton, then drops pending handler messages so no
     * tick or dismissal runs after release.
     */
    public void release()
    {
        if (mAudioManager!=null) {
            mAudioManager.release();
        }
        if (mStateHandler!=null) {
            mStateHandler.removeCallbacksAndMessages(null);
        }
    }

    public boolean isInEditMode() {
        return true;
    }

    public boolean onPreDraw() {
        return false;
    }

    /**
     * 录音完成后的回调
     */
    public interface AudioFinishRecorderListener
    {
        /**
         * seconds is the value of mTime when the result arrives, result is the recognized text and
         * s is the path of the recorded file.
         */
        void onFinished(float seconds, String result,String s);

        void onPermissionFailed();
    }
}

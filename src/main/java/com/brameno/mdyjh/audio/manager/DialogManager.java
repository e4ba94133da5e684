/*
 * Drives the hold-to-record overlay. showRecordingDialog builds and shows a new dialog and caches
 * its icon, volume and label views. The state methods and updateVoiceLevel change those views only
 * while that dialog is showing, so calls after dimissDialog are ignored. Because dimissDialog
 * drops the dialog, each recording must call showRecordingDialog again.
 */
package com.brameno.mdyjh.audio.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameno.mdyjh.R;

/**
 * 按住录音时的浮层：录音中显示音量，上滑显示松开取消，过短给出提示。
 */
public class DialogManager {
    /**
     * Number of volume steps; higher levels are capped to this value.
     */
    private static final int MAX_VOICE_LEVEL = 7;

    private Dialog mDialog;
    private ImageView mIcon;
    private ImageView mVoice;
    private TextView mLabel;
    private Context mContext;

    public DialogManager(Context context) {
        mContext = context;
    }

    public void showRecordingDialog() {
        // Each call builds a fresh Dialog and replaces the cached views with the new layout's
        // ones.
        mDialog = new Dialog(mContext, R.style.AudioRecorderDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_audio_recorder, null);
        mDialog.setContentView(view);
        mIcon = view.findViewById(R.id.iv_recorder_icon);
        mVoice = view.findViewById(R.id.iv_recorder_voice);
        mLabel = view.findViewById(R.id.tv_recorder_label);
        mDialog.show();
    }

    public void recording() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.VISIBLE);
            mIcon.setImageResource(R.mipmap.ic_audio_recorder);
            mLabel.setText(R.string.audio_recorder_up_cancel);
        }
    }

    public void wantToCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            // The volume image is hidden in the cancel and too-short states; recording() shows it
            // again.
            mVoice.setVisibility(View.GONE);
            mIcon.setImageResource(R.mipmap.ic_audio_cancel);
            mLabel.setText(R.string.audio_recorder_release_cancel);
        }
    }

    public void tooShort() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.GONE);
            mIcon.setImageResource(R.mipmap.ic_audio_too_short);
            mLabel.setText(R.string.audio_recorder_too_short);
        }
    }

    public void dimissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // The reference is cleared only when the dialog was showing.
            mDialog = null;
        }
    }

    /**
     * level 1..7，音量条按比例显示
     */
    public void updateVoiceLevel(int level) {
        if (mDialog != null && mDialog.isShowing()) {
            // Maps the level onto the 0–10000 drawable level range with integer division, for
            // example 3 gives 10000*3/7 = 4285, and 9 is capped to 7, giving 10000.
            mVoice.setImageLevel(10000 * Math.min(level, MAX_VOICE_LEVEL) / MAX_VOICE_LEVEL);
        }
    }

    public TextView getTipsTxt() {
        // Null until showRecordingDialog has been called once.
        return mLabel;
    }
}

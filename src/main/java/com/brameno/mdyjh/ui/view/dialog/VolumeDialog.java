/*
 * Bottom dialog whose seek bar reads and sets the media stream volume through AudioManager. The
 * bar's range and starting position come from the system when the dialog is created. Only moves
 * made by the user write back, so the volume changes step by step while dragging. tv_cancel or a
 * tap outside closes it.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.brameno.mdyjh.R;

/**
 * Bottom dialog with a bar that sets the media volume.
 */
public class VolumeDialog extends Dialog {

    private final Context mContext;

    public VolumeDialog(Context context) {
        super(context, R.style.dialogStyle);
        mContext = context;
    }

    public static VolumeDialog newInstance(Context context) {
        return new VolumeDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.layout_dialog_volume, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);

        final AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        SeekBar sb_volume = view.findViewById(R.id.sb_volume);
        // The maximum is the stream's number of steps, so each bar position is one volume step; a
        // maximum of 15 gives positions 0 to 15.
        sb_volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        sb_volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        sb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic progress changes are ignored; only user moves set the volume.
                if (fromUser) {
                    // Flag 0 changes the volume without showing the system volume panel or playing
                    // a sound.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }
}

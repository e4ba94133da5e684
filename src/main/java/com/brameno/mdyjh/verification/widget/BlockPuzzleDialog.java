package com.brameno.mdyjh.verification.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brameno.mdyjh.R;

import java.util.Locale;
import java.util.Random;

/**
 * Slider check that a person is there: the piece is slid along with the bar and must be dropped
 * on the gap. A drop within TOLERANCE of the gap closes the dialog and reports the drop point as
 * JSON ({"x":..,"y":..}, in the 310 x 155 picture the check is drawn on); any other drop moves
 * the gap and starts again.
 */
public class BlockPuzzleDialog extends Dialog {

    public interface OnResultsListener {
        void onResultsClick(String captchaVerification);
    }

    /** Width and height of the picture the point is given in. */
    private static final float PICTURE_WIDTH = 310f;
    private static final float PICTURE_HEIGHT = 155f;
    /** Largest distance from the gap that still passes, as a share of the picture width. */
    private static final float TOLERANCE = 0.03f;

    private final Context mContext;
    private final Random mRandom = new Random();
    private OnResultsListener mListener;
    private View mPuzzle, mGap, mPiece;
    private TextView mTips;
    private SeekBar mSlider;
    /** Where the gap starts, as a share of the room the piece can move in (0 to 1). */
    private float mGapFraction;

    public BlockPuzzleDialog(Context context) {
        super(context, R.style.dialogStyle);
        mContext = context;
    }

    public void setOnResultsListener(OnResultsListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.layout_dialog_block_puzzle, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);

        mPuzzle = view.findViewById(R.id.fl_puzzle);
        mGap = view.findViewById(R.id.v_gap);
        mPiece = view.findViewById(R.id.v_piece);
        mTips = view.findViewById(R.id.tv_tips);
        mSlider = view.findViewById(R.id.sb_slider);
        mSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPiece.setTranslationX(room() * progress / seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                check(seekBar.getProgress() / (float) seekBar.getMax());
            }
        });
        view.findViewById(R.id.iv_refresh).setOnClickListener(v -> reset());
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        super.show();
        // After the layout pass, when the room the piece moves in is known.
        mPuzzle.post(this::reset);
    }

    /** Room the piece can move in, in pixels. */
    private float room() {
        return mPuzzle.getWidth() - mPiece.getWidth();
    }

    /**
     * Puts the gap somewhere new, between 30% and 90% of the way, and the piece back at the start.
     */
    private void reset() {
        mGapFraction = 0.3f + mRandom.nextFloat() * 0.6f;
        mGap.setTranslationX(room() * mGapFraction);
        mSlider.setProgress(0);
        mTips.setText(R.string.puzzle_tips_widgets);
    }

    private void check(float dropFraction) {
        float roomShare = room() / mPuzzle.getWidth();
        if (Math.abs(dropFraction - mGapFraction) * roomShare <= TOLERANCE) {
            dismiss();
            if (mListener != null) {
                float x = dropFraction * roomShare * PICTURE_WIDTH;
                float y = mGap.getTop() / (float) mPuzzle.getHeight() * PICTURE_HEIGHT;
                mListener.onResultsClick(String.format(Locale.US, "{\"x\":%.1f,\"y\":%.1f}", x, y));
            }
        } else {
            reset();
            mTips.setText(R.string.puzzle_fail_widgets);
        }
    }
}

/*
 * mFrame advances the phase and redraws, then reposts itself every 16 ms while mRunning is set.
 * startAnim posts it once, and stopAnim removes it and flattens the volume. setVolume only stores
 * the clamped level, which the next onDraw turns into wave height, so without startAnim a new
 * volume shows only when something else redraws the view.
 */
package com.brameno.mdyjh.ui.view.wareline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brameno.mdyjh.R;

/**
 * Moving sound waves shown while recording: three sine lines that run while the animation is on,
 * their height following the last volume (0 to 100).
 */
public class WaveLineView extends View {

    private static final int LINES = 3;
    /**
     * 16 ms between frames is close to 60 frames a second.
     */
    private static final long FRAME_DELAY = 16;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mRunning = false;
    private int mVolume = 0;
    private float mPhase = 0;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            // At one step per 16 ms, 0.15 rad a frame is about 9.4 rad a second, or nearly 1.5
            // wave cycles each second.
            mPhase += 0.15f;
            invalidate();
            if (mRunning) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
        mPaint.setColor(ContextCompat.getColor(context, R.color.wave_line_widgets));
    }

    public void startAnim() {
        // The guard keeps a second call from posting mFrame twice, which would double the speed.
        if (!mRunning) {
            mRunning = true;
            post(mFrame);
        }
    }

    public void stopAnim() {
        // Clearing the flag first stops a frame that is already running from posting itself again.
        mRunning = false;
        removeCallbacks(mFrame);
        mVolume = 0;
        invalidate();
    }

    /**
     * @param volume 0 (silent, flat lines) to 100 (full height)
     */
    public void setVolume(int volume) {
        mVolume = Math.max(0, Math.min(100, volume));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float centerY = getHeight() / 2f;
        // A little movement stays even when it is quiet.
        float amplitude = centerY * Math.max(mVolume, 5) / 100f;
        for (int line = 0; line < LINES; line++) {
            float lineAmplitude = amplitude * (LINES - line) / LINES;
            mPaint.setAlpha(255 * (LINES - line) / LINES);
            mPath.reset();
            // Samples every 4 px; x is an int compared with a float width, so the last point can
            // fall up to 3 px short of the right edge.
            for (int x = 0; x <= width; x += 4) {
                // The wave fades out at both ends.
                float edge = (float) Math.sin(Math.PI * x / width);
                // The waves span 1.5 cycles across the width, and each line is offset by one more
                // radian so the three do not overlap.
                float y = centerY + lineAmplitude * edge * (float) Math.sin(2 * Math.PI * 1.5 * x / width + mPhase + line);
                if (x == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }
}

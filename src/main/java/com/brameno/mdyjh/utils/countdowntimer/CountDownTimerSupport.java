/*
 * Builds a fresh android CountDownTimer for each run and keeps a three-value state plus the time
 * left. onTick updates the time left, so pause() can cancel the timer and a later start() or
 * resume() can build a new one from where it stopped. The time and interval setters take effect
 * only at the next start().
 */
package com.brameno.mdyjh.utils.countdowntimer;

import android.os.CountDownTimer;

/**
 * A countdown that can be paused and resumed. start() runs it from the full time (or goes on
 * after a pause); stop() and reset() end it without onFinish, and the next start() begins again.
 */
public class CountDownTimerSupport {

    private static final int STATE_FINISH = 0;
    private static final int STATE_START = 1;
    private static final int STATE_PAUSE = 2;

    private long mMillisInFuture;
    private long mCountDownInterval = 1000;
    /**
     * Time left as of the last tick. Because it changes only on ticks, a resume repeats up to one
     * interval of the time that had already passed.
     */
    private long mMillisUntilFinished;
    private int mState = STATE_FINISH;
    private CountDownTimer mTimer;
    private OnCountDownTimerListener mListener;

    public void setMillisInFuture(long millisInFuture) {
        this.mMillisInFuture = millisInFuture;
    }

    public void setCountDownInterval(long countDownInterval) {
        this.mCountDownInterval = countDownInterval;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.mListener = listener;
    }

    public void start() {
        if (mState == STATE_START) {
            return;
        }
        if (mState == STATE_FINISH) {
            // Only a finished or stopped countdown restarts from the full time; a paused one keeps
            // the time it had left.
            mMillisUntilFinished = mMillisInFuture;
        }
        mTimer = new CountDownTimer(mMillisUntilFinished, mCountDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                mMillisUntilFinished = millisUntilFinished;
                if (mListener != null) {
                    mListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // The time left and the finished state are set before the listener runs, so a
                // listener that calls start() begins a full new run.
                mMillisUntilFinished = 0;
                mState = STATE_FINISH;
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        };
        mTimer.start();
        mState = STATE_START;
    }

    public void pause() {
        if (mState == STATE_START) {
            cancelTimer();
            mState = STATE_PAUSE;
        }
    }

    public void resume() {
        if (mState == STATE_PAUSE) {
            start();
        }
    }

    public void stop() {
        cancelTimer();
        mState = STATE_FINISH;
    }

    public void reset() {
        stop();
        mMillisUntilFinished = mMillisInFuture;
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // Cleared so that a second pause, stop or reset cancels nothing.
            mTimer = null;
        }
    }
}

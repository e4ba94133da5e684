package com.brameno.mdyjh.utils.countdowntimer;

/**
 * Callbacks of CountDownTimerSupport, on the main thread.
 */
public interface OnCountDownTimerListener {

    /**
     * Once an interval, with the time left in milliseconds.
     */
    void onTick(long millisUntilFinished);

    void onFinish();
}

/*
 * prepare puts COUNT elements with random upward velocities at a launch point, and each nextFrame
 * call moves them along a thrown-and-falling path computed from the time since the first nextFrame
 * call. Once DURATION has passed, the frame marks itself not running, calls its end listener and
 * returns an empty list. reset clears the elements and the clock, so the same frame can be
 * prepared again.
 */
package com.brameno.mdyjh.ui.superlike;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One burst: a handful of images thrown up and out from a point, falling back under gravity,
 * for DURATION milliseconds.
 */
public class EmojiAnimationFrame implements AnimationFrame {

    public static final int TYPE = 1;
    private static final long DURATION = 1200;
    private static final int COUNT = 7;

    private final Random mRandom = new Random();
    private final List<Element> mElements = new ArrayList<>();
    private AnimationEndListener mListener;
    private int mX, mY;
    /**
     * -1 means the clock starts at the first nextFrame call rather than at prepare, so a burst's
     * timing begins when it is first drawn.
     */
    private long mStartTime = -1;
    private boolean mRunning;

    @Override
    public boolean onlyOne() {
        return false;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public List<Element> nextFrame(long milli) {
        if (mStartTime < 0) {
            mStartTime = milli;
        }
        long elapsed = milli - mStartTime;
        // Every call at or past the end calls the listener again and returns an empty list.
        if (elapsed >= DURATION) {
            mRunning = false;
            if (mListener != null) {
                mListener.onAnimationEnd(this);
            }
            return new ArrayList<>();
        }
        for (Element element : mElements) {
            // Elapsed milliseconds become seconds here; for example, 600 ms gives 0.6.
            element.evaluate(mX, mY, elapsed / 1000.0);
        }
        return mElements;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void reset() {
        mElements.clear();
        mStartTime = -1;
        mRunning = false;
    }

    @Override
    public void prepare(int coordinateX, int coordinateY, BitmapProvider.Provider provider) {
        reset();
        mX = coordinateX;
        mY = coordinateY;
        for (int i = 0; i < COUNT; i++) {
            // Upwards, between 30 and 150 degrees.
            double angle = Math.toRadians(30 + mRandom.nextInt(121));
            // Speeds run from 900 to 1499 pixels per second.
            double speed = 900 + mRandom.nextInt(600);
            // The cosine part is the sideways speed, which is leftward for angles above 90
            // degrees, and the sine part is the upward speed.
            mElements.add(new EmojiElement(provider.getRandomBitmap(), speed * Math.cos(angle), speed * Math.sin(angle)));
        }
        mRunning = true;
    }

    @Override
    public void setAnimationEndListener(AnimationEndListener listener) {
        mListener = listener;
    }

    /**
     * One thrown image; velocities in pixels per second, upwards positive.
     */
    static class EmojiElement implements Element {
        /**
         * Pixels per second squared, pulling downward on screen.
         */
        private static final double GRAVITY = 2400;

        private final Bitmap mBitmap;
        private final double mVelocityX, mVelocityY;
        private int mX, mY;

        EmojiElement(Bitmap bitmap, double velocityX, double velocityY) {
            mBitmap = bitmap;
            mVelocityX = velocityX;
            mVelocityY = velocityY;
        }

        @Override
        public int getX() {
            return mX;
        }

        @Override
        public int getY() {
            return mY;
        }

        @Override
        public Bitmap getBitmap() {
            return mBitmap;
        }

        /**
         * @param delta seconds since the burst started
         */
        @Override
        public void evaluate(int coordinatesX, int coordinatesY, double delta) {
            mX = (int) (coordinatesX + mVelocityX * delta);
            // Screen y grows downward, so the upward speed is subtracted and gravity added.
            // Example: velocityY 1200 at 0.5 s gives 600 up and 2400·0.25/2 = 300 down, so the
            // element sits 300 px above the start. That is its peak, at velocityY/2400 seconds.
            mY = (int) (coordinatesY - mVelocityY * delta + GRAVITY * delta * delta / 2);
        }
    }
}

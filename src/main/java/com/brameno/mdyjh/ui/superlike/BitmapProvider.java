package com.brameno.mdyjh.ui.superlike;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Random;

/**
 * Source of the images a like burst throws.
 */
public class BitmapProvider {

    public interface Provider {
        Bitmap getRandomBitmap();
    }

    /**
     * Picks one of a fixed set of images at random.
     */
    static class Default implements Provider {
        private final List<Bitmap> mBitmaps;
        private final Random mRandom = new Random();

        Default(List<Bitmap> bitmaps) {
            mBitmaps = bitmaps;
        }

        @Override
        public Bitmap getRandomBitmap() {
            return mBitmaps.get(mRandom.nextInt(mBitmaps.size()));
        }
    }
}

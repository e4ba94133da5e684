/*
 * Builds a random-pick Provider over the three like drawables, decoding each of them from
 * resources anew on every getHDProvider call.
 */
package com.brameno.mdyjh.ui.superlike;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brameno.mdyjh.R;

import java.util.ArrayList;
import java.util.List;

public class BitmapProviderFactory {

    /**
     * Order does not matter, since Default picks among these uniformly at random.
     */
    private static final int[] EMOJIS = {
            R.drawable.ic_super_like_1,
            R.drawable.ic_super_like_2,
            R.drawable.ic_super_like_3
    };

    /**
     * The like images at full resolution.
     */
    public static BitmapProvider.Provider getHDProvider(Context context) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (int id : EMOJIS) {
            // Each call decodes new bitmaps rather than reusing ones from an earlier call.
            bitmaps.add(BitmapFactory.decodeResource(context.getResources(), id));
        }
        return new BitmapProvider.Default(bitmaps);
    }
}

/*
 * Loads each banner image, of any path type Glide accepts, into its view with the app's
 * centre-crop rounded-corner option.
 */
package com.brameno.mdyjh.ui.view;

import android.content.Context;
import android.widget.ImageView;

import com.banner.loader.ImageLoader;
import com.bumptech.glide.Glide;
import com.brameno.mdyjh.utils.BitmapUtils;

/**
 * Banner image loader: each image centre-cropped with rounded corners, through Glide.
 */
public class RoundGlideImageLoader extends ImageLoader {

    /**
     * Corner radius passed to BitmapUtils.getCenterRoundOption, which decides its unit.
     */
    private static final int RADIUS = 8;

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).apply(BitmapUtils.getCenterRoundOption(RADIUS)).into(imageView);
    }
}

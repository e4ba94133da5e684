/*
 * Builds the full-screen splash shown while a uni mini-program opens, picking its image by the
 * program's code. getApplicationId turns the code into a key, and getSplashView uses that key to
 * choose a mipmap, falling back to a default for unknown codes. getSplashView stores the image
 * view in a field so that onCloseSplash can clear that image later.
 */
package com.brameno.mdyjh.uni;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brameno.mdyjh.R;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class CustomSplashView implements IDCUniMPAppSplashView {

    FrameLayout splashView;
    private ImageView splashImageView;

    // Maps a mini-program code to the key of its splash image
    private String getApplicationId(String appid) {
        // Switching on a String calls its hashCode, so a null appid throws here. Any code not
        // listed returns "0", which getSplashView sends to the default image.
        switch (appid) {
            case "__UNI__BCC991B": // CW
                return "1";
            case "__UNI__38CFAEE": // OBSERVE
                return "2";
            case "__UNI__EAB2A21": // OUTDOOR
                return "3";
            case "__UNI__EFBC4BF": // EVALUATION
                return "4";
            case "__UNI__F908CC4": // GROWTH
                return "5";
            case "__UNI__F8307AC": // FEEDBACK
                return "8";
            default:
                return "0";
        }
    }

    /**
     * Only the first string argument, the mini-program code, is read; the other two are ignored.
     * Each call builds a new layout and overwrites both fields, so onCloseSplash acts only on the
     * latest image.
     */
    @Override
    public View getSplashView(Context context, String s, String s1, String s2) {
        splashView = new FrameLayout(context);
        splashView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashImageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        splashImageView.setLayoutParams(layoutParams);
        // CENTER_CROP fills the whole frame while keeping the image's aspect ratio, cropping
        // whichever edges overflow.
        splashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        switch (getApplicationId(s)) {
            case "1":
                splashImageView.setImageResource(R.mipmap.load_kjds);
                break;
            case "2":
                splashImageView.setImageResource(R.mipmap.load_gcjl);
                break;
            case "3":
                splashImageView.setImageResource(R.mipmap.load_hwzq);
                break;
            case "4":
                splashImageView.setImageResource(R.mipmap.load_fzpg);
                break;
            case "5":
                splashImageView.setImageResource(R.mipmap.load_czxc);
                break;
            case "8":
                splashImageView.setImageResource(R.mipmap.load_jygy);
                break;
            default:
                splashImageView.setImageResource(R.mipmap.load_default);
                break;
        }
        splashView.addView(splashImageView);

        return splashView;
    }

    @Override
    public void onCloseSplash(ViewGroup viewGroup) {
        // The null check covers a close that arrives before getSplashView has run. Dropping the
        // drawable releases the image when the splash closes.
        if (splashImageView != null) {
            splashImageView.setImageDrawable(null);
        }
    }
}

/*
 * Shows a white full-screen splash with a centred "加载中" label. onCloseSplash later removes that
 * frame from the container it is given, using the frame stored by getSplashView.
 */
package com.brameno.mdyjh.uni;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class MySplashView implements IDCUniMPAppSplashView  {

    FrameLayout splashView;

    @Override
    public View getSplashView(Context context, String s, String s1, String s2) {
        splashView = new FrameLayout(context);
        splashView.setBackgroundColor(Color.WHITE);
        TextView textView = new TextView(context);
        textView.setText("加载中");
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(20);
        textView.setGravity(Gravity.CENTER);
        // The label row spans the full width at a fixed 100 pixels tall and is centred in the
        // frame. The TextView's own gravity then centres the text within that row.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 100);
        params.gravity = Gravity.CENTER;
        splashView.addView(textView, params);
        return splashView;
    }

    /**
     * 从最外面的 ViewGroup 里 remove 掉自己定义的 splashView
     */
    @Override
    public void onCloseSplash(ViewGroup viewGroup) {
        // The view removed is the field set by getSplashView, so this only has an effect after
        // that call. The check guards only the passed container.
        if(viewGroup!=null) {
            viewGroup.removeView(splashView);
        }
    }
}

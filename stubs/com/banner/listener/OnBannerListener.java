// Stand-in for the banner library (youth Banner 1.4.x API): told which banner image was tapped.
package com.banner.listener;

public interface OnBannerListener {
    void onBannerClick(int position);
}

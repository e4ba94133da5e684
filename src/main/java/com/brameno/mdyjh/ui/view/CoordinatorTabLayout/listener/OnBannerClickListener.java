/*
 * Callback for a banner tap, given the tapped page's position.
 */
package com.brameno.mdyjh.ui.view.CoordinatorTabLayout.listener;

public interface OnBannerClickListener {
    void onBannerClick(int position);
}

package com.brameno.mdyjh.ui.view.JZVideoPlayer;

import android.view.View;

/**
 * Contract for list items that can be switched on and off for automatic playback.
 */
public interface  AutoPlayItem {

  // 返回当前 item 用于自动播放的视图
  View getAutoPlayView();
  // 激活当前 item
  void setActive();
  // 取消激活当前 item
  void deactivate();
}

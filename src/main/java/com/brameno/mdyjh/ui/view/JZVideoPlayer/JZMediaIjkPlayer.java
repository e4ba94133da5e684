package com.brameno.mdyjh.ui.view.JZVideoPlayer;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The players' media engine. ijkplayer is not available, so this plays through
 * android.media.MediaPlayer, as Jzvd's own JZMediaSystem does.
 */
public class JZMediaIjkPlayer extends JZMediaSystem {

    public JZMediaIjkPlayer(Jzvd jzvd) {
        super(jzvd);
    }
}

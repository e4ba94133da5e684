// Stand-in for MarqueeView (marqueelibrary): the factory base that makes one marquee item view per data item.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

public abstract class MarqueeFactory<V extends View, E> {

    protected Context mContext;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    public abstract V generateMarqueeItemView(E data);
}

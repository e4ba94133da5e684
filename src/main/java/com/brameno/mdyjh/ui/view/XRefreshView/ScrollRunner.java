/*
 * Abstract Runnable base that adds one public, mutable load-more stop flag, initially false.
 */
package com.brameno.mdyjh.ui.view.XRefreshView;

public abstract class ScrollRunner implements Runnable {

    public boolean isStopLoadMore = false;
}

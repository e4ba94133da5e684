package com.brameno.mdyjh.ui.view.XRefreshView.callback;

/**
 * What XRefreshView tells its header as the user pulls, releases and the refresh ends.
 */
public interface IHeaderCallBack {

    void hide();

    void show();

    /**
     * @param headerMovePercent pulled distance over the header height
     * @param offsetY           pulled distance in pixels
     * @param deltaY            change since the last move
     */
    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    void onStateNormal();

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean success);

    void onStateFinish(boolean success, int refreshCount);

    void setRefreshTime(long lastRefreshTime);

    int getHeaderHeight();
}

/*
 * Seven named refresh and load-more states, plain constants with no fields or behaviour.
 */
package com.brameno.mdyjh.ui.view.XRefreshView;

public enum XRefreshViewState {
    STATE_READY,
    STATE_REFRESHING,
    STATE_NORMAL,
    STATE_LOADING,
    STATE_COMPLETE,
    STATE_FINISHED,
    STATE_RELEASE_TO_LOADMORE;
}

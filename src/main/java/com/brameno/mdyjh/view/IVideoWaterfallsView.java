/*
 * Callbacks that deliver a VideoWaterfalls list or signal an argument-free error.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.VideoWaterfalls;

import java.util.List;

public interface IVideoWaterfallsView {

    void onGetVideoListReps(List<VideoWaterfalls> videoWaterfallsList);

    void onError();

}

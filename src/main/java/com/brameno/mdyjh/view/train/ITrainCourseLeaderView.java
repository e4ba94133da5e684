/*
 * Has one method, which delivers a list of TrainCourseLeader entries.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainCourseLeader;

import java.util.List;

public interface ITrainCourseLeaderView {
    void onGetTrainCourseLeaderResp(List<TrainCourseLeader> trainCourseLeaderList);
}

/*
 * Delivers one MyTrainDetails object and a TrainChannel list, with a single error callback that
 * takes no arguments.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.MyTrainDetails;
import com.brameno.mdyjh.model.train.TrainChannel;

import java.util.List;

public interface ISeriesLessonsView {

    void onGetMyTrainDetailsResp(MyTrainDetails myTrainDetails);

    void onGetMyTrainChannelResp(List<TrainChannel> trainChannelList);

    void onError();

}

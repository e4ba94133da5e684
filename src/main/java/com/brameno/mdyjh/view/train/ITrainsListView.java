/*
 * Delivers a Train list, separate Person lists for teachers and for marketers, and a detail-free
 * error signal.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.Person;
import com.brameno.mdyjh.model.train.Train;

import java.util.List;

public interface ITrainsListView {
    void onGetTrainListResp(List<Train> trainList);
    void onGetTrainTeacherResp(List<Person> teacherList);
    void onGetTrainMarketerResp(List<Person> marketerList);
    void onError();
}

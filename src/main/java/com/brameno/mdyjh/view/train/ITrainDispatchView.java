/*
 * Has one method, which delivers a list of Person entries.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.Person;

import java.util.List;

public interface ITrainDispatchView {
    void onGetTrainTeacherResp(List<Person> marketerList);
}

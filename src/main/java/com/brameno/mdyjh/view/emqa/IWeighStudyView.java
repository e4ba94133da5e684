/*
 * Single callback delivering study groups as a WeighStudyGroup list.
 */
package com.brameno.mdyjh.view.emqa;

import com.brameno.mdyjh.model.emqa.WeighStudyGroup;

import java.util.List;

public interface IWeighStudyView {
    void onGetChildGroupResp(List<WeighStudyGroup> groupList);
}

/*
 * Declares callbacks for an error, an EMQAChecked result, an agree check, a ParentHomeResList list
 * and an add-garden check. onError, onCheckEMQAResp, onCheckAgreeResp and onCheckAddGardenResp
 * have the same signatures as in IParentHomeView, so one class can implement both interfaces.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.AddGardenCheck;
import com.brameno.mdyjh.model.ParentHomeResList;
import com.brameno.mdyjh.model.emqa.EMQAChecked;

import java.util.List;

public interface IParentHomeNewView {

    void onError();

    void onCheckEMQAResp(EMQAChecked emqaChecked);

    void onCheckAgreeResp();

    void onGetParentHomeResListResp(List<ParentHomeResList> resList);

    void onCheckAddGardenResp(String garden_id, String garden_name, AddGardenCheck gardenCheck);
}

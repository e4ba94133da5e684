/*
 * Declares an error callback and one that receives a ParentHomeResList list, with the same
 * signature as in IParentHomeNewView.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.ParentHomeResList;

import java.util.List;

public interface IParentLessonView {

    void onError();

    void onGetParentHomeResListResp(List<ParentHomeResList> resList);
}

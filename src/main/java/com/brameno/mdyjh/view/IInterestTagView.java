/*
 * Declares callbacks for an error, an isInterest and tagId int pair, and a FunTag list.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.FunTag;

import java.util.List;

public interface IInterestTagView {

    void onError();

    void onInterestTagResp(int isInterest, int tagId);

    void onGetTagListResp(List<FunTag> tagList);
}

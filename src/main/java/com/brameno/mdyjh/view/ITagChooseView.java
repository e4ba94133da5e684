/*
 * A single callback delivers a FunTag list; no error callback is declared.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.FunTag;

import java.util.List;

public interface ITagChooseView {

    void onGetTagListResp(List<FunTag> funTagList);

}

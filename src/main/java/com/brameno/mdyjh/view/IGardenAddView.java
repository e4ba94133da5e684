/*
 * Declares callbacks for a Reason list and for the Garden that a commit returns.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.Garden;
import com.brameno.mdyjh.model.Reason;

import java.util.List;

public interface IGardenAddView {

    void onGetGardenResp(List<Reason> reasonList);

    void onCommitResp(Garden garden);
}

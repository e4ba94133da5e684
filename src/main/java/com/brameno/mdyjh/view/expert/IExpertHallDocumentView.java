/*
 * Callbacks for a document list, a purchase check returning an ExpertHallSeriesBuy together with
 * an ExpertDocumentRes, and separate error methods for listing and for checking.
 */
package com.brameno.mdyjh.view.expert;

import com.brameno.mdyjh.model.expert.ExpertDocumentRes;
import com.brameno.mdyjh.model.expert.ExpertHallDocument;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuy;

import java.util.List;

public interface IExpertHallDocumentView {
    void onGetExpertHallDocumentListResp(List<ExpertHallDocument> resultList);
    void onCheckBuyResp(ExpertHallSeriesBuy seriesBuy, ExpertDocumentRes documentRes);
    void onError();
    void onCheckError();
}

/*
 * Callbacks for a course document screen: the document list, purchase checks and errors.
 */
package com.brameno.mdyjh.view.open;

import com.brameno.mdyjh.model.expert.ExpertDocumentRes;
import com.brameno.mdyjh.model.expert.ExpertHallDocument;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuy;

import java.util.List;

public interface IOpenCourseDocumentView {
    void onGetDocumentListResp(List<ExpertHallDocument> list);
    void onCheckBuyResp(ExpertHallSeriesBuy seriesBuy);
    /**
     * This overload also carries the document resource that the purchase check was made for.
     */
    void onCheckBuyResp(ExpertHallSeriesBuy seriesBuy, ExpertDocumentRes expertDocumentRes);
    void onError();
}

/*
 * Single callback carrying an ExpertHallSeriesBuyNew result for a purchase check.
 */
package com.brameno.mdyjh.view.expert;

import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuyNew;

public interface IExpertCourseBuyView {
    void onCheckBuyRespNew(ExpertHallSeriesBuyNew buy);
}

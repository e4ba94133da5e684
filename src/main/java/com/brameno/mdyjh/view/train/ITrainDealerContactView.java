/*
 * Has one method, which delivers a list of TrainDealerContact entries.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainDealerContact;

import java.util.List;

public interface ITrainDealerContactView {
    void onGetTrainDealerContactResp(List<TrainDealerContact> dealerContactList);
}

/*
 * Delivers TikTokData as a single item by id and as lists from the up and down requests, each list
 * with a dataIndex; approvals report an Approve with an index.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.TikTokData;

import java.util.List;

public interface ITikTokView {

    void onApproveResp(Approve approve, int index);

    void onGetTikTokByIdResp(TikTokData tikTokData);

    /**
     * Only the up variant carries the isScheme flag.
     */
    void onGetUpTikTokByIdResp(List<TikTokData> tikTokDataList, int dataIndex, boolean isScheme);

    void onGetDownTikTokByIdResp(List<TikTokData> tikTokDataList, int dataIndex);

}

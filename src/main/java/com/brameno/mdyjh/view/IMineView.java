/*
 * Declares one callback that receives a MineData result.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.MineData;

public interface IMineView {

    void onGetMineDataResp(MineData mineData);
}

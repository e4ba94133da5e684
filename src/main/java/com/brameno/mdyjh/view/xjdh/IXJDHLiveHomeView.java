/*
 * A single callback through which a view receives a list of XJDHLive items.
 */
package com.brameno.mdyjh.view.xjdh;

import com.brameno.mdyjh.model.xjdh.XJDHLive;

import java.util.List;

public interface IXJDHLiveHomeView {
    void onGetLiveListResp(List<XJDHLive> resp_struct);
}

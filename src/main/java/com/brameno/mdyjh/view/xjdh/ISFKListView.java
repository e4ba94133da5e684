/*
 * Callbacks through which a view receives an SFKList list or an error.
 */
package com.brameno.mdyjh.view.xjdh;

import com.brameno.mdyjh.model.SFKList;

import java.util.List;

public interface ISFKListView {
    void onGetSFKListResp(List<SFKList> resp_struct);
    void onError();
}

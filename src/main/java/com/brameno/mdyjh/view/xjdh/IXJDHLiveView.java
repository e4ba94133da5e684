/*
 * Three callbacks through which a view receives a list of Image, a list of XJDHVideo, or a single
 * XJDHLiveDetails result.
 */
package com.brameno.mdyjh.view.xjdh;

import com.brameno.mdyjh.model.Image;
import com.brameno.mdyjh.model.xjdh.XJDHLiveDetails;
import com.brameno.mdyjh.model.xjdh.XJDHVideo;

import java.util.List;

public interface IXJDHLiveView {
    void onGetXJDHImages(List<Image> resp_struct);
    void onGetXJDHVideosResp(List<XJDHVideo> resp_struct);
    void onGetXJDHLiveDetailsResp(XJDHLiveDetails resp_struct);
}

/*
 * Declares a callback for a HomeFeatured result and an argument-less error callback.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.HomeFeatured;

public interface IFeaturedView {

    void onGetFeaturedDataResp(HomeFeatured featured);

    void onError();
}

/*
 * Declares an error callback and one that receives a Dynamics list.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.Dynamics;

import java.util.List;

public interface INewsResView {

    void onError();

    void onGetNewsResList(List<Dynamics> resList);
}

/*
 * Declares callbacks for a Dynamics list and its error case, plus one for a LuckDraw result.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.Dynamics;
import com.brameno.mdyjh.model.LuckDraw;

import java.util.List;

public interface IDynamicsView {

    void onGetNewsList(List<Dynamics> newsList);

    void onGetNewsListError();

    void onGetXJDHLuckDraw(LuckDraw luckDraw);
}

/*
 * Single callback delivering a class's children as a GrowClassChild list.
 */
package com.brameno.mdyjh.view.grow;

import com.brameno.mdyjh.model.grow.GrowClassChild;

import java.util.List;

public interface IGrowClassChildListView {
    void onGetChildListResp(List<GrowClassChild> classChildList);
}

/*
 * Two callbacks: a deletion result identified by int position, or an error.
 */
package com.brameno.mdyjh.view.grow;

public interface IGrowImagePreviewView {
    void onDeleteGrowEvaluateImageResp(int position);
    void onError();
}

/*
 * Two parameterless callbacks: a save completed, or an error occurred.
 */
package com.brameno.mdyjh.view.grow;

public interface IGrowEvaluateEditView {
    void onSaveGrowEvaluateResp();
    void onError();
}

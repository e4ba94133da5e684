/*
 * Binds an IIdentifyAudioView to the base presenter; it adds no requests or state of its own.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.view.IIdentifyAudioView;

public class IdentifyAudioPresenter extends BasePresenter<IIdentifyAudioView> {

    public IdentifyAudioPresenter(IIdentifyAudioView mvpView) {
        super(mvpView);
    }
}

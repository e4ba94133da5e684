/*
 * Presenter bound to the child weight view; it adds no requests to BasePresenter.
 */
package com.brameno.mdyjh.presenter.emqa;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.view.emqa.IChildWeightView;

public class ChildWeightPresetner extends BasePresenter<IChildWeightView> {

    public ChildWeightPresetner(IChildWeightView mvpView) {
        super(mvpView);
    }
}

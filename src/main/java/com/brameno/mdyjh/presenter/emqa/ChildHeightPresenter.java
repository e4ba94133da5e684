/*
 * Presenter bound to the child height view, adding nothing beyond what BasePresenter provides.
 */
package com.brameno.mdyjh.presenter.emqa;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.view.emqa.IChildHeightView;

public class ChildHeightPresenter extends BasePresenter<IChildHeightView> {

    public ChildHeightPresenter(IChildHeightView mvpView) {
        super(mvpView);
    }
}

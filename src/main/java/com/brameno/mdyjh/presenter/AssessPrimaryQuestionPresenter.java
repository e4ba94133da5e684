/*
 * Binds an IAssessPrimaryQuestionView to the base presenter and adds no requests or state of its
 * own.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.view.IAssessPrimaryQuestionView;

public class AssessPrimaryQuestionPresenter extends BasePresenter<IAssessPrimaryQuestionView> {
    public AssessPrimaryQuestionPresenter(IAssessPrimaryQuestionView mvpView) {
        super(mvpView);
    }

}

package com.brameno.mdyjh.presenter.emqa;

import com.brameno.mdyjh.presenter.ImageUploadPresenter;
import com.brameno.mdyjh.view.emqa.IEMQAWebView;

/**
 * The assessment pages' picture upload (camera or gallery, crop, Qiniu): the steps of
 * ImageUploadPresenter, with the failure reported to the page.
 */
public class EMQAWebPresenter extends ImageUploadPresenter<IEMQAWebView> {

    public EMQAWebPresenter(IEMQAWebView mvpView) {
        super(mvpView);
    }

    @Override
    protected void onUploadError() {
        if (mvpView != null) mvpView.onUpdateImageError();
    }
}

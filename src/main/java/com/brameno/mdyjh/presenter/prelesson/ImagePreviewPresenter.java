/*
 * Connects an image-preview view to the shared presenter base and adds no requests or logic of its
 * own.
 */
package com.brameno.mdyjh.presenter.prelesson;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.view.prelesson.IImagePreviewView;

public class ImagePreviewPresenter extends BasePresenter {
    public ImagePreviewPresenter(IImagePreviewView mvpView) {
        super(mvpView);
    }
}

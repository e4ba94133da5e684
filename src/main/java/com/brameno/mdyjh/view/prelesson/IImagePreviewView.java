/*
 * Error callback for an image preview screen.
 */
package com.brameno.mdyjh.view.prelesson;

public interface IImagePreviewView {
    void onError();
}

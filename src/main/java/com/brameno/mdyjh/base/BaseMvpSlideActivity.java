package com.brameno.mdyjh.base;

import android.os.Bundle;

/**
 * BaseSlideActivity with a presenter, created before the setup steps run and detached when the
 * screen is destroyed.
 */
public abstract class BaseMvpSlideActivity<P extends BasePresenter> extends BaseSlideActivity {

    protected P mvpPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mvpPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }
}

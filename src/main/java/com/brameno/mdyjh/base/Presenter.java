/*
 * Contract for presenters that are given a view and later released from it.
 */
package com.brameno.mdyjh.base;

public interface Presenter<V> {

    void attachView(V view);

    void detachView();
}

/*
 * Contract that takes a view of type T through attachView and releases it through dettachView.
 */
package br.com.jalnodex.presenter.base;

import androidx.annotation.Keep;

@Keep
public interface Presenter<T> {
    void attachView(T view);

    void dettachView();
}

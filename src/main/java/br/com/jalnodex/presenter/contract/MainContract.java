/*
 * Main screen contract, implemented by MainActivity: connection check and retry, plus the visible
 * states it switches between.
 */
package br.com.jalnodex.presenter.contract;

import androidx.annotation.Keep;

@Keep
public interface MainContract {
    void checkConnection();

    void connectionRetry();

    void showConnectionError();

    void showContent();

    void showLoading();

    void showLoadingPage();

    void showPage();
}

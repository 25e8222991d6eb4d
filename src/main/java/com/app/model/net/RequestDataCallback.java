package com.app.model.net;

import app.presenter2.BasePresenter;

/**
 * Receives one response on the main thread; null when the request failed. A callback tied to a
 * presenter receives nothing once that presenter is destroyed.
 */
public class RequestDataCallback<T> {
    public boolean showError = true;
    public boolean retry = false;
    public BasePresenter presenter;

    public RequestDataCallback() {
    }

    public RequestDataCallback(BasePresenter presenter) {
        this.presenter = presenter;
    }

    public RequestDataCallback(boolean showError, boolean retry, BasePresenter presenter) {
        this.showError = showError;
        this.retry = retry;
        this.presenter = presenter;
    }

    public void dataCallback(T obj) {
    }

    public void dataCallback(int retCode, T obj) {
        dataCallback(obj);
    }

    /**
     * Told, before the null result, that a request asked to be retried failed.
     */
    public void onRetry(boolean retry, String url) {
    }

    public boolean isAlive() {
        return presenter == null || !presenter.isDestroyed();
    }
}

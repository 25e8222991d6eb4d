package com.app.model;

/**
 * Progress in percent.
 */
public interface CustomerProgress {
    void onProgress(int progress);
}

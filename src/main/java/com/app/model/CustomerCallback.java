package com.app.model;

/**
 * A result reported as one int.
 */
public interface CustomerCallback {
    void customerCallback(int type);
}

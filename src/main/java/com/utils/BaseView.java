/*
 * Callback contract with one failure hook that takes a message string.
 */
package com.utils;

public interface BaseView {
    void onFail(String msg);
}

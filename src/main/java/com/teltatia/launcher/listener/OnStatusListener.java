/*
 * Callback reporting whether an operation succeeded, with an error message.
 */
package com.teltatia.launcher.listener;

/**
 * 状态更改监听接口
 */
public interface OnStatusListener {
    void onResult(boolean isSuccess, String errorMessage);
}

package com.selmeza.didilibrary.impl;

/**
 * 加载进度监听: newProgress runs from 0 to 100.
 */
public interface OnWebViewLoadingProgressChangeListener {
    void onChanged(int newProgress);
}

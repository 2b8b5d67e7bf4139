package com.selmeza.didilibrary.impl;

import android.webkit.WebView;

/**
 * 查询回调: hands out the WebView that shows the H5 page; the caller adds it to its layout.
 */
public interface CaseQueryInterface {
    void onSuccess(WebView webView);
}

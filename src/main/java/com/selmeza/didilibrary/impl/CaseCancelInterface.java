/*
 * Receives the cancel answer or a failure message.
 */
package com.selmeza.didilibrary.impl;

import com.selmeza.didilibrary.entity.BaseResp;

/**
 * 取消案件回调
 */
public interface CaseCancelInterface {
    void onSuccess(BaseResp baseResp);

    void onFailure(String errMsg);
}

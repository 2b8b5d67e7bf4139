/*
 * Receives the new case id or a failure message.
 */
package com.selmeza.didilibrary.impl;

import com.selmeza.didilibrary.entity.CaseId;

/**
 * 添加案件回调
 */
public interface CaseAddInterface {
    void onSuccess(CaseId caseId);

    void onFailure(String errMsg);
}

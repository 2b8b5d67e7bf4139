package com.selmeza.didilibrary.impl;

/**
 * 案件状态变化监听: status is one of CaseHandler.DSOSCaseStatus*, or -1 for an unknown one.
 */
public interface OnStatusChangeListener {
    void onChanged(int status);
}

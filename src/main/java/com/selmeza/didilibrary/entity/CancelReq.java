/*
 * Cancel request: the inherited credentials, the case id and a numeric cancel reason.
 */
package com.selmeza.didilibrary.entity;

/**
 * 取消案件实体类: the request of cancelRescue.
 */
public class CancelReq extends BaseReq {
    /**
     * Left null unless set.
     */
    private String caseId;
    /**
     * 取消原因
     */
    private int cancelReason;

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public int getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(int cancelReason) {
        this.cancelReason = cancelReason;
    }
}

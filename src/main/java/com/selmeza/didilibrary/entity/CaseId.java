package com.selmeza.didilibrary.entity;

/**
 * 添加案件的返回: the id of the new case.
 */
public class CaseId extends BaseResp {
    private String caseId;

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }
}

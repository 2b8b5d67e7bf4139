package com.selmeza.didilibrary.entity;

/**
 * 查询实体类: the case whose H5 page (progress, technician position, evaluation) is opened.
 */
public class QueryReq extends BaseReq {
    private String caseId;

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }
}

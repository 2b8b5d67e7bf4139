/*
 * Base of every case answer. ObjectResponseHandler reports success only when isSuccess holds.
 */
package com.selmeza.didilibrary.entity;

/**
 * 接口返回基类: retCode 0 means success; retMsg says what happened.
 */
public class BaseResp {
    public static final int RET_CODE_SUCCESS = 0;

    /**
     * Starts at -1, so an answer without retCode counts as a failure.
     */
    private int retCode = -1;
    private String retMsg;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public boolean isSuccess() {
        return retCode == RET_CODE_SUCCESS;
    }
}

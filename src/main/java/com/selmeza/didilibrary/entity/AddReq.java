package com.selmeza.didilibrary.entity;

/**
 * 提交案件实体类: the request of addRescue.
 */
public class AddReq extends BaseReq {
}

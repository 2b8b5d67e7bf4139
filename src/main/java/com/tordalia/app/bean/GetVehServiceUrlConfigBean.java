package com.tordalia.app.bean;

/**
 * Answer of getVehServiceUrlConfig when asked for one service: the same shape as
 * VehServiceUrlConfigBean (detail.dataList of url, name and pic).
 */
public class GetVehServiceUrlConfigBean extends VehServiceUrlConfigBean
{
}

/*
 * Holds the reply of a device-binding check: a bind flag string and a server message, both in
 * detail.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

public class CheckDeviceBindBean extends OFBaseBean
{

    public static class Detail
    {
        public String bindResult;// ：1 已经绑定 ：0 还没有绑定
        public String mess;// "该盒子已经绑定，不能重复绑定";

    }

    public Detail detail;
}

/*
 * Carries a list of rescue service items in detail. Each ListBean has display text, a price, link
 * and picture strings, a rescueType string and an int complete progress code.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.List;

public class RescueItemBean extends OFBaseBean {

    public DetailBean detail;

    public static class DetailBean {
        public List<ListBean> list;

        public static class ListBean {
            public String backUrl;
            public String itemDesc;
            public String itemName;
            public String itemPrice;
            public String picUrl;
            public String recId;
            public String rescueType;// 1:拖车，2： 洗车
            public int complete;// 进度条信息 1:已完成 2:进行中 3:未完成 4:已取消
        }
    }
}

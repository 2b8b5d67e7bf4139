/*
 * Response bean for info categories. detail carries a list of ListEntity items, each holding just
 * an id and a name.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.List;

/**
 * 资讯栏目列表
 *
 */
public class InfoCategoryList4AppBean extends OFBaseBean {

    public Detail detail;

    public static class Detail {
        public List<ListEntity> dataList;
    }

    public static class ListEntity {
        public String id; //id
        public String name;
    }
}

/*
 * Declares a Detail that holds a list of SearchNews, a type with no fields.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.List;

public class SearchNewsBean extends OFBaseBean {

    public static class SearchNews {

    }

    public static class Detail {

        public List<SearchNews> list;
    }
}

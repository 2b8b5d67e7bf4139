package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

public class ShoppingLinkBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {

        public String url;
        public String img;
    }
}

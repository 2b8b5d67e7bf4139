/*
 * Holds one news item in detail. Every field, including status, flags and time, is kept as a raw
 * String, so callers must interpret or parse the values themselves.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

public class NewsDetailBean extends OFBaseBean{

    public Detail detail;

    public static class Detail {
        public String type;// 类型 'wx_message','sys_message'
        public String infoStatus;// 状态 初始化“INIT”,审核中“CHECKING”,关闭“CLOSE”,验证失败“FIAL”，已驳回“REJECT”
        public String goodId;//点赞id
        public String infoUrl;//链接url
        public String publishTime;//发布时间
        public String isBanner;//是否banner
        public String infoTitle;//标题
        public String largeImgUrl;//大图
        public String smallImgUrl;//小图
        public String infoId;//信息id
        public String infoContent;
        public String publishWay;//发布方式
    }
}

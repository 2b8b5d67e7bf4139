/*
 * Response bean for a list of news items. detail wraps DetailBean entries with the same fields as
 * NewsDetailBean's Detail, minus infoContent and plus infoSource.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.io.Serializable;
import java.util.List;

public class NewsListBean extends OFBaseBean {

    public Detail detail;

    public static class Detail {
        public List<DetailBean> dataList;
    }

    /**
     * DetailBean is Serializable, so an item can be passed whole through Java serialization as
     * long as every field stays serializable; all of them are Strings now.
     */
    public static class DetailBean implements Serializable {
        public String type;// 类型 'wx_message','sys_message'
        public String infoStatus;// 状态 初始化“INIT”,审核中“CHECKING”,关闭“CLOSE”,验证失败“FIAL”，已驳回“REJECT”
        public String infoSource;// 信息来源 "ZXSC","speedGroup","kobelco"
        public String goodId;//点赞id
        public String infoUrl;//链接url
        public String publishTime;//发布时间
        public String isBanner;//是否banner
        public String infoTitle;//标题
        public String largeImgUrl;//大图
        public String smallImgUrl;//小图
        public String infoId;//信息id
        public String publishWay;
    }
}

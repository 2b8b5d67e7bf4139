/*
 * Response wrapper that adds, under detail, the share link obtained for a user's photo event.
 */
package com.tordalia.myyAggregation.bean;

import com.tordalia.myyAggregation.net.BaseBean;

public class RoadlenGetUserMobileTakealookEventShareURLBean extends BaseBean{
    
    
    public Detail detail;
    
    /**
     * A non-static inner class, so each instance is tied to an enclosing response object.
     */
    public class Detail{
        /**
        *获取的分享链接
        **/
        public String url;
    }

}

/*
 * Response listing ranked shared resources under detail.ranks. Each Rank carries weather, speed,
 * direction, tag, thumbnail, click count, share link, address parts, play URLs and coordinates.
 * None of the fields carry @Expose, so a Gson that excludes unexposed fields would leave them all
 * null.
 */
package com.tordalia.myyAggregation.bean;

import com.tordalia.myyAggregation.net.BaseBean;

import java.util.List;

public class RoadlenResourceShareLocationRankListBean extends BaseBean{
    
    
   
	
	public Detail detail;
	
    public class Detail{
    	public List<Rank> ranks;
    		
    	}
    
    /**
     * fileType is an int here (1 picture, 2 video), while Resource stores it as a string;
     * coordinates are strings.
     */
    public class Rank{
        public String resId;
    	public String airTemp;
    	public String speed;
    	public String weather;
    	public String direction;
    	public String tag;
    	public String resType;
    	public String thumbUrl;
    	public String clickCount;
    	public String shareUrl;
		public String locationId;
    	public String locationProvince;
    	public String locationCity;
    	public String locationCitycode;
    	public String locationDistrict;
    	public String locationTownship;
    	public String locationStreet;
    	public String locationNumber;
    	public String locationAdcode;
    	public String location;
    	/**文件类型 1是图片 2是视频*/
        public int fileType;
        public String lastUpdateTime;
        /**
         * May hold several play URLs for one ranked item.
         */
        public List<String> playUrls;
        public String longitude;
        public String latitude;
    }

}

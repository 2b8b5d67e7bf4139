/*
 * One page of a user's phone photo events. onePageNum sits beside detail at the top level, and the
 * events themselves are in detail.dataList. Each Data carries position, time, speed, direction,
 * tags, picture and video lists with their file types, weather, two temperature fields and an
 * optional address breakdown.
 */
package com.tordalia.myyAggregation.bean;

import com.tordalia.myyAggregation.net.BaseBean;

import java.util.List;

public class RoadlenUserMobileTakealookEventBean extends BaseBean {
    
    public Detail detail;
    /**
     * A top-level field, so it is read from the response root, not from detail.
     */
    public int onePageNum;
    
    public class Detail{
       public List<Data> dataList;
    } 
    
    /**
     * A non-static inner class, like Detail.
     */
    public class Data{
        public String eventId;
        public String posLongitude; 
		public String posLatitude;
		public String postTime;
		public String speed;
		public String direction;
		public List<String> tagIdList;
		public List<String>videoList;
		public List<String>fileTypeList;
		public String outsideAirTemp;
		public String airTemp;
		public List<String>picList;
		public String weather;
		public String createTime;
		public String location;
        public String locationProvince;
        public String locationCity;
        public String locationCitycode;
        public String locationDistrict;
        public String locationTownship;
        public String locationStreet;
        public String locationNumber;
        public String locationAdcode;
    }

}

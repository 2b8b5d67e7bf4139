/*
 * Response holding the full detail of a single phone photo event: position, time, speed,
 * direction, address parts, and its picture, video and tag lists.
 */
package com.tordalia.myyAggregation.bean;

import com.tordalia.myyAggregation.net.BaseBean;

import java.util.List;

public class RoadlenUserMobileTakealookEventInfoBean extends BaseBean{
    
   public Detail detail;
    
    /**
     * A non-static inner class, so each Detail is tied to an enclosing response object.
     */
    public class Detail{
       public String eventId;
       public String direction;
       public String posLongitude;
       public String posLatitude;
       public String postTime;
       public String speed;
       public String location;
       public String locationProvince;
       public String locationCity;
       public String locationCitycode;
       public String locationDistrict;
       public String locationTownship;
       public String locationStreet;
       public String locationNumber;
       public String locationAdcode;
       public List<String> picList;
       public List<String> videoList;
       public List<String> tagIdList;
    }

}

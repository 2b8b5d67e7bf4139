/*
 * Holds the server's reply to a look-event upload. The inherited BaseBean part sits beside one
 * Detail object, which carries the uploaded file's URLs and type, the position and movement, the
 * weather, the resolved address parts and the file counts.
 */
package com.tordalia.myyAggregation.bean;

import com.tordalia.myyAggregation.net.BaseBean;

import java.io.Serializable;
import java.util.List;

public class UploadtakealookBean extends BaseBean implements Serializable{
	
	public Detail detail;

	
	/**
	 * Detail is an inner class, not a static one. Each instance is therefore tied to an enclosing
	 * UploadtakealookBean and cannot be made without one. Speed here is a km/h string, while the
	 * phone event class stores it as a float in m/s.
	 */
	public class Detail implements Serializable{
		//视频文件的访问地址
		public String  videoUrl;
		//文件类型：100：视频，200：图片，300：音频
	    public String  fileType = "";
		//用户手机看一看事件Id
		public String  userPhoneTakealookEventId;
		//视频封面图访问地址，videoUrl和playUrl二选一
		public String  playUrl;
		//位置，格式：Long|Lat
		public String  location;
		//车辆报警上传的速度，单位km/h
		public String  speed;
		//车辆报警上传的当前方向值，代表正北的0度顺时针递增至360
		public String  direction;
		//来自于高德的东经返回值，格式：Long
		public String  posLongitude;
		//来自于高德的北纬返回值，格式：Lat
		public String  posLatitude;
		//来自高德返回的高度，单位：米(int)
		public String  altitude;
		//当前天气
		public String  weather;
		//道路类型 1:高速公路，2：城市道路，3：乡村道路
		public int  roadType;
		//高德返回的所属省
		public String locationProvince;
		//高德返回的所属城市
		public String locationCity;
		//高德返回的所属城市编码
		public String locationCitycode;
		//高德返回的所属街道
		public String locationDistrict;
		//高德返回的乡镇
		public String locationTownship;
		//高德返回的村
		public String locationStreet;
		//高德返回的门牌号
		public String locationNumber;
		//高德返回的城市编码
		public String locationAdcode;
		//创建时间，格式：yyyyMMddHHmmss
		public String createTime;
		//所属用户车辆标签IdList，客户端要注意是格式
		public List<String> tagIdList;
		//上传文件个数
		public int picCount;
		//上传成功的文件个数
		public int uploadSuccessCount;
	}
}

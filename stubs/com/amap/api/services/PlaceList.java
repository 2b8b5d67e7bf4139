// Stand-in for the AMap SDK's place data: a small invented table of places that the stand-in
// location client, geocoder, POI search, input tips and route search answer from. Not part of the
// real SDK's API.
package com.amap.api.services;

import java.util.ArrayList;
import java.util.List;

public final class PlaceList {
	private PlaceList() {
	}

	/** One row: name, province, city, district, road, number, adcode, latitude, longitude, type. */
	public static final class Place {
		public final String name;
		public final String province;
		public final String city;
		public final String district;
		public final String road;
		public final String number;
		public final String adcode;
		public final double lat;
		public final double lng;
		public final String type;

		Place(String name, String province, String city, String district, String road, String number,
				String adcode, double lat, double lng, String type) {
			this.name = name;
			this.province = province;
			this.city = city;
			this.district = district;
			this.road = road;
			this.number = number;
			this.adcode = adcode;
			this.lat = lat;
			this.lng = lng;
			this.type = type;
		}

		/** Road and house number, e.g. "人民路12号". */
		public String address() {
			return road + number;
		}

		/** Province (when it differs from the city), city, district, road and number. */
		public String formatAddress() {
			StringBuilder sb = new StringBuilder();
			if (!province.equals(city)) sb.append(province);
			sb.append(city).append(district).append(road).append(number);
			return sb.toString();
		}

		/** The city code: the first four digits of the district code. */
		public String cityCode() {
			return adcode.substring(0, 4);
		}
	}

	private static final Object[][] ROWS = {
			{ "中心广场", "北京市", "北京市", "东城区", "东长安街", "18号", "110101", 39.9087, 116.3975, "风景名胜;城市广场" },
			{ "东城汽车综合维修中心", "北京市", "北京市", "东城区", "和平里大街", "6号", "110101", 39.9150, 116.4040, "汽车维修;汽车综合维修" },
			{ "西城加油站", "北京市", "北京市", "西城区", "复兴门内大街", "21号", "110102", 39.9130, 116.3660, "汽车服务;加油站" },
			{ "朝阳商务区停车场", "北京市", "北京市", "朝阳区", "建国路", "88号", "110105", 39.9219, 116.4436, "交通设施服务;停车场" },
			{ "海淀科技园", "北京市", "北京市", "海淀区", "中关村大街", "35号", "110108", 39.9590, 116.2980, "公司企业;园区" },
			{ "丰台汽车救援站", "北京市", "北京市", "丰台区", "南三环西路", "9号", "110106", 39.8650, 116.3790, "汽车服务;汽车救援" },
			{ "望京购物中心", "北京市", "北京市", "朝阳区", "望京街", "12号", "110105", 40.0000, 116.4800, "购物服务;商场" },
			{ "外滩观景台", "上海市", "上海市", "黄浦区", "中山东一路", "1号", "310101", 31.2304, 121.4737, "风景名胜;观景台" },
			{ "陆家嘴停车场", "上海市", "上海市", "浦东新区", "银城中路", "50号", "310115", 31.2397, 121.4998, "交通设施服务;停车场" },
			{ "徐汇汽车美容店", "上海市", "上海市", "徐汇区", "漕溪北路", "28号", "310104", 31.1880, 121.4370, "汽车服务;洗车场" },
			{ "浦东加油站", "上海市", "上海市", "浦东新区", "世纪大道", "300号", "310115", 31.2243, 121.5450, "汽车服务;加油站" },
			{ "虹口汽车维修厂", "上海市", "上海市", "虹口区", "四川北路", "77号", "310109", 31.2700, 121.4800, "汽车维修;汽车综合维修" },
			{ "长宁交通枢纽", "上海市", "上海市", "长宁区", "迎宾二路", "2号", "310105", 31.1960, 121.3350, "交通设施服务;火车站" },
			{ "越秀公园停车场", "广东省", "广州市", "越秀区", "解放北路", "10号", "440104", 23.1291, 113.2644, "交通设施服务;停车场" },
			{ "天河汽车城", "广东省", "广州市", "天河区", "天河路", "208号", "440106", 23.1200, 113.3300, "汽车销售;汽车综合销售" },
			{ "珠江新城加油站", "广东省", "广州市", "天河区", "华夏路", "16号", "440106", 23.1060, 113.3240, "汽车服务;加油站" },
			{ "海珠汽车维修中心", "广东省", "广州市", "海珠区", "江南大道", "45号", "440105", 23.0960, 113.2790, "汽车维修;汽车综合维修" },
			{ "越秀商业街", "广东省", "广州市", "越秀区", "北京路", "99号", "440104", 23.1490, 113.2570, "购物服务;商业街" },
			{ "天河体育中心", "广东省", "广州市", "天河区", "体育西路", "1号", "440106", 23.1350, 113.3650, "体育休闲服务;体育场馆" },
			{ "福田市民广场", "广东省", "深圳市", "福田区", "福中三路", "1号", "440304", 22.5431, 114.0579, "风景名胜;城市广场" },
			{ "南山科技园停车场", "广东省", "深圳市", "南山区", "科技南路", "18号", "440305", 22.5330, 113.9300, "交通设施服务;停车场" },
			{ "罗湖加油站", "广东省", "深圳市", "罗湖区", "深南东路", "66号", "440303", 22.5430, 114.1200, "汽车服务;加油站" },
			{ "福田汽车美容中心", "广东省", "深圳市", "福田区", "滨河大道", "23号", "440304", 22.5200, 114.0550, "汽车服务;洗车场" },
			{ "宝安汽车救援站", "广东省", "深圳市", "宝安区", "宝安大道", "120号", "440306", 22.5580, 113.8900, "汽车服务;汽车救援" },
			{ "龙华汽车维修厂", "广东省", "深圳市", "龙华区", "人民路", "12号", "440309", 22.6080, 114.0300, "汽车维修;汽车综合维修" },
			{ "湖滨广场", "浙江省", "杭州市", "上城区", "湖滨路", "3号", "330102", 30.2741, 120.1551, "风景名胜;城市广场" },
			{ "西湖停车场", "浙江省", "杭州市", "西湖区", "北山街", "15号", "330106", 30.2590, 120.1300, "交通设施服务;停车场" },
			{ "拱墅加油站", "浙江省", "杭州市", "拱墅区", "莫干山路", "58号", "330105", 30.2900, 120.1650, "汽车服务;加油站" },
			{ "钱江汽车维修中心", "浙江省", "杭州市", "上城区", "钱江路", "36号", "330102", 30.2460, 120.2100, "汽车维修;汽车综合维修" },
			{ "西溪购物中心", "浙江省", "杭州市", "西湖区", "文二西路", "8号", "330106", 30.3100, 120.0870, "购物服务;商场" },
			{ "滨江汽车城", "浙江省", "杭州市", "滨江区", "江南大道", "500号", "330108", 30.2090, 120.2100, "汽车销售;汽车综合销售" },
			{ "天府广场", "四川省", "成都市", "青羊区", "人民南路", "1号", "510105", 30.6600, 104.0600, "风景名胜;城市广场" },
			{ "锦江停车场", "四川省", "成都市", "锦江区", "春熙路", "20号", "510104", 30.6570, 104.0810, "交通设施服务;停车场" },
			{ "武侯加油站", "四川省", "成都市", "武侯区", "武侯祠大街", "31号", "510107", 30.6420, 104.0430, "汽车服务;加油站" },
			{ "高新汽车维修中心", "四川省", "成都市", "武侯区", "天府大道", "100号", "510107", 30.5728, 104.0668, "汽车维修;汽车综合维修" },
			{ "成华汽车救援站", "四川省", "成都市", "成华区", "建设路", "55号", "510108", 30.6800, 104.1000, "汽车服务;汽车救援" },
			{ "新街口广场", "江苏省", "南京市", "秦淮区", "中山南路", "1号", "320104", 32.0415, 118.7840, "风景名胜;城市广场" },
			{ "玄武汽车救援站", "江苏省", "南京市", "玄武区", "中山路", "66号", "320102", 32.0550, 118.7950, "汽车服务;汽车救援" },
			{ "建邺加油站", "江苏省", "南京市", "建邺区", "江东中路", "108号", "320105", 32.0040, 118.7300, "汽车服务;加油站" },
	};

	private static final List<Place> PLACES = new ArrayList<Place>();

	static {
		for (Object[] r : ROWS) {
			PLACES.add(new Place((String) r[0], (String) r[1], (String) r[2], (String) r[3], (String) r[4],
					(String) r[5], (String) r[6], (Double) r[7], (Double) r[8], (String) r[9]));
		}
	}

	public static List<Place> all() {
		return PLACES;
	}

	/** The place used when this machine gives no location setting. */
	public static Place defaultPlace() {
		return PLACES.get(0);
	}

	public static Place nearest(double lat, double lng) {
		Place best = null;
		double bestD = Double.MAX_VALUE;
		for (Place p : PLACES) {
			double d = distance(lat, lng, p.lat, p.lng);
			if (d < bestD) {
				bestD = d;
				best = p;
			}
		}
		return best;
	}

	/**
	 * Places whose name, address, district or type holds the keyword, in the given city when one is
	 * named (with or without its 市 suffix); an empty keyword matches every place of the city.
	 */
	public static List<Place> search(String keyword, String city) {
		String k = keyword == null ? "" : keyword.trim();
		String c = cityKey(city);
		List<Place> out = new ArrayList<Place>();
		for (Place p : PLACES) {
			if (c.length() > 0 && !cityKey(p.city).equals(c) && !p.adcode.startsWith(c) && !p.cityCode().equals(c)) {
				continue;
			}
			if (k.length() == 0 || p.name.contains(k) || k.contains(p.name) || p.address().contains(k)
					|| p.district.contains(k) || p.type.contains(k) || (p.city + p.district + p.address()).contains(k)) {
				out.add(p);
			}
		}
		return out;
	}

	private static String cityKey(String city) {
		if (city == null) return "";
		String c = city.trim();
		if (c.endsWith("市") && c.length() > 1) c = c.substring(0, c.length() - 1);
		return c;
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dp = p2 - p1;
		double dl = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371008.8 * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}
}

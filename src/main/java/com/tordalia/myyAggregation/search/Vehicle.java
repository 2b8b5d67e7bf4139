/*
 * Holds one vehicle record as public string fields and derives a few values from them: a map
 * position, a contact phone, a display label and the first service type's id. Coordinates are kept
 * as strings and parsed on every call. position() converts them from WGS-84 to GCJ-02 through
 * LocationConvert before building the AMap LatLng that the overridden Markable methods expose.
 */
package com.tordalia.myyAggregation.search;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.tordalia.myyAggregation.util.LocationConvert;

import java.util.ArrayList;
import java.util.List;

public class Vehicle extends Markable {

	public String idn;
	public String vehicleType;
	public String deviceId;
	public String licensePlateNo;
	public String productId;
	public String createTime;
	public String bindDevice;
	public String mobilePhone;
	public String mobilePhone2;
	public String mobileId;
	/**
	 * 品牌id
	 */
	public String brandId;
	public String brandName;
	public String brandLogo;

	public String roadlenDevice;
	public String shareRoadlenDevice;
	public String posLatitude;
	public String posLongitude;
	public String posDirection;
	public String deviceOnline;
	public String drivingLicensePicUrl;
	public String ownerUserId;
	public String ownerPhotoUrl;
	public String ownerName;
	public String ownerTelephone;
	public String ownerBirthday;
	public String ownerSex;
	/**
	 * 车主所在城市
	 */
	public String ownerCity;
	/**
	 * 是否在线
	 */
	public String online;
	public String audit;

	public String productName;
	/**
	 * 燃油类型id
	 */
	public String fuelTypeId;
	public String fuelType;
	public String transmissionTypeId;

	/** 资质证照片，地址。 **/
	public String registrationPicUrl;
	public String price;
	/**
	 * 座位数量id
	 */
	public String seatNumId;
	/**
	 * 座位数量
	 */
	public String seatNum;
	public String additionalServiceIds;
	/**
	 * 服务类型
	 */
	public List<ServiceType> serviceTypeList = new ArrayList<ServiceType>();
	/**
	 * 车辆图片地址
	 */
	public List<String> vehiclePicUrlList = new ArrayList<String>();
	/**
	 * 共享服务，天
	 */
	public String sharePriceDay;
	/**
	 * 共享服务，周
	 */
	public String sharePriceWeek;
	/**
	 * 共享服务，月
	 */
	public String sharePriceMonth;
	/**
	 * 服务计费类型
	 */
	public String chargeType;
	public String favorite;
	public String memo;
	public String distance;
	public String distanceType;
	public String distanceTypeId;

	@Override
	public String ID() {
		return idn;
	}

	public String getFirstStyle() {

		// Returns an empty string rather than null when there are no service types; otherwise only
		// the first entry's id is used.
		if (serviceTypeList.isEmpty()) {
			return "";
		}
		ServiceType type = serviceTypeList.get(0);
		return type.id;
	}

	public static class ServiceType {
		public String id;
		private String name;

		public String getName() {
			// Removes a fixed parenthesised suffix wherever it appears in the name; a name that
			// was never set throws NullPointerException.
			return name.replace("(好享车专用)", "");
		}
	}

	public String getPhone() {
		// Falls back to ownerTelephone when mobilePhone is null or empty; mobilePhone2 is not
		// consulted.
		return TextUtils.isEmpty(mobilePhone) ? ownerTelephone : mobilePhone;
	}

	private String fifterStyle;

	public String getFifterStyle() {
		return fifterStyle;
	}

	public void setFifterStyle(String fifterStyle) {
		this.fifterStyle = fifterStyle;
	}

	@Override
	public int iconRes() {
		return 0;
	}

	public double getLat() {
		// Parses the raw string on every call, so bad text throws NumberFormatException and null
		// throws NullPointerException; nothing here falls back as position() does.
		return Double.parseDouble(posLatitude);
	}

	public double getLng() {
		return Double.parseDouble(posLongitude);
	}

	// WGS84 坐标转换为 GCJ-02 坐标
	@Override
	public LatLng position() {
		LatLng dfGeo;
		try {
			double lat = Double.parseDouble(posLatitude);
			double lng = Double.parseDouble(posLongitude);
			LocationConvert.GeoPoint fGeo = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(lat, lng));
			dfGeo = new LatLng(fGeo.lat, fGeo.lng);
		} catch (NumberFormatException e) {
			// Malformed numbers fall back to (0, 0). Only NumberFormatException is caught, so a
			// null coordinate string still propagates NullPointerException.
			dfGeo = new LatLng(0, 0);
			e.printStackTrace();
		}
		return dfGeo;
	}

	@Override
	public String toString() {
		// The plate number is preferred; the owner's name is used when the plate is null or empty.
		return TextUtils.isEmpty(licensePlateNo) ? ownerName : licensePlateNo;
	}

}

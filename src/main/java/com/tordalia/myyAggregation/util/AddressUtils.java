/*
 * Wraps AMap reverse geocoding. Each method creates a new GeocodeSearch, attaches a listener and
 * starts an asynchronous query with a 200-metre radius in AMap coordinates. No result comes back
 * through the return value, which is null in every method. The result is instead written into the
 * given TextView, or handed to a callback or to a listener the caller supplies, once the search
 * completes. The zoom-aware overload first checks whether AMap data covers the point; if it does
 * not, it writes a fixed overseas label and sends no query.
 */
package com.tordalia.myyAggregation.util;

import android.content.Context;
import android.widget.TextView;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 地址工具类
 *
 */
public class AddressUtils {
	/**
	 * Receives the composed address string after the zoom-aware lookup has already updated its
	 * view.
	 */
	public static interface AddressCallBack {
		public void getAddressSuccess( String address );
	}
	
	public static String getAddressByLatLonPoint(Context mContext, LatLonPoint latLonPoint, final TextView addressText) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
		// 设置异步逆地理编码请求的监听
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				// A null result or address leaves the view unchanged; rCode is not examined.
				if (result == null || result.getRegeocodeAddress() == null) return;
				addressText.setText(result.getRegeocodeAddress().getFormatAddress());
			}

			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {

			}
		});
		// 设置逆地理编码请求参数
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		// 异步调用逆地理编码
		geocoderSearch.getFromLocationAsyn(query);
		// The address reaches addressText later, from the listener, so the return value carries
		// nothing.
		return null;
	};

	/**
	 * 得到省市区简要信息
	 * 
	 * @param mContext
	 * @param latLonPoint
	 * @param addressText
	 * @return
	 */
	public static String getSimpleAddressByLatLonPoint(Context mContext, LatLonPoint latLonPoint, final TextView addressText) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
		// 设置异步逆地理编码请求的监听
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				if (result == null || result.getRegeocodeAddress() == null) return;
				// Province, city, district and township are joined with no separators between
				// them.
				addressText.setText(result.getRegeocodeAddress().getProvince() + result.getRegeocodeAddress().getCity() + result.getRegeocodeAddress().getDistrict()
						+ result.getRegeocodeAddress().getTownship());
			}

			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {

			}
		});
		// 设置逆地理编码请求参数
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		// 异步调用逆地理编码
		geocoderSearch.getFromLocationAsyn(query);
		return null;
	};
	
	public static String getSimpleAddressByLatLonPoint(Context mContext, LatLonPoint latLonPoint, final float zoom, final TextView addressText) 
	{
		// Delegates with no callback, so only the view is updated.
		return getSimpleAddressByLatLonPoint( mContext, latLonPoint, zoom, addressText, null );
	}
	
	public static String getSimpleAddressByLatLonPoint(Context mContext, LatLonPoint latLonPoint, final float zoom, final TextView addressText,
			final AddressCallBack callBack) {
		CoordinateConverter converter = new CoordinateConverter(mContext);
		// Points outside AMap's data coverage skip the network query altogether.
		boolean isInChina = converter.isAMapDataAvailable(latLonPoint.getLatitude(), latLonPoint.getLongitude());
		if( !isInChina) {
			// The callback is not invoked on this path.
			addressText.setText("海外地区");
			return null;
		}
		// Captured before the asynchronous call, so the listener appends the text the view held
		// when the lookup started, not its text when the result arrives.
		final String shownText = addressText.getText().toString();
		GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
		// 设置异步逆地理编码请求的监听
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				if (result == null || result.getRegeocodeAddress() == null) return;
				RegeocodeAddress rAddress = result.getRegeocodeAddress();
				StringBuilder address = new StringBuilder();
				// Example: zoom 4 gives "province city district"; zoom 10 gives "city district "
				// plus the first road name; zoom 15 gives the district, then the first road name
				// and the street run together with no space between them.
				if( zoom <= 5 ) {
					address.append( rAddress.getProvince() ).append(" ")
					   .append( rAddress.getCity() ).append(" ")
					   .append( rAddress.getDistrict() );
				} else if( zoom <= 12 ) {
					address.append( rAddress.getCity() ).append(" ")
					   .append( rAddress.getDistrict() ).append(" ");
					if( !rAddress.getRoads().isEmpty() ) 
					{
						address.append( rAddress.getRoads().get(0).getName() );
					}
				}else {
					address.append( rAddress.getDistrict() ).append(" ");
					if( !rAddress.getRoads().isEmpty() )  
					{
						address.append( rAddress.getRoads().get(0).getName() );
					}
					address.append( rAddress.getStreetNumber().getStreet() );
				}
				// The view's text at the time of the call (the caller's direction) is appended after
				// the new address, so a later lookup on the same view does not pick up this address.
				address.append(shownText);
				addressText.setText(address.toString());
				// The callback gets the full shown string, including that appended text.
				if(callBack != null) {
					callBack.getAddressSuccess(address.toString());
				}
			}

			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {

			}
		});
		// 设置逆地理编码请求参数
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		// 异步调用逆地理编码
		geocoderSearch.getFromLocationAsyn(query);
		return null;
	};
	
	/**
	 * 使用指定监听逆地理编码
	 * @return
	 */
	public static String getAddress( Context mContext, LatLonPoint latLonPoint, final GeocodeSearch.OnGeocodeSearchListener listener ) {
		// The caller's listener handles the result and the result code; this method itself always
		// returns null.
		GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
		// 设置异步逆地理编码请求的监听
		geocoderSearch.setOnGeocodeSearchListener( listener);
		// 设置逆地理编码请求参数
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		// 异步调用逆地理编码
		geocoderSearch.getFromLocationAsyn(query);
		return null;
	};

}

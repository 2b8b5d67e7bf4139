/*
 * Starts payments through the IAppPay SDK from a transaction id and reports the outcome either as
 * toasts or through a RoadlensPayCallBack. roadlensPay, the RoadLensPayInterface entry point,
 * first adjusts the JVM default locale with resetLocal and then calls startRoadlensPay. Both paths
 * that start a payment build the SDK order string with the public getTransdata, which only joins
 * the transaction id with APPID.
 */
package com.tordalia.app.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.Toast;

import com.tordalia.roadlens.RoadLensPayInterface;
import com.tordalia.roadlens.callback.RoadlensPayCallBack;
import com.tordalia.roadlens.entity.PayInfo;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;

import java.util.Locale;

public class PayUtil implements RoadLensPayInterface {
	

	// 支付固定appid
	private static final String APPID = "YOUR_APP_ID";

	/**
	 * Builds a signed order string with IAppPayOrderUtils from the order fields, signing it with
	 * cpprivatekey.
	 */
	private static String getTransdata(String appuserid, String cpprivateinfo, int waresid,
			float price, String cporderid) {
		String cpprivatekey = "YOUR_CP_PRIVATE_KEY";

		IAppPayOrderUtils orderUtils = new IAppPayOrderUtils();
		orderUtils.setAppid(APPID);
		orderUtils.setWaresid(waresid);
		orderUtils.setCporderid(cporderid);
		orderUtils.setAppuserid(appuserid);
		orderUtils.setPrice(price);
		orderUtils.setWaresname("自定义名称");
		orderUtils.setCpprivateinfo(cpprivateinfo);
		orderUtils.setNotifyurl("");// 支付通知地址
		String transdata = orderUtils.getTransdata(cpprivatekey);
		return transdata;
	}
	
	/**
	 * For transid T1 this returns "transid=T1&appid=" followed by APPID.
	 */
	public static String getTransdata(String transid) {
		return "transid=" + transid + "&appid=" + APPID;
	}

 	public static void startPay(final Activity activity,String transid) {
 		String transdata = getTransdata(transid);
		
		IAppPay.startPay(activity, transdata,IAppPay.getAcid(), new IPayResultCallback() {

			@Override
			public void onPayResult(int resultCode, String signvalue, String resultInfo) {
				// Codes 0 and 4 show fixed messages; every other code shows the SDK's resultInfo
				// text.
				switch (resultCode) {
				case 0: // pay success
					Toast.makeText(activity, "支付成功", Toast.LENGTH_LONG).show();
					break;
				case 4: // order placed
					Toast.makeText(activity, "成功下单", Toast.LENGTH_LONG).show();
					break;
				

				default:
					Toast.makeText(activity, resultInfo, Toast.LENGTH_LONG).show();
					break;
				}

			}
		});
	}
	

	public static void startRoadlensPay(final Activity activity,final PayInfo payInfo,final RoadlensPayCallBack callBack) {
		String transdata = getTransdata(payInfo.paymentSystemId);
		IAppPay.startPay(activity, transdata,IAppPay.getAcid(), new IPayResultCallback() {

			@Override
			public void onPayResult(int resultCode, String signvalue, String resultInfo) {
				// Only code 0 counts as success; every other result, including 4, goes to
				// roadlensPayFailture with resultInfo.
				switch (resultCode) {
				case 0: // pay success
					callBack.roadlensPaySuccess(resultInfo);
					break;
				default:
					callBack.roadlensPayFailture(resultInfo);
					break;
				}

			}
		});
	}

	@Override
	public void roadlensPay(Activity activity, PayInfo payInfo,
			RoadlensPayCallBack callback) {
		// Runs before the payment starts, so startRoadlensPay is called with the default locale
		// already adjusted.
		resetLocal(activity);
		startRoadlensPay(activity, payInfo, callback);
		
	}
	
	private void resetLocal(Activity ctx){
		Locale local = Locale.getDefault();
		Resources resources = ctx.getResources();
		Configuration config = resources.getConfiguration();
		Locale appLocal = config.locale;
		// The default is forced to Simplified Chinese only when the JVM default language differs
		// from the language in the resources configuration; otherwise it is left as it is.
		if(!local.getLanguage().equals(appLocal.getLanguage())){
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		}
	}

}

package com.tordalia.services;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScratchSmokeTest extends ServicesBase {
	private void try1(String name) {
		try {
			Class<? extends android.app.Activity> c = Class.forName(name).asSubclass(android.app.Activity.class);
			android.content.Intent i = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), c);
			i.putExtra("poiId", "9101");
			i.putExtra("url", "http://127.0.0.1:18115/files/x.html");
			Robolectric.buildActivity(c, i).setup();
			settle(800);
			System.out.println("SMOKE OK " + name);
		} catch (Throwable t) {
			System.out.println("SMOKE FAIL " + name + " " + t);
			for (StackTraceElement e : t.getStackTrace()) if (e.getClassName().startsWith("com.tordalia")) { System.out.println("SMOKE    at " + e); }
			Throwable c = t.getCause(); if (c != null) { System.out.println("SMOKE  cause " + c); for (StackTraceElement e : c.getStackTrace()) if (e.getClassName().startsWith("com.tordalia")) System.out.println("SMOKE    at " + e); }
		}
	}

	@Test
	public void smoke() throws Exception {
		signIn();
		try1("com.tordalia.app.ui.activity.ServiceDetailActivity");
		try1("com.tordalia.app.ui.activity.AddServiceActivity");
		try1("com.tordalia.app.ui.activity.AddMerchantActivity");
		try1("com.tordalia.app.ui.activity.ShopDetialActivity");
		try1("com.tordalia.app.ui.activity.Introduce4sListActivity");
		try1("com.tordalia.app.ui.activity.BrandStoreListActivity");
		try1("com.tordalia.app.ui.activity.BrandsNewsAcitvity");
		try1("com.tordalia.app.ui.activity.CheXiaoErActivity");
		try1("com.tordalia.app.ui.activity.WeiXiaoBaoActivity");
		try1("com.tordalia.app.ui.activity.CarServiceActivity");
		try1("com.tordalia.app.ui.activity.ServiceMarketActivity");
		try1("com.tordalia.app.ui.activity.CmsInfoDetailActivity");
		try1("com.tordalia.app.ui.activity.SecondHandCarActivity");
		try1("com.tordalia.app.ui.activity.SecondHandCarDetailActivity");
		try1("com.tordalia.app.ui.activity.SellCarActivity");
		try1("com.tordalia.app.ui.activity.CardriverActivity");
		try1("com.tordalia.app.ui.activity.MyVipActivity");
		try1("com.tordalia.app.ui.activity.FeedbackActivity");
		try1("com.tordalia.app.ui.activity.SuggestionActivity");
		try1("com.tordalia.app.ui.activity.CooperationActivity");
		try1("com.tordalia.app.ui.activity.BusinessHistoryListActivity");
		try1("com.tordalia.app.ui.activity.AddBusinessHisActivity");
		try1("com.tordalia.app.ui.activity.ServiceRenewalActivity");
		try1("com.tordalia.app.ui.activity.PointsRecordActivity");
		try1("com.tordalia.app.ui.activity.box.InsureWebActivity");
	}
}

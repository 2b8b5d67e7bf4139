/*
 * Covers four rescue steps. The rescue main screen loads two tabs, and tapping the first tab and
 * then the complete button shows RescueLimitDialog without starting any screen. The rescue form,
 * filled with the default car's plate, id and brand, waits for the policy number to load, accepts
 * the terms and moves on to the order confirmation. A confirmed but unpaid order is listed with
 * status "100", and its row opens the pay screen.
 */
package com.tordalia.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.tordalia.app.ui.dialog.RescueLimitDialog;
import com.tordalia.app.bean.RescueOrderListBean;
import com.tordalia.app.ui.activity.CallingRescueInformationActivity;
import com.tordalia.app.ui.activity.OrderRescuePayActivity;
import com.tordalia.app.ui.activity.RescueOrdersActivity;
import com.tordalia.app.ui.activity.SureRescueOrderActivity;
import com.tordalia.app.ui.activity.rescue.RescueMainActivity;
import com.tordalia.app.ui.widget.PullListVeiwContainer;

/** Roadside rescue. */
public class RescueTest extends CommerceBase {

	@Test
	public void callingRescueOutsideTheServedProvinceShowsTheLimitDialog() throws Exception {
		signIn();
		RescueMainActivity a = Robolectric.buildActivity(RescueMainActivity.class).setup().get();
		// The tab count is read only after the indicator has loaded tabs. Exactly 2 are expected.
		settleUntil(() -> a.mIndicator.getTabSize() > 0);
		assertEquals(2, a.mIndicator.getTabSize());
		((ViewGroup) a.mIndicator.getChildAt(0)).getChildAt(0).performClick();
		settle(500);
		view(a, "tv_complete_message").performClick();
		settleUntil(() -> ShadowDialog.getLatestDialog() instanceof RescueLimitDialog);
		// the stand-in location is in Beijing: the region limit stays in force
		assertTrue(ShadowDialog.getLatestDialog() instanceof RescueLimitDialog);
		// Null means no activity was started, so the dialog blocked the call.
		assertNull(startedClass(a));
	}

	@Test
	public void theRescueFormPassesWithTheCarsOwnPlateAndPolicy() throws Exception {
		signIn();
		Robolectric.buildActivity(com.tordalia.app.ui.activity.MainTabActivity.class).setup(); // the main screen loads the user's cars
		// getDefaultCar stays null until the main screen has loaded the cars, and the form below
		// reads the car's fields.
		settleUntil(() -> com.tordalia.app.MyApplication.getDefaultCar() != null);
		com.tordalia.oxygen.bean.CarInfo car = com.tordalia.app.MyApplication.getDefaultCar();
		// The plate, vehicle id and brand come from the loaded car, so the form's checks run
		// against the car's own data.
		Intent form = new Intent(RuntimeEnvironment.getApplication(), CallingRescueInformationActivity.class).putExtra("lpno", car.lpno)
				.putExtra("vehicleId", car.objId).putExtra("brandId", car.brandId).putExtra("itemId", "2").putExtra("rescueType", "2")
				.putExtra("itemName", "Jump start").putExtra("price", "100").putExtra("rescueAddress", "江苏省南京市玄武区")
				.putExtra("rescueAddrLat", 32.0415).putExtra("rescueAddrLon", 118.784).putExtra("cityName", "南京市").putExtra("provinceName", "江苏省");
		CallingRescueInformationActivity a = Robolectric.buildActivity(CallingRescueInformationActivity.class, form).setup().get();
		TextView policy = view(a, "policyNo_et");
		settleUntil(() -> policy.getText().length() > 0); // the car's policy, from its properties
		((TextView) view(a, "reporterName_et")).setText("Wang");
		// The terms are accepted before the call button, which is clicked next.
		view(a, "terms_of_service").performClick();
		view(a, "call_rescue").performClick();
		settleUntilStarted(a);
		assertEquals(SureRescueOrderActivity.class.getName(), startedClass(a));
	}

	@Test
	public void rescueOrderLeftUnpaidIsListedToBePaid() throws Exception {
		signIn();
		Intent sure = new Intent(RuntimeEnvironment.getApplication(), SureRescueOrderActivity.class).putExtra("lpo", "苏A12345")
				.putExtra("reporterName", "Wang").putExtra("reporterMobile", "13800138000").putExtra("itemId", "2").putExtra("itemName", "Jump start")
				.putExtra("rescueType", "2").putExtra("price", "100").putExtra("brandId", "1").putExtra("rescueAddress", "南京市玄武区")
				.putExtra("rescueProvinceName", "江苏省").putExtra("rescueCityName", "南京市").putExtra("destination", "").putExtra("insuranceCompany", "")
				.putExtra("policyNo", "").putExtra("accidentImg1", "").putExtra("accidentImg2", "").putExtra("accidentImg3", "").putExtra("accidentImg4", "")
				.putExtra("accidentDesc", "");
		SureRescueOrderActivity a = Robolectric.buildActivity(SureRescueOrderActivity.class, sure).setup().get();
		settle(500);
		view(a, "go_buy").performClick();
		settleUntilStarted(a);
		Intent orders = started(a);
		assertEquals(RescueOrdersActivity.class.getName(), orders.getComponent().getClassName());
		RescueOrdersActivity list = Robolectric.buildActivity(RescueOrdersActivity.class, orders).setup().get();
		settle(1500);
		ListView lv = ((PullListVeiwContainer) view(list, "pullContainer")).getListView();
		// The first data row is read after the headers, so the first rescue order is assumed to be
		// the one just confirmed.
		int row = lv.getHeaderViewsCount();
		// Status "100" marks the order as unpaid, which is why the row click below leads to the
		// pay screen.
		assertEquals("100", ((RescueOrderListBean.RescueOrder) lv.getAdapter().getItem(row)).orderStatus);
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, 0);
		assertEquals(OrderRescuePayActivity.class.getName(), startedClass(list));
	}
}

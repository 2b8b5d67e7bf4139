/*
 * Tests the My cars screen for the driver's car 100002 and the screens it opens: the share toggle,
 * the service period and device binding, basic and insurance edits through the details screen, and
 * the in-car Wi-Fi name. myCars signs in and waits until the plate is shown; confirm clicks
 * button1 of the dialog shown last. Each screen opened by a click is built by hand from the intent
 * the previous screen started, and results are passed back with receiveResult. What the server
 * kept is checked through CmdsVehicle.carField or after a new sign-in.
 */
package com.tordalia.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.activity.CarSetHasActivity;
import com.tordalia.app.ui.activity.CarSetNoActivity;
import com.tordalia.app.ui.activity.ChangeWifiActivity;
import com.tordalia.app.ui.activity.MyCarInfoActivity;
import com.tordalia.app.ui.activity.MyVehcileBasicEdit;
import com.tordalia.app.ui.activity.MyVehicleDetailActivity;
import com.tordalia.app.ui.activity.MyVehicleInsurEdit;
import com.tordalia.app.ui.activity.WifiManageActivity;
import com.tordalia.app.ui.widget.MyEditText;

/** My cars and what it opens (service period and device, details and edit, in-car Wi-Fi). */
public class MyCarsTest extends SignedIn {

	private static MyCarInfoActivity myCars() throws Exception {
		signIn();
		MyCarInfoActivity a = Robolectric.buildActivity(MyCarInfoActivity.class).setup().get();
		// The plate text being filled is the sign that the car has loaded.
		settleUntil(() -> ((TextView) view(a, "car_lpno_text")).length() > 0);
		return a;
	}

	private static void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Works on the latest dialog only, so it has to follow right after the click that opened
		// that dialog.
		d.findViewById(com.apai.napeiCarcouplet.R.id.button1).performClick();
	}

	@Test
	public void hidingTheSharedCarIsSentAndKeptAfterTheNextSignIn() throws Exception {
		MyCarInfoActivity a = myCars();
		assertEquals("京BD0002", ((TextView) view(a, "car_lpno_text")).getText().toString());
		((ToggleButton) view(a, "toogle_sharecar")).setChecked(false);
		settleUntil(() -> "0".equals(backend.CmdsVehicle.carField("100002", "ispublic")));
		signIn();
		// After a new sign-in, the first private car's ispublic must read 0.
		assertEquals(0, MyApplication.getPref().privateCars.get(0).ispublic);
	}

	@Test
	public void sharingTheCarAgainAsksForANoteInItsDialogAndIsSent() throws Exception {
		MyCarInfoActivity a = myCars();
		ToggleButton share = view(a, "toogle_sharecar");
		// Sharing is first turned off and allowed to settle, so that the next check is a change
		// from off to on, which opens the note dialog.
		share.setChecked(false);
		settle(1500);
		share.setChecked(true);
		Dialog d = ShadowDialog.getLatestDialog();
		((MyEditText) d.findViewById(com.apai.napeiCarcouplet.R.id.et_publicinfo)).setText("Come along");
		// Besides the note field, the dialog's mlistview must be visible.
		assertEquals(true, d.findViewById(com.apai.napeiCarcouplet.R.id.mlistview).isShown());
		confirm();
		// The server must hold ispublic 1 again once the dialog is confirmed.
		settleUntil(() -> "1".equals(backend.CmdsVehicle.carField("100002", "ispublic")));
		signIn();
		assertEquals(1, MyApplication.getPref().privateCars.get(0).ispublic);
	}

	@Test
	public void servicePeriodShownThenDeviceUnboundAndAnotherBound() throws Exception {
		MyCarInfoActivity a = myCars();
		view(a, "purchase_btn").performClick();
		CarSetHasActivity has = Robolectric.buildActivity(CarSetHasActivity.class, started(a)).setup().get();
		settleUntil(() -> ((TextView) view(has, "endContent")).length() > 0);
		// The end of the service period comes from the car's contract end date on the server.
		assertEquals("2099-12-31", ((TextView) view(has, "endContent")).getText().toString());
		view(has, "unBindSelect").performClick();
		// Unbinding asks for confirmation first; only after the answer does the next screen start.
		confirm();
		settleUntilStarted(has);
		Intent next = started(has);
		// With no device left, the screen started next is CarSetNoActivity.
		assertEquals(CarSetNoActivity.class.getName(), next.getComponent().getClassName());

		CarSetNoActivity no = Robolectric.buildActivity(CarSetNoActivity.class, next).setup().get();
		settle(1000);
		((TextView) view(no, "equipIdEdit")).setText("D0002");
		view(no, "bindButton").performClick();
		settleUntilStarted(no);
		// A successful bind starts CarSetHasActivity, the screen the test began from.
		assertEquals(CarSetHasActivity.class.getName(), startedClass(no));
	}

	@Test
	public void editedCarColourIsSavedAndShownInTheDetails() throws Exception {
		MyCarInfoActivity a = myCars();
		view(a, "car_base_relative").performClick();
		MyVehicleDetailActivity detail = Robolectric.buildActivity(MyVehicleDetailActivity.class, started(a)).setup().get();
		settleUntil(() -> ((TextView) view(detail, "basic_productName")).length() > 0);
		// The series name shown comes from the car's basic data on the server.
		assertEquals("Aurora Breeze", ((TextView) view(detail, "basic_productName")).getText().toString());
		view(detail, "actionbar_rigth_btn").performClick();
		Intent editIntent = started(detail);
		MyVehcileBasicEdit edit = Robolectric.buildActivity(MyVehcileBasicEdit.class, editIntent).setup().get();
		settle(1500);
		((MyEditText) view(edit, "edit_basic_color")).setText("Red");
		view(edit, "actionbar_rigth_btn").performClick();
		settleUntil(() -> edit.isFinishing());
		assertEquals(true, edit.isFinishing());
		// The edit screen's result reaches the details screen only through this hand-off, after
		// which the details must show the new colour.
		shadowOf(detail).receiveResult(editIntent, android.app.Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		settleUntil(() -> "Red".equals(((TextView) view(detail, "basic_color")).getText().toString()));
		assertEquals("Red", ((TextView) view(detail, "basic_color")).getText().toString());
	}

	@Test
	public void insuranceEditShowsTheCarsInsuranceRefusesAnEmptyPolicyAndSavesInsurerAndDate() throws Exception {
		MyCarInfoActivity a = myCars();
		view(a, "car_insurance_relative").performClick();
		MyVehicleDetailActivity detail = Robolectric.buildActivity(MyVehicleDetailActivity.class, started(a)).setup().get();
		settle(1500);
		view(detail, "actionbar_rigth_btn").performClick();
		Intent editIntent = started(detail);
		MyVehicleInsurEdit edit = Robolectric.buildActivity(MyVehicleInsurEdit.class, editIntent).setup().get();
		// Waits until the policy field is no longer empty, the sign that the car's insurance has
		// loaded.
		settleUntil(() -> !"".equals(((MyEditText) view(edit, "edit_insur_policyNo")).getText()));
		MyEditText policy = view(edit, "edit_insur_policyNo");
		assertEquals("P000001", policy.getText());
		policy.setText("");
		// An empty policy number must keep the edit screen open after a save click.
		view(edit, "actionbar_rigth_btn").performClick();
		settle(1000);
		assertFalse(edit.isFinishing());
		// The policy number is put back so that the save further down can succeed.
		policy.setText("P000001");
		view(edit, "edit_insur_insuranceVendor").performClick();
		// Item 2 of the insurer list is picked; the details must then show it as Sample Mutual.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		view(edit, "edit_insur_dueTime").performClick();
		// The due-time field opens a date dialog; confirming it keeps whatever date it offers,
		// which is then read back from the field.
		confirm();
		String due = ((TextView) view(edit, "edit_insur_dueTime")).getText().toString();
		view(edit, "actionbar_rigth_btn").performClick();
		settleUntil(() -> edit.isFinishing());
		assertEquals(true, edit.isFinishing());
		shadowOf(detail).receiveResult(editIntent, android.app.Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		settleUntil(() -> "Sample Mutual".equals(((TextView) view(detail, "insur_insuranceVendor")).getText().toString()));
		assertEquals("Sample Mutual", ((TextView) view(detail, "insur_insuranceVendor")).getText().toString());
		// The details show only the first 10 characters of the saved due time.
		assertEquals(due.substring(0, 10), ((TextView) view(detail, "insur_dueTime")).getText().toString());
	}

	@Test
	public void wifiNameChangeIsShownWhenTheWifiScreenOpensAgain() throws Exception {
		MyCarInfoActivity a = myCars();
		view(a, "wifi_btn").performClick();
		Intent wifiIntent = started(a);
		WifiManageActivity wifi = Robolectric.buildActivity(WifiManageActivity.class, wifiIntent).setup().get();
		settleUntil(() -> ((TextView) view(wifi, "vehicle_name")).length() > 0);
		// The car's Wi-Fi name as the server holds it before the change.
		assertEquals("DemoCar-0001", ((TextView) view(wifi, "vehicle_name")).getText().toString());
		view(wifi, "change_wifi").performClick();
		ChangeWifiActivity change = Robolectric.buildActivity(ChangeWifiActivity.class, started(wifi)).setup().get();
		((TextView) view(change, "name")).setText("MyCar01");
		view(change, "save_change").performClick();
		settleUntil(() -> change.isFinishing());
		assertEquals(true, change.isFinishing());
		// Building a new WifiManageActivity from the same intent stands for opening the Wi-Fi
		// screen again; it must load the saved name.
		WifiManageActivity again = Robolectric.buildActivity(WifiManageActivity.class, wifiIntent).setup().get();
		settleUntil(() -> "MyCar01".equals(((TextView) view(again, "vehicle_name")).getText().toString()));
		assertEquals("MyCar01", ((TextView) view(again, "vehicle_name")).getText().toString());
	}
}

/*
 * Confirms a rescue order after asking for an electronic invoice on the invoice screen, with only
 * an email address filled in. The backend command moves the order to status 103, and its details
 * screen must offer "see invoice". Following that must show an open button and leave a file that
 * starts with the PDF signature under external storage. The invoice form's result has to be handed
 * back before go_buy, so that the invoice request goes out with the order.
 */
package com.tordalia.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.tordalia.app.ui.activity.AskForInvoiceActivity;
import com.tordalia.app.ui.activity.AskSeeInvoiceActivity;
import com.tordalia.app.ui.activity.RescueOrderDetailsActivity;
import com.tordalia.app.ui.activity.SureRescueOrderActivity;

/** Rescue invoices: an electronic invoice asked for with the order is issued and downloaded as a PDF. */
public class RescueInvoiceTest extends CommerceBase {

	@Test
	public void electronicInvoiceAskedWithTheOrderIsDownloaded() throws Exception {
		signIn();
		Intent sure = new Intent(RuntimeEnvironment.getApplication(), SureRescueOrderActivity.class).putExtra("lpo", "苏A12345")
				.putExtra("reporterName", "Wang").putExtra("reporterMobile", "13800138000").putExtra("itemId", "2").putExtra("itemName", "Jump start")
				.putExtra("rescueType", "2").putExtra("price", "100").putExtra("brandId", "1").putExtra("rescueAddress", "南京市玄武区")
				.putExtra("rescueProvinceName", "江苏省").putExtra("rescueCityName", "南京市").putExtra("destination", "").putExtra("insuranceCompany", "")
				.putExtra("policyNo", "").putExtra("accidentImg1", "").putExtra("accidentImg2", "").putExtra("accidentImg3", "").putExtra("accidentImg4", "")
				.putExtra("accidentDesc", "");
		SureRescueOrderActivity a = Robolectric.buildActivity(SureRescueOrderActivity.class, sure).setup().get();
		settle(500);
		// The action bar's right button starts AskForInvoiceActivity. Its Intent is used both to
		// build the form and to return the result.
		view(a, "actionbar_right_ibtn").performClick();
		Intent ask = started(a);
		AskForInvoiceActivity form = Robolectric.buildActivity(AskForInvoiceActivity.class, ask).setup().get();
		((TextView) view(form, "invoice_email_et")).setText("wang@example.com");
		view(form, "actionbar_rigth_btn").performClick();
		settleUntil(() -> form.isFinishing());
		assertTrue(form.isFinishing());
		// The two screens are built separately, so the form's result Intent is delivered to the
		// order screen by hand with RESULT_OK.
		shadowOf(a).receiveResult(ask, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		view(a, "go_buy").performClick();
		settleUntilStarted(a);

		String recId = backend.CmdsCommerce.moveLatest("rescueOrders", "103"); // closed unpaid: the list opens its details
		RescueOrderDetailsActivity details = Robolectric.buildActivity(RescueOrderDetailsActivity.class,
				new Intent().putExtra("orderId", recId)).setup().get();
		// The invoice link is checked only once it is visible, which the next line asserts again.
		settleUntil(() -> view(details, "layout_detaile_see_invoice").getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, view(details, "layout_detaile_see_invoice").getVisibility());
		view(details, "layout_detaile_see_invoice").performClick();
		AskSeeInvoiceActivity see = Robolectric.buildActivity(AskSeeInvoiceActivity.class, started(details)).setup().get();
		settleUntil(() -> view(see, "btn_open").getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, view(see, "btn_open").getVisibility());
		// The download is expected at temp/<order id>.pdf, for example temp/42.pdf, under external
		// storage.
		File pdf = new File(Environment.getExternalStorageDirectory(), "temp/" + recId + ".pdf");
		// ISO-8859-1 maps each byte to exactly one char, so the raw file header can be compared
		// with "%PDF" as text.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
	}
}

package com.tordalia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.activity.AddAccountsActivity;
import com.tordalia.app.ui.activity.KeepAccountsActivity;

/** Expense book (E7): an expense entered on the add screen is kept and counted in the book. */
public class ExpenseBookTest extends ServicesBase {

	@Test
	public void addedExpenseIsKeptAndTooLongAmountsAreRefused() throws Exception {
		signIn();
		KeepAccountsActivity book = Robolectric.buildActivity(KeepAccountsActivity.class).setup().get();
		settle(1500);
		view(book, "ll_add").performClick();
		assertEquals(AddAccountsActivity.class.getName(), startedClass(book));

		AddAccountsActivity add = Robolectric.buildActivity(AddAccountsActivity.class).setup().get();
		((TextView) view(add, "et_price")).setText("1234567890");
		view(add, "actionbar_rigth_btn").performClick();
		settle(1000);
		assertEquals(add.getString(R.string.inputaccount_ws), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		((TextView) view(add, "et_price")).setText("25");
		view(add, "actionbar_rigth_btn").performClick();
		settle(1500);
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		KeepAccountsActivity again = Robolectric.buildActivity(KeepAccountsActivity.class).setup().get();
		settle(1500);
		assertTrue(((TextView) view(again, "tv_expense")).getText().toString().contains("25"));
	}
}

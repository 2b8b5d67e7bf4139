/*
 * Opens the complaint form as a signed-in user with the complaint extra set to "1", submits a
 * short text and waits for a popup window. It then checks that the form stays open while the popup
 * shows, and finishes only after the popup's confirm button is tapped.
 */
package com.tordalia.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.activity.ComplaintActivity;

/** Complaint / suggestion: a suggestion that completes a points task shows the task window, which closes the form. */
public class ComplaintTest extends ServicesBase {

	@Test
	public void suggestionIsSentAndItsTaskWindowClosesTheForm() throws Exception {
		signIn();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ComplaintActivity.class).putExtra(ComplaintActivity.COMPLAINT, "1");
		ComplaintActivity form = Robolectric.buildActivity(ComplaintActivity.class, i).setup().get();
		((TextView) view(form, "contentEdit")).setText("The waiting room was cold");
		view(form, "commitButton").performClick();
		// The popup is looked up on the application shadow because it appears only after the
		// server answers the send.
		settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow task = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(task.isShowing());
		// The form must still be open at this point; finishing on send alone would fail this
		// assertion.
		assertFalse(form.isFinishing());
		task.getContentView().findViewById(R.id.more_task_sure).performClick();
		assertTrue(form.isFinishing());
	}
}

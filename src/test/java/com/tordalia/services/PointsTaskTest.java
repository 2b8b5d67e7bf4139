/*
 * Checks the daily sign-in and the task screens, starting signed in through ServicesBase. The
 * first test presses sign-in and confirms in the dialog. It waits for a disabled button and a
 * completion popup, follows the popup to the task screen, then opens the points screen to read the
 * total. The second test loads the task grid and taps its last tile, which must open the complaint
 * form with the COMPLAINT extra set to "1".
 */
package com.tordalia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.activity.ComplaintActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MyPointsActivity;
import com.tordalia.app.ui.activity.MyTaskActivity;

/** Points, tasks and the daily sign-in. */
public class PointsTaskTest extends ServicesBase {

	@Test
	public void dailySignInAwardsPointsOnceAndLeadsToTheTasks() throws Exception {
		MainTabActivity main = signIn();
		view(main, "daily_sign_btn").performClick();
		// A dialog alone is not enough: the wait also needs its first sign button, so a different
		// dialog shown earlier cannot satisfy it.
		settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sign_button1) != null);
		Dialog sign = ShadowDialog.getLatestDialog();
		sign.findViewById(R.id.sign_button1).performClick();
		// Waiting for both the disabled button and the popup keeps the asserts below from running
		// on a half-updated screen.
		settleUntil(() -> !view(main, "daily_sign_btn").isEnabled() && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		Button btn = view(main, "daily_sign_btn");
		assertFalse(btn.isEnabled());
		assertEquals(main.getString(R.string.has_daily_sign), btn.getText().toString());

		PopupWindow done = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		done.getContentView().findViewById(R.id.complete_sure).performClick();
		assertEquals(MyTaskActivity.class.getName(), startedClass(main));

		MyPointsActivity points = Robolectric.buildActivity(MyPointsActivity.class).setup().get();
		// The points screen fills its total after setup, so the exact text "5 points" is awaited
		// before it is asserted.
		settleUntil(() -> "5 points".equals(((TextView) view(points, "now_point_tv")).getText().toString()));
		assertEquals("5 points", ((TextView) view(points, "now_point_tv")).getText().toString());
	}

	@Test
	public void suggestionTaskOpensTheSuggestionForm() throws Exception {
		signIn();
		MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		settleUntil(() -> ((GridView) view(tasks, "be_left_task_grid")).getAdapter() != null && ((GridView) view(tasks, "be_left_task_grid")).getAdapter().getCount() > 0);
		GridView other = view(tasks, "be_left_task_grid");
		// The last tile is chosen as count - 1, so the test follows the grid's order instead of a
		// fixed index; e.g. with 6 tiles it taps position 5.
		int pos = other.getAdapter().getCount() - 1;
		other.performItemClick(other.getAdapter().getView(pos, null, other), pos, pos);
		Intent next = started(tasks);
		assertEquals(ComplaintActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra(ComplaintActivity.COMPLAINT));
	}
}

/*
 * Two tests of CarShareActivity. The first reaches it from My tasks, checks the name of the second
 * service type, picks it and commits, then expects the server's car 100002 to hold serviceTypeId
 * 2, result code 1001 and the earned task in the pointTask extra. The second stops the server
 * before the screen asks for the service types, waits for the toast shown on that failure, and
 * expects a commit to leave the screen open.
 */
package com.tordalia.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.ui.activity.CarShareActivity;
import com.tordalia.app.ui.activity.MyTaskActivity;

/** The sharing task of My tasks lists the service types by name, publishes the car with the chosen one and earns the task. */
public class CarShareTest extends SignedIn {

	@Test
	public void sharingTaskPublishesTheCarAndAnswersTheEarnedTask() throws Exception {
		signIn();
		MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		settleUntil(() -> ((GridView) view(tasks, "be_left_task_grid")).getCount() > 2);
		GridView other = view(tasks, "be_left_task_grid");
		// Cell 2 of the task grid is the sharing task; the intent it starts must name
		// CarShareActivity.
		other.performItemClick(other.getAdapter().getView(2, null, other), 2, 2);
		Intent share = started(tasks);
		assertEquals(CarShareActivity.class.getName(), share.getComponent().getClassName());

		CarShareActivity a = Robolectric.buildActivity(CarShareActivity.class, share).setup().get();
		settleUntil(() -> ((ListView) view(a, "mlistview")).getCount() > 1);
		ListView l = view(a, "mlistview");
		// Row 1 is built through the adapter so that its textview label can be read before the row
		// is clicked.
		android.view.View row = l.getAdapter().getView(1, null, l);
		assertEquals("Premium service", ((android.widget.TextView) row.findViewById(a.getResources().getIdentifier("textview", "id", a.getPackageName()))).getText().toString());
		l.performItemClick(row, 1, 1);
		view(a, "actionbar_rigth_btn").performClick();
		settleUntil(() -> a.isFinishing());
		// Read from the server's own vehicle row, so this checks what the app sent rather than
		// what it shows.
		assertEquals("2", backend.CmdsVehicle.carField("100002", "serviceTypeId")); // the chosen type's id was sent
		assertEquals(true, a.isFinishing());
		// 1001 is the result code this screen sets on a successful commit, with the completed task
		// attached.
		assertEquals(1001, shadowOf(a).getResultCode());
		CompleteTaskBean.PointsTask done = (CompleteTaskBean.PointsTask) shadowOf(a).getResultIntent().getSerializableExtra("pointTask");
		assertEquals("Share your car", done.name);
	}

	@Test
	public void committingBeforeTheServiceTypesArrivedKeepsTheScreen() throws Exception {
		signIn();
		// the service types never arrive: the server is out of reach when the screen asks for them
		backend.StandInServer.stop();
		// Cleared so that the wait below sees only a toast shown by this screen.
		ShadowToast.reset();
		CarShareActivity a = Robolectric.buildActivity(CarShareActivity.class).setup().get();
		settleUntil(() -> ShadowToast.getLatestToast() != null);
		view(a, "actionbar_rigth_btn").performClick();
		assertFalse(a.isFinishing());
	}
}

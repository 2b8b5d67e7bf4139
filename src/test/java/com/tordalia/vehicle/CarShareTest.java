package com.tordalia.vehicle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.ui.activity.CarShareActivity;
import com.tordalia.app.ui.activity.MyTaskActivity;

/** B7: the sharing task of My tasks publishes the car with a chosen service type and earns the task. */
public class CarShareTest extends SignedIn {

	@Test
	public void sharingTaskPublishesTheCarAndAnswersTheEarnedTask() throws Exception {
		signIn();
		MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		settle(1500);
		GridView other = view(tasks, "be_left_task_grid");
		other.performItemClick(other.getAdapter().getView(2, null, other), 2, 2);
		Intent share = started(tasks);
		assertEquals(CarShareActivity.class.getName(), share.getComponent().getClassName());

		CarShareActivity a = Robolectric.buildActivity(CarShareActivity.class, share).setup().get();
		settle(1500);
		ListView l = view(a, "mlistview");
		l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
		view(a, "actionbar_rigth_btn").performClick();
		settle(1500);
		assertEquals(true, a.isFinishing());
		assertEquals(1001, shadowOf(a).getResultCode());
		CompleteTaskBean.PointsTask done = (CompleteTaskBean.PointsTask) shadowOf(a).getResultIntent().getSerializableExtra("pointTask");
		assertEquals("Share your car", done.name);
	}
}

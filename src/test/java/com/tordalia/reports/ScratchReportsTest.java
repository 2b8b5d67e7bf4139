package com.tordalia.reports;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import com.tordalia.app.AppTest;
import com.tordalia.app.ui.activity.*;
import com.tordalia.vhr.ui.activity.VhrMainActivity;

public class ScratchReportsTest extends AppTest {
	@Test
	public void scratch() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		settle(3000);
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		settle(500);
		((TextView) view(login, "et_account")).setText("driver");
		((TextView) view(login, "et_account_pass")).setText("123456");
		view(login, "tv_login").performClick();
		settle(3000);
		Robolectric.buildActivity(MainTabActivity.class).setup().get();
		settle(3000);
		com.tordalia.vhr.base.PackagePostData.intContext(com.tordalia.app.MyApplication.getMInstance());
		VhrMainActivity a = Robolectric.buildActivity(VhrMainActivity.class, new Intent().putExtra("scoreValue", "92")).setup().get();
		settle(3000);
		ListView l = view(a, "list_view");
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			try {
				l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
				settle(1500);
				System.out.println("ROW " + i + " ok " + frags(a));
			} catch (Throwable t) { System.out.println("ROW " + i); t.printStackTrace(System.out); }
		}
		for (String k : new String[] { "car_health_tv", "car_price_tv", "tv_salvage", "tv_common_data" }) {
			try {
				view(a, k).performClick();
				settle(2000);
				System.out.println("CLICK " + k + " ok " + frags(a));
			} catch (Throwable t) { System.out.println("CLICK " + k); t.printStackTrace(System.out); }
		}
		System.out.println("STARTED " + startedClass(a));
	}
	static String frags(android.support.v4.app.FragmentActivity a) {
		StringBuilder b = new StringBuilder();
		for (Fragment f : a.getSupportFragmentManager().getFragments()) { b.append(f.getClass().getSimpleName()).append("["); for (Fragment c : f.getChildFragmentManager().getFragments()) b.append(c.getClass().getSimpleName()).append(" "); b.append("] "); }
		return b.toString();
	}
}

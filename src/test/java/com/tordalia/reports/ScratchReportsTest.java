package com.tordalia.reports;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.AppTest;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;

public class ScratchReportsTest extends AppTest {
	static void dump(View v, String ind) {
		String id = "";
		try { if (v.getId() > 0) id = " id=" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
		String t = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		if (v.getVisibility() != View.VISIBLE) return;
		System.out.println(ind + v.getClass().getSimpleName() + id + t);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}
	static void signIn() throws Exception {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		settle(500);
		((TextView) view(login, "et_account")).setText("driver");
		((TextView) view(login, "et_account_pass")).setText("123456");
		view(login, "tv_login").performClick();
		settle(3000);
	}
	@Test
	public void scratch() throws Exception {
		signIn();
		String cls = System.getProperty("scratch.cls", "com.tordalia.app.ui.activity.DetectionActivity");
		Class<? extends Activity> c = Class.forName(cls).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(c, new Intent()).setup().get();
		settle(3000);
		String click = System.getProperty("scratch.click", "");
		for (String k : click.split(";")) if (!k.isEmpty()) { View v = view(a, k); System.out.println("click " + k + " " + v); v.performClick(); settle(2000); }
		dump(a.getWindow().getDecorView(), "");
		System.out.println("STARTED " + startedClass(a));
	}
}

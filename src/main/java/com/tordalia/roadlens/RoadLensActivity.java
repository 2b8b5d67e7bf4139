/*
 * Shows the home fragment for one CarUnit, taken from the carunit extra, inside R.id.ll_roadlens,
 * beneath a Toolbar used as the action bar. It adds an always-visible album action that passes
 * TYPE_FRAGMENT_PHOTO to BaseFragment.startVerticalActivity.
 */
package com.tordalia.roadlens;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.fragment.BaseFragment;
import com.tordalia.roadlens.fragment.RoadLensHomeFragment;

public class RoadLensActivity extends ShareActivity {
	private CarUnit carunit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roadlens_activity);
		carunit = (CarUnit) getIntent().getSerializableExtra("carunit");
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The Toolbar must be installed first, because the getSupportActionBar calls below
		// configure it.
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.selector_return_btn);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		RoadLensHomeFragment roadLensHomeFragment = new RoadLensHomeFragment();
		roadLensHomeFragment.setSerializable(carunit);
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_roadlens, roadLensHomeFragment).commit();
	}

	/*
	 * 在action bar中加入菜单项
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 相片
		MenuItem picture = menu.add(0, R.string.action_bar_picture_title, 0, R.string.action_bar_picture_title).setIcon(R.drawable.album);
		// The string resource id also serves as the menu item id, and onOptionsItemSelected
		// compares against that id.
		MenuItemCompat.setShowAsAction(picture, MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	/*
	 * 处理选择事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The album branch does not return early, so its result comes from super. The home branch
		// finishes the activity and returns true.
		if (item.getItemId() == R.string.action_bar_picture_title) {
			BaseFragment.startVerticalActivity(this, getString(R.string.action_bar_picture_title), Constants.TYPE_FRAGMENT_PHOTO, null);
		} else if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

/*
 * Hosts two tab fragments in a TabPager, each given the CarUnit from this fragment's argument, and
 * two buttons that switch pages and swap their text colours. An action-bar button toggles the
 * static isEdit flag and forwards the new state to the current tab's menuClick. While editing, the
 * tab buttons ignore taps.
 */
package com.tordalia.roadlens.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tordalia.roadlens.R;
import com.tordalia.roadlens.entity.CarUnit;

import java.util.ArrayList;

import xcoding.commons.ui.pageradapterview.TabPager;

/**
 * 抓拍页面
 *
 *
 */
public class ShotFragment extends BaseFragment {
	TabPager viewPager;
	Button btn_emergency, btn_alarm;
	/**
	 * Only the length of this table is used, to size frags for its two entries.
	 */
	int[][] datas = new int[][] { { 1, R.layout.generic_radios_downloaded_item }, { 2, R.layout.generic_radios_record_item } };
	ArrayList<BaseFragment> frags;
	Button btnSelect;
	/**
	 * Static, so it is shared by every instance; each onCreateView resets it to false.
	 */
	public static boolean isEdit = false;
	private CarUnit carUnit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isEdit = false;
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shot, null);
		setHasOptionsMenu(true);
		carUnit = (CarUnit) getSerializable();
		btn_emergency = (Button) view.findViewById(R.id.btn_emergency);
		btn_alarm = (Button) view.findViewById(R.id.btn_alarm);
		viewPager = (TabPager) view.findViewById(R.id.pager);

		// List index equals page index (0 is ShotTab1Fragment, 1 is ShotTab2Fragment), and the
		// menu click handler casts by that index.
		frags = new ArrayList<BaseFragment>(datas.length);
		ShotTab1Fragment shotTab1Fragment = new ShotTab1Fragment();
		shotTab1Fragment.setSerializable(carUnit);
		frags.add(shotTab1Fragment);
		ShotTab2Fragment shotTab2Fragment2 = new ShotTab2Fragment();
		shotTab2Fragment2.setSerializable(carUnit);
		frags.add(shotTab2Fragment2);
		// The adapter hands back the prebuilt instances and uses the child fragment manager, so
		// the tabs are owned by this fragment.
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public int getCount() {
				return frags.size();
			}

			@Override
			public Fragment getItem(int position) {
				return frags.get(position);
			}

		});
		viewPager.setCurrentItem(0);

		btn_emergency.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While editing, the page cannot be switched with these buttons, so edit mode
				// stays on the tab where it began.
				if (!isEdit) {
					viewPager.setCurrentItem(0);
					btn_emergency.setTextColor(getResources().getColor(R.color.roadlens_radiobutton_pre));
					btn_alarm.setTextColor(getResources().getColor(R.color.roadlens_radiobutton));
				}
			}
		});
		btn_alarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isEdit) {
					viewPager.setCurrentItem(1);
					btn_emergency.setTextColor(getResources().getColor(R.color.roadlens_radiobutton));
					btn_alarm.setTextColor(getResources().getColor(R.color.roadlens_radiobutton_pre));
				}
			}
		});
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first leaves the select button as the only item in the menu.
		menu.clear();
		MenuItem item = menu.add(0, 0, 0, getString(R.string.action_bar_select_title)).setIcon(R.drawable.generic_radio_button_middle_selector);
		LinearLayout llselect = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.generic_action_bar_button, null);
		// With a custom action view, taps reach btnSelect's listener rather than
		// onOptionsItemSelected.
		item.setActionView(llselect);
		btnSelect = (Button) llselect.findViewById(R.id.btn_choose);
		// When the menu is rebuilt, the label follows the current isEdit value.
		if (isEdit) {
			btnSelect.setText(R.string.action_bar_cancel_title);
		} else {
			btnSelect.setText(R.string.action_bar_select_title);
		}

		btnSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example, on page 1 with isEdit false, a tap sets isEdit to true, changes the
				// label to cancel and calls ShotTab2Fragment.menuClick(true).
				isEdit = !isEdit;
				updateMenu(isEdit);
				if (viewPager.getCurrentItem() == 0) {
					if (frags.get(0) != null)
						((ShotTab1Fragment) frags.get(0)).menuClick(isEdit);
				} else if (viewPager.getCurrentItem() == 1) {
					((ShotTab2Fragment) frags.get(1)).menuClick(isEdit);
				}
			}
		});

		MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Sets isEdit and the label together; btnSelect exists only after onCreateOptionsMenu has run.
	 */
	public void updateMenu(boolean isnowEdit) {
		isEdit = isnowEdit;
		if (isEdit) {
			btnSelect.setText(R.string.action_bar_cancel_title);
		} else {
			btnSelect.setText(R.string.action_bar_select_title);
		}
	}
}

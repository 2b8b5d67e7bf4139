/*
 * Drives one fragment container from one search field. While the field is empty, the container
 * shows the selection fragment. Pressing the keyboard's search key reads the current tab and
 * replaces the container with a new vehicle or place result fragment for the trimmed text. Typing
 * alone starts no search. lastSearchTab keeps the tab choice after the selection fragment has been
 * swapped out.
 */
package com.tordalia.app.haoxiangche.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.haoxiangche.fragment.SearchRoadLenAddressResultFragment;
import com.tordalia.app.haoxiangche.fragment.SearchRoadLenVehicleResultFragment;
import com.tordalia.app.haoxiangche.fragment.SearchSelectRoadLenFragment;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;

/**
 * Search of road-lens vehicles and places, opened for a result from VehicleRoadlensMapActivity.
 * The selection page (tab 0 vehicles, tab 1 places) is shown while the field is empty; the
 * search key opens the vehicle or place results of the current tab. A chosen vehicle comes back
 * as the result; a chosen place opens the map on it.
 */
public class RoadLenSearchActivity extends BaseActivtiy {

	ImageButton						searchBack;
	public EditText					txt_search;
	Button							searchCancle;

	SearchSelectRoadLenFragment		searchSelectFragment;
	/**
	 * This is the last tab read from the selection fragment, starting at 0 (vehicles). It is
	 * needed because once a result page replaces that fragment, the fragment is no longer added
	 * and cannot be asked.
	 */
	int								lastSearchTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hxc_activity_roadlen_search);
		initSearchView();
		showSearchHis();
	}

	/** Tab of the selection page: 0 vehicles, 1 places. */
	public int getCurrentSearchTab() {
		// For example, the user picks places (tab 1) and searches, and the result page replaces
		// the selection. A second search then finds the fragment not added, returns the cached 1,
		// and stays on places.
		if (searchSelectFragment != null && searchSelectFragment.isAdded()) {
			lastSearchTab = searchSelectFragment.getTabItem();
		}
		return lastSearchTab;
	}

	private void showSearchHis() {
		// The same selection fragment instance is reused each time the field is emptied, rather
		// than a new one.
		if (searchSelectFragment == null) {
			searchSelectFragment = new SearchSelectRoadLenFragment();
		}
		// Each page replaces the previous one, and nothing is added to the back stack, so Back
		// leaves the activity instead of returning to an earlier page.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, searchSelectFragment).commit();
	}

	public void showSearchAddress(String key) {
		// Each search builds a new result fragment for its key.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, SearchRoadLenAddressResultFragment.getInstance(key)).commit();
	}

	public void showSearchVehicle(String key) {
		getSupportFragmentManager().beginTransaction().replace(R.id.container, SearchRoadLenVehicleResultFragment.getInstace(key)).commit();
	}

	private void initSearchView() {
		searchBack = (ImageButton) findViewById(R.id.tool_back);
		txt_search = (EditText) findViewById(R.id.tool_edit);
		searchCancle = (Button) findViewById(R.id.tool_cancle);
		searchBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel hides the keyboard before finishing; the back button does not.
				AndroidUtils.hideInputMethod(getApplicationContext(), txt_search);
				finish();
			}
		});
		txt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This runs on every edit, but only an empty field brings back the selection page.
				if (TextUtils.isEmpty(s)) {
					showSearchHis();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		txt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed; other actions return false so their default
				// handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					AndroidUtils.hideSoftKeyboard(v);
					String key = txt_search.getText().toString().trim();
					// A blank or whitespace-only key leaves the current page as it is, yet the
					// action still counts as handled.
					if (!TextUtils.isEmpty(key)) {
						if (getCurrentSearchTab() == 0) {
							showSearchVehicle(key);
						} else {
							showSearchAddress(key);
						}
					}
					return true;
				}
				return false;
			}
		});
	}
}

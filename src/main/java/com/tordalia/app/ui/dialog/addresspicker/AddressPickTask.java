/*
 * Runs in three stages. The progress dialog opens on the main thread. The background step records
 * the names to preselect and parses the asset into a Province → City → County tree, with each
 * child holding its parent's id. On the main thread, the task then closes the progress dialog and
 * either reports failure or builds linked NumberPicker wheels. The selected* fields are written in
 * doInBackground and read later in showPicker. The change listeners refill the lower wheels from
 * the shared province list, and OK hands the chosen nodes to the Callback.
 */
package com.tordalia.app.ui.dialog.addresspicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.apai.napeiCarcouplet.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the province/city/county tree from the asset "city.json" off the main thread, then shows a
 * three-wheel picker. execute(province, city, county) names the areas selected at first (an empty
 * name selects the first one). The file is a JSON array of provinces
 * {areaId, areaName, cities: [{areaId, areaName, counties: [{areaId, areaName}]}]}.
 */
public class AddressPickTask extends AsyncTask<String, Void, List<Province>> {

	/**
	 * onAddressInitFailed fires when loading yields nothing and also when OK is pressed on a
	 * province without cities. onAddressPicked gets a null county when the county wheel is hidden
	 * or the city has no counties.
	 */
	public interface Callback {
		void onAddressInitFailed();

		void onAddressPicked(Province province, City city, County county);
	}

	public static final String	ASSET_NAME		= "city.json";

	private final Activity		activity;
	private ProgressDialog		dialog;
	private Callback			callback;
	/**
	 * These flags only keep the wheels out of the layout. A hidden province wheel is still filled,
	 * and its value still picks the province. hideCounty also makes the picked county null.
	 */
	private boolean				hideProvince	= false;
	private boolean				hideCounty		= false;
	private String				selectedProvince	= "";
	private String				selectedCity		= "";
	private String				selectedCounty		= "";

	public AddressPickTask(Activity activity) {
		this.activity = activity;
	}

	public void setHideProvince(boolean hideProvince) {
		this.hideProvince = hideProvince;
	}

	public void setHideCounty(boolean hideCounty) {
		this.hideCounty = hideCounty;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is indeterminate and cancelable. No cancel listener is set, so cancelling
		// only closes it, and the task still runs on to onPostExecute.
		dialog = ProgressDialog.show(activity, null, activity.getString(R.string.address_picker_loading), true, true);
	}

	@Override
	protected List<Province> doInBackground(String... params) {
		// Missing or null arguments keep the empty defaults, which indexOf turns into the first
		// entry.
		if (params != null) {
			if (params.length > 0 && params[0] != null) {
				selectedProvince = params[0];
			}
			if (params.length > 1 && params[1] != null) {
				selectedCity = params[1];
			}
			if (params.length > 2 && params[2] != null) {
				selectedCounty = params[2];
			}
		}
		List<Province> data = new ArrayList<Province>();
		try {
			// The whole asset is read into memory, because JSONArray parses from one complete
			// string.
			InputStream in = activity.getAssets().open(ASSET_NAME);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONArray provinces = new JSONArray(out.toString("UTF-8"));
			for (int i = 0; i < provinces.length(); i++) {
				JSONObject p = provinces.getJSONObject(i);
				Province province = new Province();
				province.setAreaId(p.optString("areaId"));
				province.setAreaName(p.optString("areaName"));
				JSONArray cities = p.optJSONArray("cities");
				for (int j = 0; cities != null && j < cities.length(); j++) {
					JSONObject c = cities.getJSONObject(j);
					City city = new City();
					city.setAreaId(c.optString("areaId"));
					city.setAreaName(c.optString("areaName"));
					city.setProvinceId(province.getAreaId());
					JSONArray counties = c.optJSONArray("counties");
					for (int k = 0; counties != null && k < counties.length(); k++) {
						JSONObject d = counties.getJSONObject(k);
						County county = new County();
						county.setAreaId(d.optString("areaId"));
						county.setAreaName(d.optString("areaName"));
						county.setCityId(city.getAreaId());
						city.getCounties().add(county);
					}
					province.getCities().add(city);
				}
				data.add(province);
			}
		} catch (Exception e) {
			data.clear();
		}
		return data;
	}

	@Override
	protected void onPostExecute(List<Province> result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// If the activity is finishing, no picker is shown and no callback is made.
		if (activity.isFinishing()) {
			return;
		}
		if (result == null || result.isEmpty()) {
			if (callback != null) {
				callback.onAddressInitFailed();
			}
			return;
		}
		showPicker(result);
	}

	/**
	 * Returns the first area whose name equals the given name or starts with it. For example,
	 * names [Beijing, Guangdong, Guangxi] with "Guang" give 1. A null or empty name, or no match,
	 * gives 0.
	 */
	private static int indexOf(List<? extends Area> areas, String name) {
		for (int i = 0; i < areas.size(); i++) {
			String areaName = areas.get(i).getAreaName();
			if (areaName != null && name != null && name.length() > 0 && (areaName.equals(name) || areaName.startsWith(name))) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * An empty list yields one blank entry, so the wheel still has the valid range 0..0.
	 */
	private static String[] names(List<? extends Area> areas) {
		if (areas.isEmpty()) {
			return new String[] { "" };
		}
		String[] res = new String[areas.size()];
		for (int i = 0; i < res.length; i++) {
			res[i] = areas.get(i).getAreaName();
		}
		return res;
	}

	/**
	 * The displayed values are cleared first so the old array is never paired with a new range
	 * larger than it. The selection is clamped to the last index, and wrapping is turned off.
	 */
	private static void fill(NumberPicker picker, List<? extends Area> areas, int selected) {
		String[] values = names(areas);
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		picker.setValue(Math.min(selected, values.length - 1));
		picker.setWrapSelectorWheel(false);
	}

	private void showPicker(final List<Province> provinces) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		final NumberPicker provincePicker = new NumberPicker(activity);
		final NumberPicker cityPicker = new NumberPicker(activity);
		final NumberPicker countyPicker = new NumberPicker(activity);
		// A width of 0 with weight 1 makes the visible wheels share the row equally. The city and
		// county wheels get copies of these params.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		if (!hideProvince) {
			layout.addView(provincePicker, lp);
		}
		layout.addView(cityPicker, new LinearLayout.LayoutParams(lp));
		if (!hideCounty) {
			layout.addView(countyPicker, new LinearLayout.LayoutParams(lp));
		}

		// The initial selection cascades: the province index picks the city list, and the city
		// index picks the county list. A province without cities leaves the county wheel with one
		// blank entry.
		int p = indexOf(provinces, selectedProvince);
		fill(provincePicker, provinces, p);
		List<City> cities = provinces.get(p).getCities();
		int c = indexOf(cities, selectedCity);
		fill(cityPicker, cities, c);
		fill(countyPicker, cities.isEmpty() ? new ArrayList<County>() : cities.get(c).getCounties(), cities.isEmpty() ? 0 : indexOf(cities.get(c).getCounties(), selectedCounty));

		// Changing the province resets both lower wheels to their first entries.
		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				List<City> cities = provinces.get(newVal).getCities();
				fill(cityPicker, cities, 0);
				fill(countyPicker, cities.isEmpty() ? new ArrayList<County>() : cities.get(0).getCounties(), 0);
			}
		});
		// The province is read from its wheel rather than captured, so the county list always
		// follows the current province.
		cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				List<City> cities = provinces.get(provincePicker.getValue()).getCities();
				fill(countyPicker, cities.isEmpty() ? new ArrayList<County>() : cities.get(newVal).getCounties(), 0);
			}
		});

		new AlertDialog.Builder(activity).setView(layout).setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (callback == null) {
							return;
						}
						// Values are read from the wheels at click time, and a province without
						// cities is reported as a failure.
						Province province = provinces.get(provincePicker.getValue());
						if (province.getCities().isEmpty()) {
							callback.onAddressInitFailed();
							return;
						}
						City city = province.getCities().get(cityPicker.getValue());
						County county = null;
						// The county wheel's value is used only when it is visible and the city
						// has counties.
						if (!hideCounty && !city.getCounties().isEmpty()) {
							county = city.getCounties().get(countyPicker.getValue());
						}
						callback.onAddressPicked(province, city, county);
					}
				}).show();
	}
}

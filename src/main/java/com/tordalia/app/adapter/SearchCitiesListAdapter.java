/*
 * Adapts city search results into SimpleRows rows whose title is each city's name field.
 * updateAdapter swaps the whole list and also decides whether every row shows the province name as
 * its grey second line.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.bean.CityTreeByCurrentCityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the cities that match the search text.
 */
public class SearchCitiesListAdapter extends ListDataAdapter<CityTreeByCurrentCityBean.CityInfo> {

	/**
	 * Set only by updateAdapter, so it stays false until then and rows from the constructor's list
	 * show no province.
	 */
	private boolean	mShowProvince;

	public SearchCitiesListAdapter(Context context, List<CityTreeByCurrentCityBean.CityInfo> data) {
		super(context, data);
	}

	/** Shows the given cities; showProvince adds the province under each city. */
	public void updateAdapter(List<CityTreeByCurrentCityBean.CityInfo> data, boolean showProvince) {
		// A null list is replaced by an empty one so the adapter shows no rows instead of holding
		// null. Any other list is used as given.
		mData = data == null ? new ArrayList<CityTreeByCurrentCityBean.CityInfo>() : data;
		mShowProvince = showProvince;
		// Needed so the list view redraws with the new rows and the new province setting.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleRows.Holder holder = SimpleRows.holder(mContext, convertView);
		CityTreeByCurrentCityBean.CityInfo city = getItem(position);
		SimpleRows.bind(holder, 0, SimpleRows.str(city.name), mShowProvince ? SimpleRows.str(city.provinceName) : null, "");
		return SimpleRows.rowOf(holder);
	}
}

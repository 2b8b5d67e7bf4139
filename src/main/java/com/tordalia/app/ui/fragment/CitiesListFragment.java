/*
 * Shows a city picker as a letter-indexed list with sticky headers and returns the chosen city to
 * the hosting activity. On start it reuses the tree held by CitiesActivity, or requests one by the
 * device's coordinates and caches the "cityList" response as JSON. updatas flattens the tree into
 * data, with a located-city row first. A row tap stores cityName and provinceId and posts
 * "isSupportGuiZhouService"; that call's success or failure puts both values into the activity's
 * intent, sets result 1999 or 1000 and finishes the activity.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.CityTreeByCurrentCityBean;
import com.tordalia.app.bean.CityTreeByCurrentCityBean.CityInfo;
import com.tordalia.app.bean.CityTreeByCurrentCityBean.ProvinceInfo;
import com.tordalia.app.bean.IsSupportServiceBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.ui.activity.CitiesActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.oxygen.xthird.indexsticklist.IndexerHeadersListView;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CitiesListFragment extends BaseFragment {
	
	/**
	 * City tree taken from CitiesActivity or from the "cityList" response; updatas reads
	 * detail.letterList and each cityList, so this must be set before updatas runs.
	 */
	public CityTreeByCurrentCityBean.Detail detail;
	
	StoreAdapter mAdapter;
	LocManager locManager;
	String posLongitude = "";
	String posLatitude = "";
	/**
	 * Set on each row tap and read only when the result intent is built, so they hold the last
	 * tapped city when the service check answers.
	 */
	String cityName = "";
	String provinceId="";
	/**
	 * Location name captured once in onActivityCreated; updatas falls back to it when the tree
	 * carries no currentCity.
	 */
	String currentCity;
	
	IndexerHeadersListView mListview;
	
	/**
	 * Flat row list shared with StoreAdapter; after updatas, index 0 is the located-city row,
	 * followed by the cities in letterList order.
	 */
	private ArrayList<CityTreeFirstLetterInfo> data = new ArrayList<CityTreeFirstLetterInfo>();
	
	public interface onItemOnclickListener {
		public void onItemClick(CityTreeFirstLetterInfo info);
	}
	
	/**
	 * The adapter is not attached here; onActivityCreated creates it and sets it on mListview.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cities_list, container, false);
		mListview = (IndexerHeadersListView) view.findViewById(R.id.stickylistview);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mAdapter = new StoreAdapter();
		// Fast scroll gets its index letters and jump targets from the adapter's SectionIndexer
		// methods.
		mListview.setAdapter(mAdapter);
		mListview.setFastScrollEnabled(true);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityTreeFirstLetterInfo info = mAdapter.getItem(position);
				// The seek_failed row stands for a location with no known city id, so tapping it
				// does nothing.
				if (info != null && !info.cityName.equals(getString(R.string.seek_failed))) {
					// The located-city row is shown as current_ plus the name, so the prefix is
					// stripped and only the bare name goes back to the caller.
					if (info.cityName.contains(getString(R.string.current))) {
						cityName = info.cityName.replace(getString(R.string.current_), "");
						provinceId = info.provinceId;

					} else {
						cityName = info.cityName;
						provinceId = info.provinceId;
					}
					// The reply reaches uiSuccess or uiFailure under this thread name, and both
					// use cityName and provinceId set just above.
					String param = PackagePostData.isSupportGuiZhouService(info.cityId);
					netPost("isSupportGuiZhouService", param, IsSupportServiceBean.class);
				}
			}
		});
		// Read before the branch because updatas may run at once and needs it for the fallback
		// lookup.
		currentCity = LocManager.getInstance().getCityName();
		// When the host activity already holds a tree, no request is made.
		if (getActivity() != null && ((CitiesActivity) getActivity()).detail != null) {
			this.detail = ((CitiesActivity) getActivity()).detail;
			updatas();
		} else {
			getStorelist();
		}
		
	}
	
	/**
	 * 请求省市区的列表
	 */
	private void getStorelist() {
		
		// Locals are used here, so the posLongitude and posLatitude fields keep their empty
		// values.
		String posLongitude = String.valueOf(LocManager.getInstance().getMyLongitude());
		String posLatitude = String.valueOf(LocManager.getInstance().getMyLatitude());
		getCitieslist(posLongitude, posLatitude);
		
	}
	
	/**
	 * 根据cityName获取到对应的省ID和城市ID
	 */
	
	public CityInfo getIdFromName(String name) {
		
		// Narrows the search to the group whose letter equals the pinyin initial of name, ignoring
		// case, then matches cityName exactly. A miss or a null detail returns an empty CityInfo,
		// not null, so callers test cityId to tell success.
		String firstName = Utils.getPinYinHeadChar(name);
		CityTreeByCurrentCityBean.CityInfo city = new CityInfo();
		
		if (detail != null) {
			if (detail.letterList != null && detail.letterList.size() > 0) {
				for (ProvinceInfo provinceInfo : detail.letterList) {
					if (provinceInfo != null && provinceInfo.letter != null && (firstName.equalsIgnoreCase(provinceInfo.letter))) {
						if (provinceInfo.cityList != null && provinceInfo.cityList.size() > 0) {
							for (CityInfo cityInfo : provinceInfo.cityList) {
								if (cityInfo != null && cityInfo.cityName != null && cityInfo.cityName.equals(name)) {
									// The name comes from the currentCity field, not from the
									// argument; updatas passes currentCity as the argument, so
									// both are the same there.
									city.cityName = currentCity;
									city.cityId = cityInfo.cityId;
									city.provinceId = cityInfo.provinceId;
									return city;
								}
							}
						}
					}
				}
			}
		}
		return city;
		
	}
	
	/**
	 * 城市列表
	 */
	public void getCitieslist(String posLongitude, String posLatitude) {
		// The reply is handled in uiSuccess under the thread name "cityList".
		String params = PackagePostData.cityTreeByCurrentCity(posLongitude, posLatitude, "");
		netPost("cityList", params, CityTreeByCurrentCityBean.class);
	}
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// The whole response is stored as JSON under "key" in the private "citylist" preferences
		// before the tree is used; commit writes synchronously.
		if ("cityList".equals(msg.threadName)) {
			SharedPreferences sp = (getActivity()).getSharedPreferences("citylist", Activity.MODE_PRIVATE);
			Editor ed = sp.edit();
			ed.putString("key", OFJsonUtil.getJsonFromObject(msg.responsebean));
			ed.commit();
			this.detail = ((CityTreeByCurrentCityBean) msg.responsebean).detail;
			updatas();
		} if ("isSupportGuiZhouService".equals(msg.threadName)) {
			IsSupportServiceBean beans = (IsSupportServiceBean) msg.responsebean;
			SharedPreferences sharef = InitPrefenrence.getSharedPreferences(getActivity());
			Editor editor = sharef.edit();
			// The flag is written as "1" only when the field equals "1", and any other value
			// writes "0"; a null bean or detail leaves the stored flag as it was but still returns
			// the city.
			if (beans != null && beans.detail != null) {
				if (beans.detail.isSupportGuiZhouService != null && beans.detail.isSupportGuiZhouService.equals("1")) {
					editor.putString("isSupportGuiZhouService", "1");
					editor.commit();
				} else {
					editor.putString("isSupportGuiZhouService", "0");
					editor.commit();
					
				}
			}
			// The activity's launching intent is reused as the result data, and 1999 marks a
			// completed check.
			Intent mIntent = getActivity().getIntent();
			mIntent.putExtra("city", cityName);
			mIntent.putExtra("provinceId", provinceId);
			getActivity().setResult(1999, mIntent);
			getActivity().finish();
			
		}
		
	}
	
	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
		// A failed service check still returns the chosen city, but with code 1000 and no flag
		// written.
		if ("isSupportGuiZhouService".equals(msg.threadName)) {
			Intent mIntent = getActivity().getIntent();
			mIntent.putExtra("city", cityName);
			mIntent.putExtra("provinceId", provinceId);
			getActivity().setResult(1000, mIntent);
			getActivity().finish();
		}
	}
	
	/**
	 * Rebuilds data from scratch: one row per city, tagged with its group letter and group index,
	 * then the located-city row is put in front and the adapter recomputes its section positions.
	 */
	private void updatas() {
		data.clear();
		List<ProvinceInfo> letterList = detail.letterList;
		List<CityInfo> cityList;
		for (int i = 0; i < letterList.size(); i++) {
			ProvinceInfo ctemp = letterList.get(i);
			String letter = ctemp.letter;
			// count keeps the index of the letter group the city came from.
			int count = i;
			cityList = ctemp.cityList;
			for (int j = 0; j < cityList.size(); j++) {
				CityInfo temp = cityList.get(j);
				CityTreeFirstLetterInfo info = new CityTreeFirstLetterInfo();
				info.letter = letter;
				info.cityId = temp.cityId;
				info.count = count;
				info.cityName = temp.cityName;
				info.provinceId = temp.provinceId;
				// A blank or "0" letter becomes "#", which is section 0 and gets the hotCity
				// header.
				if ("".equals(info.letter.trim()) || "0".equals(info.letter.trim())) {
					info.letter = "#";
				}
				data.add(info);
			}
		}
		CityTreeFirstLetterInfo info = new CityTreeFirstLetterInfo();
		// The located row's letter is the gps_current_city label; getHeaderView hides that header,
		// and getSectionIndex maps the label to section 0.
		info.letter = getString(R.string.gps_current_city);
		// The located city is chosen in this order: the tree's currentCity; then the cached city,
		// if its name equals currentCity; then a name lookup in the tree, which is cached when it
		// finds a city; otherwise the row reads seek_failed.
		if (detail.currentCity != null && detail.currentCity.cityName != null) {
			CityTreeByCurrentCityBean.CityInfo currentCity = detail.currentCity;
			info.cityId = currentCity.cityId;
			info.cityName = getString(R.string.current_) + currentCity.cityName;
			info.provinceId = currentCity.provinceId;
		} else {
			if (!CheckUtil.isStringEmpty(currentCity)) {
				// It stays null when the cached city matched, so the block below is skipped for
				// that case.
				CityInfo cityInfo = null;
				CityInfo mCity = Utils.getCurrentCityInfo(getActivity());
				if (mCity != null) {
					if (mCity.cityName.equals(currentCity)) {
						info.cityId = mCity.cityId;
						info.cityName = getString(R.string.current_) + mCity.cityName;
						info.provinceId = mCity.provinceId;
					} else {
						cityInfo = getIdFromName(currentCity);
					}
				} else {
					cityInfo = getIdFromName(currentCity);
				}
				if (cityInfo != null) {
					// An empty cityId means getIdFromName found no match.
					if (!CheckUtil.isStringEmpty(cityInfo.cityId)) {
						// The found city is cached, so the next updatas can take the cached-city
						// path.
						Utils.setCurrentCityInfo(cityInfo, getActivity());
						info.cityId = cityInfo.cityId;
						info.cityName = getString(R.string.current_) + (cityInfo.cityName);
						info.provinceId = cityInfo.provinceId;
					} else {
						info.cityName = getString(R.string.seek_failed);
					}
				}
				
			} else {
				info.cityName = getString(R.string.seek_failed);
			}
		}
		// Inserted at 0 so it is both the first row and the first hit for section 0.
		data.add(0, info);
		
		// Called last because the adapter's override rebuilds mPositions from the finished data
		// list.
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * One flat list row; displayOrder is not set anywhere in this class.
	 */
	public class CityTreeFirstLetterInfo {
		public String letter;
		public String cityName;
		public String cityId;
		public String provinceId;
		public int count;
		public String displayOrder;
	}
	
	/**
	 * Reads the outer data list directly; headers group rows by the first character of letter, and
	 * the index sections are fixed as "#" then A to Z.
	 */
	public class StoreAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
		private final String[] mSections = new String[] { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
		private LayoutInflater inflater;
		{
			// getActivity() is read when the adapter is built, so it has to be constructed while
			// the fragment is attached, as onActivityCreated does.
			inflater = LayoutInflater.from(getActivity());
		}
		
		@Override
		public int getCount() {
			return data.size();
		}
		
		@Override
		public CityTreeFirstLetterInfo getItem(int position) {
			return data.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public void notifyDataSetChanged() {
			// Stores, for each section, the first data index whose letter maps to it, then fills
			// gaps with the previous section's value. For letters [label, "#", "#", "A", "C"]:
			// "#"=0, A=3, B=3, C=4, and D to Z=4. If data is empty, every entry stays -1.
			int sectionCount = mSections.length;
			mPositions = new int[sectionCount];
			Arrays.fill(mPositions, -1);
			int itemIndex = 0;
			for (CityTreeFirstLetterInfo info : data) {
				int sectionIndex = getSectionIndex(info.letter);
				if (mPositions[sectionIndex] == -1) {
					mPositions[sectionIndex] = itemIndex;
				}
				itemIndex++;
			}
			// 前移补空
			int lastPos = -1;
			for (int i = 0; i < sectionCount; i++) {
				if (mPositions[i] == -1) {
					mPositions[i] = lastPos;
				}
				lastPos = mPositions[i];
			}
			super.notifyDataSetChanged();
		}
		
		/**
		 * Null until notifyDataSetChanged first runs, and read by getPositionForSection.
		 */
		private int[] mPositions;
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView name;
			// The TextView itself is kept as the tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dialog_citylistitem, null);
				name = (TextView) convertView.findViewById(R.id.txt_name);
				convertView.setTag(name);
			} else {
				name = (TextView) convertView.getTag();
			}
			
			CityTreeFirstLetterInfo info = getItem(position);
			if (info.cityName != null) {
				// Both branches set the typeface because a recycled view may still carry bold from
				// the located-city row.
				if (info.cityName.contains(getString(R.string.current))) {
					Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
					name.setTypeface(font);
				} else {
					Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
					name.setTypeface(font);
				}
				name.setText(info.cityName);
			} else {
				name.setText(getString(R.string.seek_failed));
			}
			return convertView;
		}
		
		/**
		 * Rows titled "#" get the hotCity text; the located-city header is set to GONE, and
		 * visibility is reset each time because views are recycled.
		 */
		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			TextView txt_title;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dialog_stickylistheader, null);
				txt_title = (TextView) convertView.findViewById(R.id.headtext);
				convertView.setTag(txt_title);
			} else {
				txt_title = (TextView) convertView.getTag();
			}
			
			CityTreeFirstLetterInfo info = getItem(position);
			String title;
			if ("#".equals(info.letter)) {
				title = getString(R.string.hotCity);
			} else {
				title = info.letter;
			}
			txt_title.setText(title);
			
			if (info.letter.equals(getString(R.string.gps_current_city))) {
				txt_title.setVisibility(View.GONE);
			} else {
				txt_title.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
		
		// 首字母规则
		public int getSectionIndex(String firstLetter) {
			// Linear, case-sensitive match; any letter not in mSections, such as the gps label or
			// a lowercase letter, falls to 0, the "#" section.
			int sectionCount = mSections.length;
			for (int i = 0; i < sectionCount; i++) {
				if (mSections[i].equals(firstLetter)) {
					return i;
				}
			}
			return 0;
		}
		
		@Override
		public long getHeaderId(int position) {
			CityTreeFirstLetterInfo info = getItem(position);
			// The id is the char code of the first character, so "A" gives 65 and all rows sharing
			// a first character share one header.
			return info.letter.charAt(0);
		}
		
		@Override
		public Object[] getSections() {
			return mSections;
		}
		
		@Override
		public int getPositionForSection(int section) {
			// Indexes outside 0 to 26 return -1 instead of reading mPositions.
			return section >= 0 && section < mSections.length ? mPositions[section] : -1;
		}
		
		@Override
		public int getSectionForPosition(int position) {
			// Every position reports section 0.
			return 0;
		}
	}
	
}

/*
 * Shows cities grouped under first-letter sticky headers with a fast-scroll index, passes the
 * tapped city to a listener, then closes. The first show() while the list is empty sends the
 * device's longitude and latitude. The success callback saves the raw response in preferences,
 * flattens each letter group's cities into rows, and puts a current-location row first. The
 * adapter's notifyDataSetChanged then rebuilds a letter-to-position table from those rows, and the
 * fast-scroll index reads that table through getPositionForSection. Detaching from the window
 * cancels the request by its tag.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CityTreeByCurrentCityBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.OkHttpNetWork;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.oxygen.xthird.indexsticklist.IndexerHeadersListView;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class CityTreeFirstLetterListDialog extends Dialog {
	Context context;
	TextView mTitle;
	IndexerHeadersListView mListview;
	ProgressBar mProbar;

	String cityId;

	StoreAdapter mAdapter;
	private ArrayList<CityTreeFirstLetterInfo> data = new ArrayList<CityTreeFirstLetterInfo>();
	private onItemOnclickListener itemListener;

	public CityTreeFirstLetterListDialog(Context context, String cityId) {
		super(context, R.style.ThemeTranslucentDialog);
		this.context = context;
		this.cityId = cityId;
		setContentView(R.layout.dialog_citystorelist);
		setCanceledOnTouchOutside(true);

		mTitle = (TextView) findViewById(R.id.dialogtitle);
		mTitle.setText(R.string.selectcity_title);
		mListview = (IndexerHeadersListView) findViewById(R.id.stickylistview);
		mProbar = (ProgressBar) findViewById(R.id.dialog_progressbar);
		mAdapter = new StoreAdapter();
		mListview.setAdapter(mAdapter);
		// Fast scroll relies on the SectionIndexer methods implemented by StoreAdapter.
		mListview.setFastScrollEnabled(true);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CityTreeFirstLetterInfo info = mAdapter.getItem(position);
				if (itemListener != null) {
					itemListener.onItemClick(info);
				}
				dismiss();
			}
		});
	}

	public void setItemClickListener(onItemOnclickListener listener) {
		this.itemListener = listener;
	}

	@Override
	public void show() {
		// A request is sent only while the list is empty, so a loaded list is reused on later
		// shows.
		if (data.size() <= 0) {
			getCityList();
		}
		super.show();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		OkHttpNetWork.getInstance().cancleResponse("cityList");
	}

	private void getCityList() {
		mProbar.setVisibility(View.VISIBLE);
		String posLongitude = String.valueOf(LocManager.getInstance()
				.getMyLongitude());
		String posLatitude = String.valueOf(LocManager.getInstance()
				.getMyLatitude());
		String params = PackagePostData.cityTreeByCurrentCity(posLongitude,
				posLatitude, "");
		OFNetMessage message = new OFNetMessage();
		message.threadName = "cityList";
		message.beanType = CityTreeByCurrentCityBean.class;
		OkHttpNetWork.getInstance().postResponse("cityList",
				MyApplication.APP_URL, params, new NetWorkHelpInterf() {

					@Override
					public void uiSuccess(OFNetMessage msg) {
						mProbar.setVisibility(View.INVISIBLE);
						if (msg.responsebean.result == 0) {

							// Mode 0 is Context.MODE_PRIVATE. The whole response is written as
							// JSON under "key", replacing the previous copy, and commit() writes
							// it synchronously before the list is rebuilt.
							SharedPreferences sp = CityTreeFirstLetterListDialog.this.context
									.getSharedPreferences("citylist", 0);
							SharedPreferences.Editor ed = sp.edit();
							ed.putString("key",
									OFJsonUtil
											.getJsonFromObject(msg.responsebean));
							ed.commit();

							data.clear();
							CityTreeByCurrentCityBean beans = ((CityTreeByCurrentCityBean) msg.responsebean);
							ArrayList<CityTreeByCurrentCityBean.ProvinceInfo> letterList = beans.detail.letterList;
							for (int i = 0; i < letterList.size(); i++) {
								CityTreeByCurrentCityBean.ProvinceInfo ctemp = letterList.get(i);
								String letter = ctemp.letter;
								// Records the index of the letter group the city came from.
								int count = i;
								ArrayList<CityTreeByCurrentCityBean.CityInfo> cityList = ctemp.cityList;
								for (int j = 0; j < cityList.size(); j++) {
									CityTreeByCurrentCityBean.CityInfo temp = cityList.get(j);
									CityTreeFirstLetterInfo info = new CityTreeFirstLetterInfo();
									info.letter = letter;
									info.cityId = temp.cityId;
									info.count = count;
									info.cityName = temp.cityName;
									info.provinceId = temp.provinceId;
									// Blank letters and the letter "0" are both mapped to "#",
									// which the header view shows as the hot-city label.
									if ("".equals(info.letter.trim()))
										info.letter = "#";
									if ("0".equals(info.letter.trim()))
										info.letter = "#";
									data.add(info);
								}
							}

							// 定位城市
							CityTreeFirstLetterInfo info = new CityTreeFirstLetterInfo();
							info.letter = CityTreeFirstLetterListDialog.this.context
									.getString(R.string.gps_current_city); // 当前定位城市
							// A missing current city, or one with an empty cityId, shows the
							// seek-failed text as its name. The row's letter is the current-city
							// label, which matches no entry in mSections, so getSectionIndex files
							// it under "#".
							if (beans.detail.currentCity != null) {
								CityTreeByCurrentCityBean.CityInfo currentCity = beans.detail.currentCity;
								info.cityId = currentCity.cityId;
								info.cityName = currentCity.cityName;
								info.provinceId = currentCity.provinceId;
								if (TextUtils.isEmpty(info.cityId)) {
									info.cityName = CityTreeFirstLetterListDialog.this.context
											.getString(R.string.seek_failed);
								}
							} else {
								info.cityName = CityTreeFirstLetterListDialog.this.context
										.getString(R.string.seek_failed);
							}
							// Inserted at index 0 after the loop so the location row always comes
							// before every letter group.
							data.add(0, info);

							// This calls the adapter's override, which rebuilds mPositions before
							// the list refreshes.
							mAdapter.notifyDataSetChanged();

						} else {
							Toast.makeText(context,
									msg.responsebean.resultNote,
									Toast.LENGTH_SHORT).show();
							dismiss();
						}
					}

					@Override
					public void uiFailure(OFNetMessage msg) {
						mProbar.setVisibility(View.INVISIBLE);
						Toast.makeText(context, msg.errors, Toast.LENGTH_SHORT)
								.show();
						dismiss();
					}

					@Override
					public void InterruptNet(String threadName) {

					}

					@Override
					public void uiError(OFNetMessage msg) {
						dismiss();
					}

					@Override
					public void uiFinish(OFNetMessage msg) {

					}
				}, message, null);

	}

	/**
	 * Receives the tapped row, including the location row at position 0.
	 */
	public interface onItemOnclickListener {
		void onItemClick(CityTreeFirstLetterInfo city);
	}

	/**
	 * One flattened row: city fields come from the city, letter comes from its group, and count is
	 * that group's index.
	 */
	public class CityTreeFirstLetterInfo {
		public String cityId;
		public String cityName;
		public String displayOrder;
		public String provinceId;
		public String letter;
		public int count;
	}

	public class StoreAdapter extends BaseAdapter implements
			StickyListHeadersAdapter, SectionIndexer {
		/**
		 * Holds, for each section index, the first data position that falls in that section;
		 * notifyDataSetChanged fills it.
		 */
		private int[] mPositions;
		private final String[] mSections = { "#", "A", "B", "C", "D", "E", "F",
				"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
				"T", "U", "V", "W", "X", "Y", "Z" };

		private LayoutInflater inflater;

		public StoreAdapter() {
			inflater = LayoutInflater.from(context);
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

		public void notifyDataSetChanged() {
			int sectionCount = mSections.length;
			mPositions = new int[sectionCount];
			Arrays.fill(mPositions, -1);
			// The first pass records the first row for each section. Example rows: location (0,
			// unknown letter, so "#"), "#" (1), "A" (2), "C" (3) give # → 0, A → 2, C → 3, and -1
			// for every other section.
			int i = 0;
			for (CityTreeFirstLetterInfo info : data) {
				int sectionIndex = getSectionIndex(info.letter);
				if (mPositions[sectionIndex] == -1) {
					mPositions[sectionIndex] = i;
				}
				i++;
			}
			// The second pass gives each empty section the value of the section before it. In the
			// example, B becomes 2 and D through Z become 3; any empty sections before the first
			// filled one keep -1.
			int lastPos = -1;
			for (i = 0; i < sectionCount; i++) {
				if (mPositions[i] == -1) {
					mPositions[i] = lastPos;
				}
				lastPos = mPositions[i];
			}
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dialog_citylistitem,
						null);
				holder = new ViewHolder();
				holder.name = ((TextView) convertView
						.findViewById(R.id.txt_name));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CityTreeFirstLetterInfo info = getItem(position);
			holder.name.setText(info.cityName);
			return convertView;
		}

		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dialog_stickylistheader,
						null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.headtext);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CityTreeFirstLetterInfo info = getItem(position);
			// "#" groups are labelled with the hot-city string instead of the symbol itself.
			if ("#".equals(info.letter)) {
				holder.name.setText(context.getString(R.string.hotCity));
			} else {
				holder.name.setText(info.letter);
			}
			return convertView;
		}

		// 返回字母对应的分区下标，找不到时返回0
		public int getSectionIndex(String firstLetter) {
			// A linear scan over the 27 sections. Matching uses String.equals, so it is exact and
			// case-sensitive: a lowercase "a" would also fall into "#".
			int sectionCount = mSections.length;
			for (int i = 0; i < sectionCount; i++) {
				if (mSections[i].equals(firstLetter))
					return i;
			}
			return 0;
		}

		@Override
		public long getHeaderId(int position) {
			CityTreeFirstLetterInfo info = getItem(position);
			// The header id is the character code of the letter's first character, e.g. "A" gives
			// 65 and "#" gives 35, so rows whose letters start with the same character share a
			// header.
			return (long) info.letter.charAt(0);
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			return mSections;
		}

		@Override
		public int getPositionForSection(int section) {
			// Out-of-range sections return -1. An in-range section can also return -1 when it and
			// every section before it have no rows.
			if (section < 0 || section >= mSections.length) {
				return -1;
			}
			return mPositions[section];
		}
	}

	/**
	 * Shared by item rows and header views, since each shows a single TextView.
	 */
	static class ViewHolder {
		TextView name;
	}
}

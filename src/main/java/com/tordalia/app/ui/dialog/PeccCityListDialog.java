/*
 * Loads a list of cities grouped by province, shows it in a sticky-header list and returns the
 * tapped city to a listener. Loading starts in the constructor, and again in show while the list
 * is empty. With no cached file in internal storage it fetches the full list. Otherwise it asks a
 * version endpoint for a lastModify time and compares it with the one kept in shared preferences,
 * which decides between a fresh fetch and reading the cached file. Each path ends in
 * parsePeccCity, which fills the shared data list, followed by the OnGetPeccCityFinish callback.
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
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.view.model.PeccCityListInfo;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.OkHttpNetWork;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersListView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeccCityListDialog extends Dialog {

	TextView mTitle;
	StickyListHeadersListView mListview;
	Context context;
	ProgressBar mProbar;
	private onItemOnclickListener itemListener;
	private OnGetPeccCityFinish onGetPeccCityFinish;
	private ArrayList<PeccCityListInfo> data = new ArrayList<PeccCityListInfo>();
	StoreAdapter mAdapter;
	/**
	 * Name of the cache under the app's files directory; whether it exists decides between the
	 * full fetch and the version check.
	 */
	String peccFileName="pecc.json";
	/**
	 * Created lazily on the first load and reused afterwards.
	 */
	File peccFile;
	public PeccCityListDialog(Context context) {
		super(context, R.style.ThemeTranslucentDialog);
		this.context=context;
		setContentView(R.layout.dialog_pecc_citylist);
		setCanceledOnTouchOutside(true);
		mTitle = (TextView) findViewById(R.id.dialogtitle);
		mTitle.setText(R.string.selectcity_title);
		mListview = (StickyListHeadersListView) findViewById(R.id.stickylistview);
		mProbar = (ProgressBar) findViewById(R.id.dialog_progressbar);

		mAdapter = new StoreAdapter();
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PeccCityListInfo info = mAdapter.getItem(position);
				if(itemListener!=null){
					itemListener.onItemClick(info);
				}
				PeccCityListDialog.this.dismiss();
			}
		});
		getPeccCityList();
	}
	
	public void setItemClickListener(onItemOnclickListener listener){
		itemListener=listener;
	}
	/**
	 * Register this right after construction: the request started by the constructor calls
	 * onFinish without checking for a listener when it succeeds.
	 */
	public void setOnGetPeccCityFinish(OnGetPeccCityFinish onGetPeccCityFinish) {
		this.onGetPeccCityFinish = onGetPeccCityFinish;
	}
	@Override
	public void show() {
		// Only an empty list triggers another load; once cities are parsed, reopening the dialog
		// reuses them without any network call.
		if(data.size()<=0){
			getPeccCityList();
		}
		super.show();
	}
	
	private void getPeccCityList(){
		// Built from getFilesDir so it points at the same file that openFileOutput and
		// openFileInput use with the bare name.
		String peccFilePath=context.getFilesDir().getPath()+"/"+peccFileName;
		if(peccFile==null){
			 peccFile=new File(peccFilePath);
		}
		if(!peccFile.exists()){
			doGetPeccCityList();
		}else{
			doUpPeccCityList();
		}
	}
	
	private void doGetPeccCityList() {
		mProbar.setVisibility(View.VISIBLE);
		String params = "appCode=YOUR_APP_CODE&paramName=city";
		OFNetMessage message = new OFNetMessage();
		message.threadName = "peccquery";
		OkHttpNetWork.getInstance().getResponse("peccquery", MyApplication.peccquery_url, params, new NetWorkHelpInterf() {

			@Override
			public void uiSuccess(OFNetMessage msg) {
				mProbar.setVisibility(View.INVISIBLE);
				if(TextUtils.isEmpty(msg.results)){
					Toast.makeText(context, R.string.nodatacity, Toast.LENGTH_SHORT).show();
				}else {
					parsePeccCity(msg.results);
					// Called before the timestamp and file are saved, so the listener sees the
					// parsed data while the cache may not yet hold it.
					onGetPeccCityFinish.onFinish();
					//第一缓存lastModify时间
					try {
						// If the body lacks lastModify, the exception skips only the preference
						// update; the file is still written below.
						String peccLastModify = new JSONObject(msg.results).getString("lastModify");
						SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(context);
						SharedPreferences.Editor editor = sharepre.edit();
						editor.putString("lastModify", peccLastModify);
						editor.commit();
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					if (!peccFile.exists()) {
						try {
							peccFile.createNewFile();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					}
					Writer fw = null;
					try {
						// MODE_PRIVATE replaces any existing content, so each successful write
						// leaves the cache holding just this response body.
						fw= new BufferedWriter(new OutputStreamWriter(context.openFileOutput(peccFileName, Context.MODE_PRIVATE)));
						fw.write(msg.results);
						fw.close();
					} catch (IOException e) {
						e.printStackTrace();
						if(fw!=null){
							try {
								fw.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}
				}
			}

			@Override
			public void uiError(OFNetMessage msg) {

			}

			@Override
			public void uiFailure(OFNetMessage msg) {
				mProbar.setVisibility(View.INVISIBLE);
				// A failure closes the dialog after showing the error; the list stays empty, so a
				// later show starts loading again.
				Toast.makeText(context, msg.errors, Toast.LENGTH_SHORT).show();
				PeccCityListDialog.this.dismiss();
			}

			@Override
			public void uiFinish(OFNetMessage msg) {
				
			}

			@Override
			public void InterruptNet(String threadName) {
				
			}
		}, message);
	}
	
	private void doUpPeccCityList(){
		mProbar.setVisibility(View.VISIBLE);
		String params = "appCode=YOUR_APP_CODE&paramName=version";
		OFNetMessage message = new OFNetMessage();
		message.threadName = "peccquery_up";
		OkHttpNetWork.getInstance().getResponse("peccquery_up", MyApplication.peccquery_update_url, params, new NetWorkHelpInterf() {

			@Override
			public void uiSuccess(OFNetMessage msg) {
				mProbar.setVisibility(View.INVISIBLE);
				try {
					// A body without lastModify throws here, and the catch leaves the list as it
					// was, with the progress bar already hidden.
					String lastModify = new JSONObject(msg.results).getString("lastModify");
					SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(context);
					String nowModify=sharepre.getString("lastModify","");
					// An empty stored value means no full fetch has saved a timestamp yet, so the
					// cached file cannot be dated and the list is fetched again.
					if(!"".equals(nowModify)){
						// A true result from compareTime is taken to mean the server list changed
						// since the stored time.
						boolean isUp=TimeUtil.compareTime(lastModify, nowModify, "yyyy-MM-dd HH:mm:ss");
						if(isUp){//有更新
							doGetPeccCityList();
						}else {
							getLocalPeccCityList();
						}
					}else {
						doGetPeccCityList();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void uiError(OFNetMessage msg) {

			}

			@Override
			public void uiFailure(OFNetMessage msg) {
				mProbar.setVisibility(View.INVISIBLE);
				Toast.makeText(context, msg.errors, Toast.LENGTH_SHORT).show();
				PeccCityListDialog.this.dismiss();
			}

			@Override
			public void uiFinish(OFNetMessage msg) {
				
			}

			@Override
			public void InterruptNet(String threadName) {
				
			}
		}, message);
	}
	
	
	private void parsePeccCity(String results){
		try {
			// Cleared first so a reparse replaces rather than appends; if parsing throws part way,
			// the rows added so far stay in data but the adapter is not notified.
			data.clear();
			JSONObject totJb=new JSONObject(results);
			JSONArray peccProvinces = totJb.getJSONArray("provinces");
			for (int i = 0; i < peccProvinces.length(); i++) {
				JSONObject eachProvince = peccProvinces.getJSONObject(i);
				String eachProvinceName = eachProvince.getString("provinceName");
				JSONArray eachProvinceCitys = eachProvince.getJSONArray("cities");
				for (int y = 0; y < eachProvinceCitys.length(); y++) {
					PeccCityListInfo cityInfo = new PeccCityListInfo();
					JSONObject eachCity = eachProvinceCitys.getJSONObject(y);
					// The province's index in the array becomes its header id. For provinces [A
					// with 2 cities, B with 1] the rows are A/0, A/0, B/1, so the sticky list
					// draws one header per run of equal ids.
					cityInfo.provinceId = i;
					cityInfo.provinceName = eachProvinceName;
					cityInfo.cityName = eachCity.getString("cityName");
					cityInfo.cityCode = eachCity.getString("code");
					cityInfo.cityId = eachCity.getString("cityId");
					cityInfo.ein=eachCity.getInt("ein");
					cityInfo.vin=eachCity.getInt("vin");
					// provider is optional; when it is missing, the field keeps whatever
					// PeccCityListInfo sets by default.
					if(eachCity.has("provider")){
						cityInfo.provider=eachCity.getString("provider");
					}
					data.add(cityInfo);
				}
			}
			mAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getLocalPeccCityList(){
		try {
			//查找本地文件获取地址
			InputStream is=context.openFileInput(peccFileName);
			// available() is taken as the whole file size and a single read fills the buffer; the
			// bytes are then decoded as UTF-8 before parsing.
			int length=is.available();
			byte[] buffer=new byte[length];
			is.read(buffer);
			is.close();
			String peccCitys=EncodingUtils.getString(buffer, "UTF-8");
			parsePeccCity(peccCitys);
			onGetPeccCityFinish.onFinish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Linear scan by cityCode that returns the first match, or null when none matches or the list
	 * has not loaded yet.
	 */
	public PeccCityListInfo getPeccCityInfo(String key){
		PeccCityListInfo info=null;
		for(int i=0;i<data.size();i++){
			PeccCityListInfo item=data.get(i);
			if(item.cityCode.equals(key)){
				info=item;
				break;
			}
		}
		return info;
	}

	private class StoreAdapter extends BaseAdapter implements StickyListHeadersAdapter{
		private LayoutInflater inflater;

		public StoreAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public PeccCityListInfo getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView name;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dialog_pecc_citylistitem, null);
				name = (TextView) convertView.findViewById(R.id.txt_name);
				convertView.setTag(name);
			} else {
				name = (TextView) convertView.getTag();
			}
			PeccCityListInfo info = getItem(position);
			name.setText(info.cityName);
			return convertView;
		}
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
			PeccCityListInfo info = getItem(position);
			// Header text comes from the row's own province name, so it agrees with the id
			// getHeaderId returns for the same position.
			txt_title.setText(info.provinceName);
			return convertView;
		}
		@Override
		public long getHeaderId(int position) {
			//储存标题，目前默认下标是从0开始
			PeccCityListInfo info = getItem(position);
			long l=0;
			try {
				// Returns provinceId widened to long; rows of one province share it as long as
				// parsePeccCity keeps them contiguous.
				int headid=info.provinceId;
				l =headid;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return l;
		}
	}
	
	public interface onItemOnclickListener{
		void onItemClick(PeccCityListInfo info);
	}
	
	public interface OnGetPeccCityFinish{
		void onFinish();
	}
	
}

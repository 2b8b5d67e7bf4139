/*
 * Filters a city list as search text arrives over EventBus. When a city is tapped, it asks the
 * server whether that city supports a service, stores the flag in preferences, and returns the
 * city name and province id to the host activity before finishing it. The cities come from the
 * fragment arguments as a list of provinces, flattened once in onCreate. The fragment is
 * registered on EventBus from onCreate until onDestroy. A success reply returns result code 1999
 * and a failure returns 1000.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.adapter.SearchCitiesListAdapter;
import com.tordalia.app.bean.CityTreeByCurrentCityBean;
import com.tordalia.app.bean.IsSupportServiceBean;
import com.tordalia.app.event.FilterCities;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.CharacterParser;
import com.tordalia.network.OFNetMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchCitiesFragment extends BaseFragment {

	ListView listView;
	/**
	 * Every city from every province, built once in handlerIntent and not changed afterwards.
	 */
	private List<CityTreeByCurrentCityBean.CityInfo> allCities;
	/**
	 * The same instance is handed to the adapter, cleared and refilled by filterData, and read by
	 * position on item click, so positions line up with the rows shown.
	 */
	private ArrayList<CityTreeByCurrentCityBean.CityInfo> filterCities;
	private SearchCitiesListAdapter adapter;
	
	private CharacterParser characterParser;
	String cityName = "";
	String provinceId = "";
	
	/**
	 * 获取Fragment参数中传过来的城市数据
	 */
	private void handlerIntent()
	{
		Bundle bundle = this.getArguments();
		allCities = new ArrayList<CityTreeByCurrentCityBean.CityInfo>();
		// Expects arguments holding a "citiesList" entry; a missing entry or an empty list leaves
		// allCities empty, so every search shows no rows.
		List<CityTreeByCurrentCityBean.ProvinceInfo> provinceInfos = (List<CityTreeByCurrentCityBean.ProvinceInfo>) bundle.getSerializable("citiesList");
		if (provinceInfos != null && provinceInfos.size() > 0)
		{
			for (CityTreeByCurrentCityBean.ProvinceInfo provinceInfo : provinceInfos)
			{
				if (provinceInfo.cityList != null && provinceInfo.cityList
						.size() > 0)
				{
					allCities.addAll(provinceInfo.cityList);
				}
			}
		}
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 注册EventBus
		EventBus.getDefault().register(this);
		
		// Runs before filterCities exists; the adapter is created later in onActivityCreated.
		handlerIntent();
		filterCities = new ArrayList<>();
		characterParser = CharacterParser.getInstance();
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_search_cities, container, false);
		listView = (ListView) view.findViewById(R.id.lv_filter_cities);

		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		adapter = new SearchCitiesListAdapter(getActivity(),filterCities);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				CityTreeByCurrentCityBean.CityInfo city = filterCities.get(position);
				if (city != null)
				{
					// Kept in fields because the result intent is built later, in uiSuccess or
					// uiFailure, once the server replies.
					cityName = city.cityName;
					provinceId = city.provinceId;
					String parame = PackagePostData.isSupportGuiZhouService(city.cityId);
					netPost("isSupportGuiZhouService", parame, IsSupportServiceBean.class);
				}
			}
		});
			
	}
	
	/**
	 * EventBus delivers to methods with this name on the main thread, so the list and adapter are
	 * updated directly.
	 */
	public void onEventMainThread(FilterCities filterCities)
	{
		if (filterCities != null)
		{
			filterData(filterCities.getInputContent());
		}
	}
	
	/**
	 * Empty input clears the list. A city matches if its name starts with the input (for example
	 * "Ab" matches "Abc"), or else if characterParser.getSelling of the name starts with it. Both
	 * checks are case-sensitive, and matches keep the order of allCities.
	 */
	private void filterData(String content)
	{
		filterCities.clear();
		if (!content.equals(""))
		{
			for (CityTreeByCurrentCityBean.CityInfo city : allCities)
			{
				String name = city.cityName;
				
				if (name.indexOf(content) != -1 && name.startsWith(content))
				{
					filterCities.add(city);
				}
				else
				{
					String selling = characterParser.getSelling(name);
					if (selling.startsWith(content.toString()))
					{
						filterCities.add(city);
					}
				}
				
			}
		}
		adapter.updateAdapter(filterCities, false);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// 注销EventBus
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void uiSuccess(OFNetMessage msg)
	{
		super.uiSuccess(msg);
		if("isSupportGuiZhouService".equals(msg.threadName)){
			IsSupportServiceBean bean = (IsSupportServiceBean) msg.responsebean;
			SharedPreferences sharef = InitPrefenrence
					.getSharedPreferences(getActivity());
			SharedPreferences.Editor editor = sharef.edit();  
			// A null bean or detail writes nothing, but the city is still returned below.
			if(bean!=null && bean.detail!=null){
				// Only the exact string "1" stores "1"; null or any other value stores "0".
				if(bean.detail.isSupportGuiZhouService!=null && bean.detail.isSupportGuiZhouService.equals("1"))
				{//支持贵州的业务
			        editor.putString("isSupportGuiZhouService", "1");
			        editor.commit();
				}else{
					editor.putString("isSupportGuiZhouService", "0");
			        editor.commit();
				}
			}
			// The activity's own launching intent is reused as the result data.
			Intent intent = getActivity().getIntent();
			intent.putExtra("city", cityName);
			intent.putExtra("provinceId",provinceId);
			getActivity().setResult(1999, intent);
			getActivity().finish();
		}
	}
	@Override
	public void uiFailure(OFNetMessage msg)
	{
		super.uiFailure(msg);
		if("isSupportGuiZhouService".equals(msg.threadName)){
			Intent intent = getActivity().getIntent();
			intent.putExtra("city", cityName);
			intent.putExtra("provinceId",provinceId);
			// The chosen city is still returned, with code 1000 instead of the 1999 used in
			// uiSuccess.
			getActivity().setResult(1000, intent);
			getActivity().finish();
		}
	}
}

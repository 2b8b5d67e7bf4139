/*
 * Shows a city picker in which a list fragment fills the container until the search box gains
 * focus, and then a search fragment replaces it. Each text change in the box is posted on the
 * default EventBus as a FilterCities event. The search fragment is added to the back stack, so the
 * back key or the nav back button with exactly one entry pops back to the list and clears focus
 * from the box. Otherwise the back key behaves as the base class defines and the nav button
 * finishes.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.CityTreeByCurrentCityBean;
import com.tordalia.app.event.FilterCities;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.CitiesListFragment;
import com.tordalia.app.ui.fragment.SearchCitiesFragment;
import com.tordalia.app.ui.widget.DeleteEditText;

import de.greenrobot.event.EventBus;

/**城市 列表选择 搜索*/
public class CitiesActivity extends BaseActivtiy  {
	private CitiesListFragment citiesListFragment;
	private SearchCitiesFragment searchCitiesFragment;
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	private DeleteEditText etCitiesSearch;
	/**
	 * Read from the "citiesDetail" intent extra in onCreate; getSerializableExtra yields null when
	 * that extra is absent.
	 */
	public CityTreeByCurrentCityBean.Detail detail;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detail = (CityTreeByCurrentCityBean.Detail) getIntent().getSerializableExtra("citiesDetail");
		initView();
	}
	
	private void initView() {
		setContentView(R.layout.activity_cities);
		setTitles(getResources().getString(R.string.change_city));
		etCitiesSearch = (DeleteEditText) findViewById(R.id.det_cities_search);
		fragmentManager = getSupportFragmentManager();
		// The field is reassigned in the focus listener with a fresh transaction before each
		// replace, since a committed transaction cannot be committed again.
		fragmentTransaction = fragmentManager.beginTransaction();
		citiesListFragment = new CitiesListFragment();
		searchCitiesFragment = new SearchCitiesFragment();
		fragmentTransaction.add(R.id.fl_cities, citiesListFragment);
		fragmentTransaction.commit();
		
		etCitiesSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					fragmentTransaction = fragmentManager.beginTransaction();
					Bundle bundle = new Bundle();
					// Requires the list fragment's detail to be set by the time the box first
					// gains focus, because its letterList is read at that moment.
					bundle.putSerializable("citiesList", citiesListFragment.detail.letterList);
					searchCitiesFragment.setArguments(bundle);
					fragmentTransaction.replace(R.id.fl_cities, searchCitiesFragment);
					// The back-stack entry is what lets onKeyDown and the nav button return to the
					// list by popping.
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
				}
			}
		});
		
		etCitiesSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change, including clearing the box to empty, posts the whole current text
				// as a new FilterCities event.
				EventBus.getDefault().post(new FilterCities(s.toString()));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// One entry means the search fragment is showing. Clearing focus matters because the
			// focus listener acts only on gaining focus, so the next tap on the box opens search
			// again.
			if (fragmentManager.getBackStackEntryCount() == 1) {
				fragmentManager.popBackStack();
				handled = true;
				etCitiesSearch.clearFocus();
			}else {
				handled = super.onKeyDown(keyCode, event);
			}
		}else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	public void setLeftBack() {
		// Uses the same one-entry check as onKeyDown but also hides the keyboard. When no search
		// entry is on the stack it finishes the screen.
		setLeftBtn(com.tordalia.vhr.R.drawable.common_nav_back_black_selector,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (fragmentManager.getBackStackEntryCount() == 1) {
					fragmentManager.popBackStack();
					etCitiesSearch.clearFocus();
					hideKeyboard(etCitiesSearch);
				}else {
					finish();
				}
				
			}
		});
	}
	

}

/*
 * Shows two horizontal lists filled from string-array resources, each with its own DataAdapter,
 * and highlights the item last tapped in each list independently. On creation a panel gets the
 * popup_show animation and is made visible, and the button gives it popup_hide and sets it GONE. A
 * tap stores the position in that list's adapter and notifies it, so the rows are rebuilt and
 * getView repaints the highlight.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.widget.HorizontalListView;

public class HorizontalListViewDemo extends BaseActivtiy {

	HorizontalListView listview;
	HorizontalListView listview2;
	DataAdapter dataAdapter;
	DataAdapter dataAdapter2;
	Button button;
	
	LinearLayout linearLayout;
	Animation slideUp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewdemo);
		setTitles(R.string.brandsnews_title);
		mActionBar.hideCar();
		
		dataAdapter = new DataAdapter(getResources().getStringArray(R.array.dataobjects));
		dataAdapter2 = new DataAdapter(getResources().getStringArray(R.array.priceobjects));

		linearLayout = (LinearLayout) findViewById(R.id.ll_view);

		slideUp = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		linearLayout.setAnimation(slideUp);
		linearLayout.setVisibility(View.VISIBLE);
		
		listview = (HorizontalListView) findViewById(R.id.listview);
		listview2 = (HorizontalListView) findViewById(R.id.listview2);
		button = (Button) findViewById(R.id.button);
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				slideUp = AnimationUtils.loadAnimation(HorizontalListViewDemo.this, R.anim.popup_hide);
				linearLayout.setAnimation(slideUp);
				linearLayout.setVisibility(View.GONE);
				
			}
		});
		
		
		listview.setAdapter(dataAdapter);
		listview2.setAdapter(dataAdapter2);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without notifyDataSetChanged the stored position would not reach the rows
				// already on screen; the rebuild makes getView compare every row against it again.
				dataAdapter.setCurPosition(position);
				dataAdapter.notifyDataSetChanged();
			}
		});
		

		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dataAdapter2.setCurPosition(position);
				dataAdapter2.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Adapter over a fixed String array, where curPosition marks at most one row for highlighting.
	 */
	public class DataAdapter extends BaseAdapter {

		String[] data;
		
		/**
		 * -1 matches no position, so nothing is highlighted until the first tap.
		 */
		public int curPosition = -1;

		public void setCurPosition(int curPosition) {
			this.curPosition = curPosition;
		}

		public DataAdapter(String[] data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each row's
			// background is set from scratch below.
			View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem, null);
			TextView title = (TextView) retval.findViewById(R.id.title);
			title.setText(data[position]);
			
			// Only the row at curPosition gets the blue background and every other row is reset to
			// transparent, e.g. after tapping 2 and then 5, row 2 turns transparent again on the
			// rebuild.
			if(position==curPosition){
				title.setBackgroundResource(android.R.color.holo_blue_light);
			}else{
				title.setBackgroundResource(android.R.color.transparent);
			}
			return retval;
		}

	}
}

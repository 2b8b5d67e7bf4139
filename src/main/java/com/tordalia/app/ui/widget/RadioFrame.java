/*
 * A single-choice grid that inflates frame_layout, fills a GridAdapter from a string array and
 * shows it in a MyGridView. Tapping a cell swaps its radio image to checked and resets the
 * previous cell to unchecked. Each new choice is reported through selectedTagListener with its
 * position and the tag passed to setRadioData. setBackListener must be called before setRadioData
 * or any tap, because both call the listener without a null check.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.apai.napeiCarcouplet.R;

import java.util.HashMap;

public class RadioFrame extends LinearLayout{
    /**
     * Holds the position of the checked cell. It is -1 before setRadioData and 0 right after it.
     */
    private int mLastItme = -1;
    String [] values;
    private selectedTagListener listener;
    private GridAdapter adapter;
    private MyGridView gridView;
    
    
    public RadioFrame(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	View view  = LayoutInflater.from(context).inflate(R.layout.frame_layout, null);
    	gridView = (MyGridView) view.findViewById(R.id.gridview);
    	
    	adapter = new GridAdapter(context);
    	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int currentItem,
					long id) {

				// Tapping the cell that is already checked changes nothing and reports nothing.
				if (mLastItme != currentItem) {

					listener.backTag(currentItem,tag);

					// While nothing has been checked yet (-1), there is no previous cell to reset.
					if (mLastItme >= 0) {
						ChangeRadioImage(adapter, mLastItme, false);
						adapter.notify(mLastItme);
					}

					mLastItme = currentItem;
					ChangeRadioImage(adapter, mLastItme, true);
					adapter.notify(mLastItme);
				}
			}
		});
    	// The view was inflated without a parent, so it gets this LinearLayout's default layout
    	// params when added.
    	this.addView(view);
    }

    String tag;

    /**
     * 设置将被数据显示的数据源
     * 
     * @param _values
     * @param colume
     * @param tag
     */
    public void setRadioData(String[] _values,int colume,String tag) {
    	this.tag = tag;
    	// Item 0 becomes the selection and is reported to the listener at once, before any tap.
    	mLastItme = 0;
		listener.backTag(mLastItme,tag);
		values = _values;
		adapter.setDataSource(R.drawable.onbooking_nochecked, values);
		gridView.setAdapter(adapter);
		gridView.setNumColumns(colume);
		adapter.notify(mLastItme);
    }

    public void setBackListener(selectedTagListener _listener) {
		this.listener = _listener;
	}
 
    public interface selectedTagListener {
    	void backTag(int position,String TAG );
	}

    public void ChangeRadioImage(GridAdapter adapter,int position, boolean isOn) {

		// Each adapter item must be a HashMap whose "itemRadioImg" entry holds the drawable id of
		// the radio image. Any other item type fails this cast.
		Object obj = adapter.getItem(position);
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) obj;
		if (isOn) {
			map.put("itemRadioImg", R.drawable.onbooking_checked);
		} else {
			map.put("itemRadioImg", R.drawable.onbooking_nochecked);
		}
		adapter.notify(mLastItme);
	}


}

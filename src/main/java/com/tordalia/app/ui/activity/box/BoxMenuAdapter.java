/*
 * Turns an array of BoxMenuItem entries into list rows, each showing the entry's drawable and
 * string resource in the boxmenulistitem layout. getView reuses a row the list hands back: it
 * takes the cached image and text views from the row's tag and does not look them up again. Only
 * the displayed content is refreshed on each call.
 */
package com.tordalia.app.ui.activity.box;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;

public class BoxMenuAdapter extends BaseAdapter {

	  private Context mContext;
	  
	  /**
	   * Kept as the caller's array reference. getCount and getItem index it directly, so its order
	   * is the row order, and an out-of-range position throws.
	   */
	  private BoxMenuItem strings[];
	  
	  public BoxMenuAdapter(Context context,BoxMenuItem[] lists){
	         strings=lists;
	         mContext=context;
	     }
	      
	 private class ViewWrapper{
	    public ImageView vImage;
	    public TextView vTxt;
	 }
	
	 @Override
	 public int getCount() {
	         return strings.length;
	     }
	
	 @Override
	 public BoxMenuItem getItem(int position) {  
	         return strings[position];
	     }
	
	 @Override
	 public long getItemId(int position) { 
	         return position;
	     }
	
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) { 	  
	         ViewWrapper wrapper=null;
	  
	          if(convertView==null){
	           
	              convertView=LayoutInflater.from(mContext).inflate(R.layout.boxmenulistitem,null);
	               
	                wrapper=new ViewWrapper();
	                wrapper.vImage=(ImageView) convertView.findViewById(R.id.imageview);
	                wrapper.vTxt=(TextView) convertView.findViewById(R.id.textview);
	
	                convertView.setTag(wrapper);    
	         }
	          else{
	             wrapper=(ViewWrapper) convertView.getTag();  
	         }
	  
	         BoxMenuItem item = getItem(position);
	         
	         wrapper.vImage.setImageResource(item.getDrawId());
	         
	         wrapper.vTxt.setText(item.getStringId());    

	          return convertView;
	     }


}

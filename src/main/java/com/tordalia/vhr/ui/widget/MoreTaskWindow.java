/*
 * Shows a full-screen popup, inflated from a layout, with a task's text, its points and a
 * background picked from a service name. The constructor runs initView before it creates the
 * PopupWindow, so the text, button and background fields are bound before setValue or setCancel
 * can use them. The confirm button notifies the optional listener, opens an activity looked up by
 * class name with extra "tag" set to 0, then dismisses. The close button notifies the listener and
 * dismisses. Callers show the popup through getWindow.
 */
package com.tordalia.vhr.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordalia.vhr.R;

public class MoreTaskWindow{
	
	private final PopupWindow popupWindow;

	private TextView task_text_tv;
	
	private TextView task_point_tv;
	
	private Button more_task_sure;
	
	private LinearLayout background_ll;
	
	private Activity activity;
	
	private MoreTaskWindowOnclickListenter listenter;
	
	private Button more_task_close;

	public MoreTaskWindow(Activity context) {
		activity = context;
		View view = initView();
		popupWindow = new PopupWindow(view);
		// Focusable lets the popup take focus and key input while it is shown, and matching the
		// parent in both directions makes the layout cover the screen.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
	}

	
	
	/**
	 * The listener is optional: a null value skips both callbacks, and it can be set or replaced
	 * at any time before a click.
	 */
	public void setMoreTaskWindowOnclickListenter(MoreTaskWindowOnclickListenter listenter){
		this.listenter = listenter;
	}
	
	/**
	 * Each call inflates a fresh view and rebinds all five fields to it, while the popup only ever
	 * holds the view made in the constructor.
	 */
	public View initView() {
		//初始化View对象
		View view = activity.getLayoutInflater().inflate(R.layout.vhr_more_task_window, null);
		task_text_tv = (TextView)view.findViewById(R.id.task_text_tv);
		task_point_tv = (TextView)view.findViewById(R.id.task_point_tv);
		more_task_sure = (Button)view.findViewById(R.id.more_task_sure);
		background_ll = (LinearLayout)view.findViewById(R.id.background_ll);
		more_task_close = (Button)view.findViewById(R.id.more_task_close);
		more_task_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listenter!=null) {
					listenter.onPopWindowSureClick();
				}
				Intent intent = null;
				try {
					// The target is resolved by fully qualified name at run time, and "tag" is
					// passed as the int extra 0.
					intent = new Intent(activity, Class.forName("com.tordalia.app.ui.activity.MyTaskActivity"));
					intent.putExtra("tag", 0);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				activity.startActivity(intent);
				popupWindow.dismiss();
			}
		});
		more_task_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listenter!=null) {
					listenter.onPopWindowCancelClick();
				}
				popupWindow.dismiss();
			}
		});
		return view;
	}

	public PopupWindow getWindow() {
		return popupWindow;
	}
	
	/**
	 * point is formatted into the complete_integral string, and image_name must be non-null
	 * because getImage calls equals on it.
	 */
	public void setValue(String value, String point, String image_name){
		task_text_tv.setText(value);
		task_point_tv.setText(activity.getString(R.string.complete_integral,point));
		background_ll.setBackgroundResource(getImage(image_name));
	}
	
	/**
	 * img is a drawable resource id, used as the close button's background.
	 */
	public void setCancel(int img, String cancel_text){
		more_task_close.setText(cancel_text);
		more_task_close.setBackgroundResource(img);
	}
	
	/**
	 * Matches the service name exactly and case-sensitively to a drawable. For example,
	 * "dailyPrice" gives the_price_inquiry, and any unknown name gets information_background, the
	 * same drawable as "modVehicleProperty".
	 */
	public int getImage(String serviceName){
		if(serviceName.equals("getVehicleExamEvent")){
			return R.drawable.query_condition;
		}else if(serviceName.equals("dailyPrice")){
			return R.drawable.the_price_inquiry;
		}else if(serviceName.equals("vehicleInfo4Day")){
			return R.drawable.data_view;
		}else if(serviceName.equals("vehiclePK")){
			return R.drawable.vehicle_pk;
		}else if(serviceName.equals("modVehicleProperty")){
			return R.drawable.information_background;
		}else if(serviceName.equals("bindDeviceVehicleV1")){
			return R.drawable.bound_vehicle;
		}else if(serviceName.equals("transformVehiclePublicState")){
			return R.drawable.vehicle_sharing;
		}else if(serviceName.equals("addVehicle")){
			return R.drawable.add_vehicle;
		}else if(serviceName.equals("startVehicleNavigateTask")){
			return R.drawable.shake_navigation;
		}else if(serviceName.equals("gidAppSuggest")){
			return R.drawable.suggestion;
		}else if(serviceName.equals("vehiclePeccQueryFor4S")){
			return R.drawable.lllegal_query;
		}else if(serviceName.equals("vehicleInfo4Week")){
			return R.drawable.weekly_data_view;
		}else{
			return R.drawable.information_background;
		}
	}
	
	/**
	 * Both callbacks run before the popup dismisses, and onPopWindowSureClick also runs before the
	 * activity starts.
	 */
	public interface MoreTaskWindowOnclickListenter{
		public void onPopWindowSureClick();
		public void onPopWindowCancelClick();
	}
}

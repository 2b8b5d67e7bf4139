/*
 * Holds the code tables for vehicle fields and fills form widgets with their display text. Each
 * keys array lines up by index with a matching array of labels, and getvalue turns a key into its
 * label. The service type table comes instead from a JSON list saved in the default
 * SharedPreferences, which getServiceTypekey and getServiceTypevalue read. The setValue overloads
 * show the resulting text, or an empty field with the "no value" hint when the text is blank.
 */
package com.tordalia.app.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleServiceTypeListBean;
import com.tordalia.app.ui.widget.DropDownBox;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class VehicleProperty {
		
		public static String UTIL_L="L";
		
		public static String []  fuelTypekeys={"0","90","93","97", };
			

		public static String [] emissionStdkeys={"-1", "1", "2", "3", "4","5", "11", "12","13", "14", "15"};

		public static String[] vehicleTypekeys = {"1","2","3","4","21","22","31","32","41"};

		/**
		 * Null unless assigned, and getvalue returns "" for a null array.
		 */
		public static String[] insurancekeys;
		public static String[] insurancevalues;
		
		/**
		 * Preference key under which the service type list is stored as JSON.
		 */
		public static String serviceTypekeyvalue="serviceTypekeyvalue";
		/**
		 * Parses the stored list and returns the serviceTypeId of each entry, in list order, so
		 * index i pairs with index i of getServiceTypevalue.
		 */
		public static String [] getServiceTypekey(Context activity){
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
			String serviceTypes = sp.getString(serviceTypekeyvalue, "");
			
			Type listType = new TypeToken<List<VehicleServiceTypeListBean.ServiceType>>() {
			}.getType();

			List<VehicleServiceTypeListBean.ServiceType> serviceTypeList = OFJsonUtil.fromJson(serviceTypes, listType);
			String [] key=new String[serviceTypeList.size()];
			for(int i=0;i<serviceTypeList.size();i++){
				VehicleServiceTypeListBean.ServiceType type=serviceTypeList.get(i);
				key[i]=type.serviceTypeId;
			}
			
			return key;
		}
		/**
		 * Same parse as getServiceTypekey, but collects serviceTypeName, giving the label array
		 * that matches those ids by position.
		 */
		public static String [] getServiceTypevalue(Context activity){
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
			String serviceTypes = sp.getString(serviceTypekeyvalue, "");
			
			Type listType = new TypeToken<List<VehicleServiceTypeListBean.ServiceType>>() {
			}.getType();

			List<VehicleServiceTypeListBean.ServiceType> serviceTypeList = OFJsonUtil.fromJson(serviceTypes, listType);
			String [] value=new String[serviceTypeList.size()];
			for(int i=0;i<serviceTypeList.size();i++){
				VehicleServiceTypeListBean.ServiceType type=serviceTypeList.get(i);
				value[i]=type.serviceTypeName;
			}
			
			return value;
		}
		
		
		
		public static String [] payByLoankeys={"-1", "1", "2"};
		
		public static String [] isCurrentkeys={"-1", "1", "2"};
		
		public static String [] licenseStatuskeys={"-1", "1", "2"};
		
		public static String[] commTypekeys = {"-1","21","22","23","24","25"};

		
		
		public static String[] transmissionTypekeys = {"-1", "0", "1", "2", "3", "4"};
		
		public static String[] driveModekeys={"", "1", "2", "3"};
		
		
		/**
		 * Linear search for key in keys, returning the label at the same index, for example key
		 * "93" with fuelTypekeys matches at index 2 and gives values[2]. Returns "" for a null
		 * argument or a key with no match, and values must be at least as long as keys.
		 */
		public static String getvalue(String key,String []keys ,String[] values){
			if (key==null||keys==null||values==null) {
				return "";
			}
			for(int i=0;i<keys.length;i++){
				if(key.equals(keys[i])){
					return values[i];
				}
			}
			return "";
		}
		/**
		 * value must not be null, since it is trimmed. When the text is blank, or the box's select
		 * reports false, the box is cleared and shows the no_setvalue hint.
		 */
		public static void setValue(DropDownBox dropDownBox,String value){
			if("".equals(value.trim())){
				dropDownBox.setText("");
				dropDownBox.setHint((MyApplication.APP_CONTEXT.getResources().getString(R.string.no_setvalue)));
			}else{
				boolean success=dropDownBox.select(value);
				if(!success){
					dropDownBox.setText("");
					dropDownBox.setHint((MyApplication.APP_CONTEXT.getResources().getString(R.string.no_setvalue)));
				}
			}
		}
		
		/**
		 * Blank text clears the view and sets the hint, and otherwise the trimmed text is shown.
		 * value must not be null.
		 */
		public static void setValue(TextView textView,String value){
			if("".equals(value.trim())){
				textView.setText("");
					textView.setHint(MyApplication.APP_CONTEXT.getResources().getString(R.string.no_setvalue)); 
			}else{
				textView.setText(value.trim());
			}
			
		}
		public static void setValue(MyEditText editText,String value){
			if("".equals(value.trim())){
				editText.setText("");
				editText.setHint((MyApplication.APP_CONTEXT.getResources().getString(R.string.no_setvalue)));
			}else{
				editText.setText(value.trim());
			}
		}
}

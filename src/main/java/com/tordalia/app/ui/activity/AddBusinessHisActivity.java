/*
 * Collects a business-history entry for the default car and posts it with the tag
 * "addVehicleBusinessHis". The entry has a date, a category, a caption, a remark and a cost. The
 * date and category fields are filled through a date picker and a selector dialog. The selector
 * stores the chosen category's id in typeId, and typeId is kept across recreation through the
 * saved state. save runs check first and sends the request only when check passes. Any success
 * then returns RES_NEEDREFRESH to the caller and closes the screen.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.SelectorDialog;
import com.tordalia.app.ui.dialog.SelectorInfo;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;

import java.util.ArrayList;
import java.util.List;

public class AddBusinessHisActivity extends BaseActivtiy {
	public final static String BUSINESS = "business";

	private EditText et_time;
	private EditText et_category;
	private EditText et_caption;
	private EditText et_remark;
	private EditText et_cost;

	private Button btn_time;
	private Button btn_category;

	private SelectorDialog categorySelectorDialog;

	private OFDatePicker startDatePicker;

	/**
	 * Id of the chosen category, a 1-based index string taken from the selector. The visible text
	 * goes into et_category, but only this value is sent.
	 */
	private String typeId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_business_his);
		// Restores the category id so that a recreated screen can still send it.
		if (savedInstanceState != null) {
			typeId = savedInstanceState.getString("typeId");
		}

		setTitles(R.string.business_his_add_title);
		
		// The title-bar save button routes to the same save method.
		setRightBtn(R.string.business_his_add_save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(v);
			}
		});

		et_time = (EditText) findView(R.id.et_time);
		et_category = (EditText) findView(R.id.et_category);
		et_caption = (EditText) findView(R.id.et_caption);
		et_remark = (EditText) findView(R.id.et_remark);
		et_cost = (EditText) findView(R.id.et_cost);

		btn_time = (Button) findView(R.id.btn_selecttime);
		btn_category = (Button) findView(R.id.btn_selectcategory);

		categorySelectorDialog = new SelectorDialog(this);
		categorySelectorDialog.setShowKey(true);
		categorySelectorDialog.setTitle(R.string.renewal_selector_title);
		categorySelectorDialog.setData(initSelectorInfoList());
		categorySelectorDialog.setItemClickListener(new SelectorDialog.onItemOnclickListener() {
			@Override
			public void onItemClick(SelectorInfo si) {
				// The key is shown to the user, while the value is kept for the request.
				typeId = si.value;
				et_category.setText(si.key);
			}
		});

		startDatePicker = new OFDatePicker(this, 0);

		timeSelectorListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDatePicker.showDate(new OFDatePicker.DateCallBack() {
					@Override
					public void onDateSet(String dateStr) {
						// If TimeUtil.compareTime returns true for the picked date compared with
						// today in yyyy-MM-dd form, the date is refused with a toast and et_time
						// keeps its old text.
						boolean flag = TimeUtil.compareTime(dateStr, TimeUtil.getNowTime("yyyy-MM-dd"), "yyyy-MM-dd");
						if (flag) {
							Toast.makeText(AddBusinessHisActivity.this, R.string.select_time_out, Toast.LENGTH_SHORT).show();
						} else {
							et_time.setText(dateStr);
						}

					}
				});
			}
		};
		// The text field and the button share one listener, so tapping either opens the picker.
		et_time.setOnClickListener(timeSelectorListener);
		btn_time.setOnClickListener(timeSelectorListener);

		categorySelectoerListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				categorySelectorDialog.show();
			}
		};
		et_category.setOnClickListener(categorySelectoerListener);
		btn_category.setOnClickListener(categorySelectoerListener);
	}

	/**
	 * Assigned inside onCreate rather than where they are declared.
	 */
	private View.OnClickListener timeSelectorListener;

	private View.OnClickListener categorySelectoerListener;

	private List<SelectorInfo> initSelectorInfoList() {
		List<SelectorInfo> res = new ArrayList<SelectorInfo>();
		String[] types = getResources().getStringArray(R.array.business_his_types);
		SelectorInfo si = null;
		for (int i = 0; i < types.length; i++) {
			si = new SelectorInfo();
			si.key = types[i];
			// Ids follow the array order: the first type gets "1" and the third gets "3".
			si.value = (i + 1) + "";
			res.add(si);
		}
		return res;
	}

	public void save(View view) {
		if(check()){
			showProgressHUD(R.string.business_his_add_save_processing, "addVehicleBusinessHis");
			// The entry is always attached to the car returned by MyApplication.getDefaultCar.
			String objId = MyApplication.getDefaultCar().objId;
			String handleDate = et_time.getText().toString();
			String topic = et_caption.getText().toString();
			String content = et_remark.getText().toString();
			String cost = et_cost.getText().toString();
			// Empty strings are passed for two of the request arguments.
			String params = PackagePostData.addVehicleBusinessHis(objId, handleDate, topic, content, typeId, "", cost, "");
			netPost("addVehicleBusinessHis", params, OFBaseBean.class);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("typeId", typeId);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// No check on threadName; every successful response is treated as the add succeeding.
		super.uiSuccess(msg);
		Toast.makeText(this, R.string.business_his_add_save_success, Toast.LENGTH_SHORT).show();
		// BusinessHistoryListActivity.RES_NEEDREFRESH signals the list screen to reload.
		setResult(BusinessHistoryListActivity.RES_NEEDREFRESH);
		this.finish();
	}
	
	private boolean check() {
		boolean res = false;
		int promptResId = -1;
		// Time is checked before category, so only the first missing one of the two is reported.
		if(isEditTextEmpty(et_time)) {
			promptResId = R.string.business_his_add_time_hint;
		} else if(isEditTextEmpty(et_category)) {
			promptResId = R.string.business_his_add_category_hint;
		} 
		
		// This separate check replaces any earlier prompt and moves focus to the caption. For
		// example, with both time and caption empty, the caption hint is the one shown. Remark and
		// cost are never required.
		if(isEditTextEmpty(et_caption)) {
			promptResId = R.string.business_his_add_caption_hint;
			et_caption.requestFocus();
		}
		
		if(promptResId == -1) {
			res = true;
		} else {
			Toast.makeText(this, promptResId, Toast.LENGTH_SHORT).show();;
		}
		return res;
	}
	
	private boolean isEditTextEmpty(EditText et) {
		// Trimming makes whitespace-only text count as empty.
		return  "".equals(et.getText().toString().trim());
	}
}

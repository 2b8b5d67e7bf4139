/*
 * Shows the screen reached after a car is bound, whose single button calls ActivityStack's
 * finishAllActivity and then opens MainTabActivity with FLAG_ACTIVITY_CLEAR_TOP as the home page.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.ui.base.BaseActivtiy;

/**
 * 
 * 类描述：绑定车辆成功页面
 */
public class BindCarSuccessActivity extends BaseActivtiy{
	
	private Button btnSure;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_car_success);
		
		btnSure = (Button) findViewById(R.id.bt_sure);
		
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startHomePageActivity();
			}
		});
	}
	
	
	/**
	 * 进入首页
	 */
	private void startHomePageActivity() {
		// The stack is finished before the new intent is started, so the binding screens are gone
		// once MainTabActivity appears.
		ActivityStack.getActivityManager().finishAllActivity() ;
		Intent intent = new Intent(BindCarSuccessActivity.this,MainTabActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
}

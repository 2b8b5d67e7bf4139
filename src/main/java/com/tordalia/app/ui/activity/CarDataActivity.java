/*
 * Shows a fixed car data layout under a translucent status bar; any Context can open it through
 * the static gotoCarData.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.StatusBarUtil;

public class CarDataActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_data);
        StatusBarUtil.setTranslucentForImageViewAndFragment(this, 0);
    }

    public static void gotoCarData(Context c) {
        Intent itt = new Intent(c, CarDataActivity.class);
        c.startActivity(itt);
    }
}

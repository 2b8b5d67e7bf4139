/*
 * Shows a vehicle's Wi-Fi hotspot settings and lets the user change them or reset them to factory
 * settings. onCreate binds the views, reads vehicleId from the intent and requests the Wi-Fi info.
 * uiSuccess fills in the name, password and data usage and switches between the open and not-open
 * panels. The change button opens ChangeWifiActivity for a result, and both a successful change
 * and a completed reset fetch the info again. Replies are routed by the tag passed to netPost.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.GetWifiInfoBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;

public class WifiManageActivity extends BaseActivtiy implements View.OnClickListener{
    private LinearLayout OpenWIFI;
    private TextView VehicleName;
    private TextView VehiclePassword;
    private TextView UseGPRS;
    private Button ChangeWIFI;
    private Button RestoreProductionSettings;
    private TextView NotOpenWIFI;
    /**
     * Vehicle id from the intent; it is sent with every request and passed on to the change
     * screen.
     */
    private String vehicleId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_manage);
        OFActionBar actionbar = (OFActionBar)findViewById(R.id.actionbar);
        actionbar.setVisibility(View.VISIBLE);
        setTitles(R.string.wifi_manage);
        initView();
        vehicleId= getIntent().getStringExtra("vehicleId");
        // Each fetch shows the HUD with the request's tag before posting.
        showProgressHUD("", "getWifiInfo");
        getWifiInfo(vehicleId);
        setListenter();
    }
    private void initView() {
        OpenWIFI = (LinearLayout) findViewById(R.id.open_wifi);
        VehicleName = (TextView) findViewById(R.id.vehicle_name);
        VehiclePassword = (TextView) findViewById(R.id.vehicle_password);
        UseGPRS = (TextView) findViewById(R.id.use_gprs);
        ChangeWIFI = (Button) findViewById(R.id.change_wifi);
        RestoreProductionSettings = (Button) findViewById(R.id.restore_production_settings);
        NotOpenWIFI = (TextView) findViewById(R.id.not_open_wifi);
        OpenWIFI = (LinearLayout) findViewById(R.id.open_wifi);
    }
    
    private void setListenter() {
        ChangeWIFI.setOnClickListener(this);
        RestoreProductionSettings.setOnClickListener(this);
    }
    
    // 获取wifi信息
    private void getWifiInfo(String vehicleId) {
        String json = PackagePostData.getWifiInfo(vehicleId);
        netPost("getWifiInfo", json, GetWifiInfoBean.class);
    }
    // 还原出厂设置
    private void resetWifiInfo(String vehicleId) {
        showProgressHUD("", "resetWifiInfo");
        String json = PackagePostData.resetWifiInfo(vehicleId);
        // The reset reply is not parsed into a bean, so no class is given.
        netPost("resetWifiInfo", json, null);
    }
    @Override
    public void onClick(View v) {
        // The two ids are checked separately, and a view can match only one of them.
        if (v.getId() == R.id.change_wifi) {
            Intent intent = new Intent(WifiManageActivity.this, ChangeWifiActivity.class);
            intent.putExtra("vehicleId", vehicleId);
            intent.putExtra("vehicleName", VehicleName.getText().toString());
            // The password is passed as the CharSequence returned by getText, so the receiving
            // screen reads a CharSequence extra, while the name is sent as a String.
            intent.putExtra("vehiclePassword", VehiclePassword.getText());
            // Request code 100 is checked in onActivityResult to refresh the screen after a
            // change.
            startActivityForResult(intent, 100);
        }
        if (v.getId() == R.id.restore_production_settings) {
                // The reset request is sent only when the positive button is pressed.
                OFAlertDialog alert = new OFAlertDialog(WifiManageActivity.this);
                alert.setTitles(R.string.restore_production_settings);
                alert.setMessage(R.string.yes_or_not_restore_production_settings);
                alert.setPositiveButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetWifiInfo(vehicleId);
                    }
                });
                alert.show();
        }
    }
    @Override
    public void uiSuccess(OFNetMessage msg) {
        if ("getWifiInfo".equals(msg.threadName)) {
            GetWifiInfoBean bean = (GetWifiInfoBean) msg.responsebean;
            GetWifiInfoBean.Detail detail = bean.detail;
            // A reply without detail leaves the views unchanged.
            if (detail != null) {
                VehicleName.setText(bean.detail.wifiSSID);
                VehiclePassword.setText(bean.detail.wifiPassword);
                UseGPRS.setText(bean.detail.wifiOutflow);
                // A wifiStatus of "1" shows the open panel and hides the not-open text; any other
                // value, including null, does the reverse.
                if ("1".equals(bean.detail.wifiStatus)) {
                    OpenWIFI.setVisibility(View.VISIBLE);
                    NotOpenWIFI.setVisibility(View.GONE);
                } else {
                    OpenWIFI.setVisibility(View.GONE);
                    NotOpenWIFI.setVisibility(View.VISIBLE);
                }
            }
        } else if ("resetWifiInfo".equals(msg.threadName)) {
            // After a reset the info is fetched again, so the screen shows the restored values.
            showToast(getString(R.string.factory_settings_successfully_wating));
            showProgressHUD("", "getWifiInfo");
            getWifiInfo(vehicleId);
        }
        // Base handling runs after the views have been updated.
        super.uiSuccess(msg);
        
    }
    
    @Override
    public void uiFinish(OFNetMessage msg) {
        super.uiFinish(msg);
    }
    
    @Override
    public void uiFailure(OFNetMessage msg) {
        super.uiFailure(msg);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 100 triggers a refresh; a cancelled change leaves the shown
        // values as they are.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            showProgressHUD("", "getWifiInfo");
            getWifiInfo(vehicleId);
        }
    }
    
}

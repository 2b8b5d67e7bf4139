/*
 * Acts on a scanned code passed in as the "scan" extra. A URL with a pushId parameter shows a
 * login confirmation whose button posts it through scanTwoBarCode; a file URL just closes, and any
 * other URL opens in a web page. Non-URL text is treated as a device id: with no default car it
 * goes straight to checkDeviceBind, otherwise validateDevice runs first and its success chains
 * into checkDeviceBind. That response chooses between the full car-add flow, binding the device to
 * the current car, or a message. car and mScan are set in onCreate and read by later callbacks.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CheckDeviceBindBean;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.box.InsureWebActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpTaskpointsEvent;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginLuYanActivity extends BaseActivtiy {

    private TextView tx_cancelLogin;
    /**
     * Set only in the non-URL branch; validateDevice, bindCar and roadlenExchangeTachograph all
     * read car.objId, so they need it non-null.
     */
    CarInfo car;
    private TextView tx_content;
    private static int helprequestCode = 300;
    private LinearLayout ll_1, ll_2;
    private Button loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_luyan);
        setTitles(getString(R.string.login));
        loginBtn = (Button) findViewById(R.id.btn_login);
        tx_cancelLogin = (TextView) findViewById(R.id.tx_cancelLogin);
        tx_content = (TextView) findViewById(R.id.tx_content);
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        String scan = getIntent().getStringExtra("scan");
        // 二维码中有这个pushId说明就是登录
        boolean b = isUrl(scan);
        if (b) {// URL
            Pattern urlRegex = Pattern.compile("(\\?|&)pushId=([^&?]*)");
            Matcher m = urlRegex.matcher(scan);
            if (m.find()) {// 是登录接口
                ll_1.setVisibility(View.VISIBLE);
                ll_2.setVisibility(View.GONE);
                mScan = scan;
            } else if ("file".equalsIgnoreCase(Uri.parse(scan).getScheme())) {
                finish();
            } else {// 是WEb页面
                Intent intentWeb = new Intent(this, InsureWebActivity.class);
                intentWeb.putExtra("title", getResources().getString(R.string.Link_address));
                intentWeb.putExtra("url", scan);
                startActivity(intentWeb);
                finish();
            }
        } else {
            setTitles(getString(R.string.bind_vehicle));
            // With an empty scan no request is sent; the page just shows the empty device layout.
            if (!TextUtils.isEmpty(scan)) {
                mScan = scan;
                car = MyApplication.getDefaultCar();

                if (car == null) {// 先添加车辆
                    checkDeviceBind(scan);
                } else {
                    validateDevice(mScan);// 验证有没有绑定过了.
                }
            }

            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.VISIBLE);
            tx_content.setText(scan);
        }

        loginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                scanTwoBarCode();
            }
        });

        tx_cancelLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == helprequestCode && resultCode == RESULT_OK) {
        }
    }

    private String mScan;

    private void scanTwoBarCode() {
        showProgressHUD("", "scanTwoBarCode");
        // mScan is set only on the pushId branch, which is the only layout that shows the login
        // button.
        String params = PackagePostData.scanTwoBarCode(mScan);
        netPost("scanTwoBarCode", params, OFBaseBean.class);
    }

    /*
     * 验证设备是否绑定过
     * Verify that the device is bound
     */
    public void validateDevice(String DeviceId) {
        showProgressHUD(getString(R.string.pleaseWait), "validateDevice");
        // Only the device id and car id are filled in; the other two arguments are empty strings.
        String params = PackagePostData.validateDevice("", DeviceId, car.objId, "");
        // No response bean is needed, because only a successful reply matters, and it triggers
        // checkDeviceBind.
        netPost("validateDevice", params, null);
    }

    /**
     * 绑定罗伦士车机.
     */
    public void roadlenExchangeTachograph(String barCode) {
        String params = PackagePostData.roadlenExchangeTachograph(car.objId, barCode);
        netPost("roadlenExchangeTachograph", params, OFBaseBean.class);
    }

    /*
     * 添加车辆-判断设备是否绑定接口
     * 
     * Interface to determine if the device is bound
     */
    public void checkDeviceBind(String deviceid) {
        showProgressHUD("checkDeviceBind");
        String params = PackagePostData.checkDeviceBind(deviceid);
        netPost("checkDeviceBind", params, CheckDeviceBindBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("scanTwoBarCode".equals(msg.threadName)) {
            Toast.makeText(this, getString(com.tordalia.vhr.R.string.login_success), Toast.LENGTH_SHORT).show();
            finish();
        } else if ("validateDevice".equals(msg.threadName)) {
            // A successful validation chains into the bind check for the same scanned id.
            checkDeviceBind(mScan);
        } else if ("bindDeviceVehicle".equals(msg.threadName)) {
            CompleteTaskBean bean = (CompleteTaskBean) msg.responsebean;
            showToast(getString(R.string.bindSuss));
            Intent intent = new Intent(this, CarSetHasActivity.class);
            if (bean.pointsTask != null) {
                intent.putExtra("name", bean.pointsTask.name);
                intent.putExtra("points", bean.pointsTask.points);
                intent.putExtra("key", bean.pointsTask.key);
                EventBus.getDefault().post(new UpTaskpointsEvent());
            }

            // isRefresh is set to 1 before closing.
            MyApplication.isRefresh = 1;
            finish();
            // finish does not stop this method, so the cached car is still marked bound and the
            // delayed broadcast is still posted.
            car.isBind = 1;
            
            // 发送一个设备绑定状态变化的广播
			new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Sent 5 seconds later on this thread's looper, even though the
							// activity has already finished by then.
							Intent intent =new Intent("com.tordalia.cars.receiver");
					           sendBroadcast(intent);
						}
					}, 5000);
        } else if ("checkDeviceBind".equals(msg.threadName)) {
            CheckDeviceBindBean bean = (CheckDeviceBindBean) msg.responsebean;
            // 判断绑定的结果元素值：0能绑定和用
            if ("0".equals(bean.detail.bindResult)) {
                if (car == null) {// 增加车辆全流程
                    CarAddActivity.fromScanToCarAdd(this, mScan);
                    finish();
                } else if (car.isBind == 0 && !car.isBindedRoadlens()) {// 添加第2辆车://从未绑定块,并且没有车机绑定的
                    bindCar();
                } else {
                    // 已经绑过了，就显示已经绑定过盒子了。
                    showToast(getString(R.string.car_has_bind));
                    finish();
                }

            } else {
                // 显示mess元素值提示, 并关闭页面
                if (!TextUtils.isEmpty(bean.detail.mess)) {
                    // When mess is empty the page stays open with no message.
                    showToast(bean.detail.mess);
                    finish();
                }
            }

        }
    }

    /**
     * 运营 二维码 绑定设备
     * Operation QR code binding device
     */
    public void bindCar() {
        // Sends the scanned id, the default car's objId and the stored userId; success lands in
        // the "bindDeviceVehicle" branch.
        showProgressHUD("bindDeviceVehicle");
        String params = PackagePostData.bindDeviceVehicleV1(mScan, car.objId, MyApplication.getPref().userId);
        netPost("bindDeviceVehicle", params, CompleteTaskBean.class);
    }

    @Override
    public void uiError(OFNetMessage msg) {
        super.uiError(msg);
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        super.uiFailure(msg);
    }

    /**
     * 判断是否是URL.
     * 
     * @param pInput the string to check
     * @return true if it is an URL, otherwise false
     */
    public static boolean isUrl(String pInput) {
        boolean isUrl = false;
        if (pInput != null) {
            String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
            // Return true if pInput is an URL.
            Pattern patt = Pattern.compile(regex);
            Matcher matcher = patt.matcher(pInput);
            boolean matchFound = matcher.matches();
            if (matchFound) {
                isUrl = true;
            }
        }
        return isUrl;
    }

}

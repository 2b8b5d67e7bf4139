/*
 * Handles a vehicle with no device bound, or a device being swapped. The user types or scans a
 * device code, and the server validates it. Depending on carInfo.isbind, the code is then bound to
 * the vehicle or used to exchange the tachograph. The screen also shows the current service period
 * and can delete the vehicle. Requests go out through netPost, and uiSuccess routes each reply by
 * its command name; validateDevice leads to bindCar or roadlenExchangeTachograph. Scanning needs
 * the camera permission, asked for through EasyPermissions before ScanActivity starts. A
 * successful delete, bind or exchange finishes the screen and sends the
 * "com.tordalia.cars.receiver" broadcast five seconds later.
 */
package com.tordalia.app.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.bean.GetCurrentServicePeriodBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.SettingItem;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.widget.OFAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;

/**
 * 车辆设置
 */
public class CarSetNoActivity extends BaseActivtiy implements OnClickListener, EasyPermissions.PermissionCallbacks {
    private Intent intent;
    private static final int RC_CAMERA = 0x00;
    private static final int RC_SETTINGS_CAMERA = 0x7d;
    private Button bindBtn;
    private EditText codeInputEdit;
    private SettingItem carDelSelect;
    private LinearLayout quickMarkBtn;
    private VehicleBean.Vehicle carInfo;
    private TextView beginContent, endContent, limitContent;
    private String name;
    private int points;
    private String key;
    private String from;
    /**
     * A device code handed in by the caller and pre-filled into the input field.
     */
    private String deviceID;
    private CarListAdapter carListAdapter;
    private TextView titleText;
    private String[] mPermissions = {Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_set_no);
        setTitles(getString(R.string.carSet));
        intent = getIntent();
        carInfo = (VehicleBean.Vehicle) MyApplication.getFromTransfer(CarListAdapter.CAR_INFO);
        setRightBtn(R.string.historyorder, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CarSetNoActivity.this, HistoryOrderListActivity.class);
                intent.putExtra("lpno", carInfo.lpno);
                intent.putExtra("vehicleId", carInfo.objId);
                startActivity(intent);
            }
        });
        carListAdapter = (CarListAdapter) MyApplication.getFromTransfer(CarListAdapter.CAR_ADAPTER);
        titleText = (TextView) findViewById(com.tordalia.vhr.R.id.title);
        if (null != carInfo) {
            titleText.setText(carInfo.getLpnoName());
        }

        carDelSelect = (SettingItem) findViewById(R.id.delEquip);
        carDelSelect.setOnClickListener(this);

        codeInputEdit = (EditText) findViewById(R.id.equipIdEdit);

        quickMarkBtn = (LinearLayout) findViewById(R.id.quickMarkBtn);
        quickMarkBtn.setOnClickListener(this);

        bindBtn = (Button) findViewById(R.id.bindButton);
        bindBtn.setOnClickListener(this);

        beginContent = (TextView) findViewById(R.id.beginContent);
        limitContent = (TextView) findViewById(R.id.limitContent);
        endContent = (TextView) findViewById(R.id.endContent);

        // The period reply also drives the task popup, which reads the name, points and key fields
        // filled just below.
        queryService();
        name = intent.getStringExtra("name");
        key = intent.getStringExtra("key");
        points = intent.getIntExtra("points", 0);
        from = intent.getStringExtra("from");
        deviceID = intent.getStringExtra("deviceID");

        // The code is pre-filled only when both from and deviceID are non-empty.
        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(deviceID)) {
            codeInputEdit.setText(deviceID);
        }
        // Arriving with "from_scan" validates at once; if no code was filled in, validateDevice
        // only shows the input prompt toast.
        if ("from_scan".equals(from)) {
            validateDevice();
        }
    }

    /**
     * 删除车辆
     */
    public void delCar() {
        String param = PackagePostData.delVehicle(carInfo.objId);
        String command = "carDelete";
        // No bean class is given; the delete reply is only recognised by its command name in
        // uiSuccess.
        netPost(command, param, null);
        showProgressHUD(getString(R.string.carDel), command);
    }

    /**
     * 行驶记录仪换绑定
     */
    public void roadlenExchangeTachograph(String newPsn) {
        String command = "roadlenExchangeTachograph";
        String params = PackagePostData.roadlenExchangeTachograph(carInfo.objId, newPsn);
        netPost(command, params, OFBaseBean.class);
    }

    /**
     * 绑定车辆
     */
    public void bindCar() {
        String params = PackagePostData.bindDeviceVehicleV1(codeInputEdit.getText().toString(), carInfo.objId, MyApplication.getPref().userId);
        String command = "bindDeviceVehicle";
        netPost(command, params, CompleteTaskBean.class);
    }

    /**
     * 查询服务
     */
    public void queryService() {
        String param = PackagePostData.getCurrentServicePeriod(carInfo.objId);
        String command = "getCurrentServicePeriod";
        netPost(command, param, GetCurrentServicePeriodBean.class);
    }

    @Override
    public void uiError(OFNetMessage message) {
        // A failed period query stays silent, and every other failure goes to the base handler.
        if (!"getCurrentServicePeriod".equals(message.threadName)) {
            super.uiError(message);
        }
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        String command = msg.threadName;
        if ("carDelete".equals(command)) {
            // Removes the vehicle from the list adapter shared through the transfer slot, so the
            // list drops it before this screen closes.
            carListAdapter.removeItem(carInfo);
            carListAdapter.notifyDataSetChanged();
            showToast(getString(R.string.delSuss));
            setResult(RESULT_OK);
            finish();
            // The Runnable is posted to the main looper, so it still runs 5000 ms after finish();
            // the same delayed broadcast follows bind and exchange.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent("com.tordalia.cars.receiver");
                    sendBroadcast(intent);
                }
            }, 5000);
        } else if ("bindDeviceVehicle".equals(command)) {
            CompleteTaskBean bean = (CompleteTaskBean) msg.responsebean;
            showToast(getString(R.string.bindSuss));
            Intent intent = new Intent(CarSetNoActivity.this, CarSetHasActivity.class);
            // When the bind also completed a points task, its name, points and key are passed on
            // so CarSetHasActivity can show the task popup, and an UpTaskpointsEvent is posted on
            // EventBus.
            if (bean.pointsTask != null) {
                intent.putExtra("name", bean.pointsTask.name);
                intent.putExtra("points", bean.pointsTask.points);
                intent.putExtra("key", bean.pointsTask.key);
                // from is forwarded only when it is "login", so the next screen's back button can
                // also lead to the main tab screen.
                if (!TextUtils.isEmpty(from)) {
                    if (from.equals("login"))
                        intent.putExtra("from", from);
                }

                EventBus.getDefault().post(new UpTaskpointsEvent());
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // CarSetHasActivity reads the vehicle and adapter from these slots in its onCreate, so
            // they must be set before startActivity.
            MyApplication.putToTransfer(CarListAdapter.CAR_INFO, carInfo);
            MyApplication.putToTransfer(CarListAdapter.CAR_ADAPTER, carListAdapter);
            startActivity(intent);
            if (null != carListAdapter) {
                carListAdapter.notifyDataSetChanged();
            }
            MyApplication.isRefresh = 1;
            finish();
            // The shared vehicle is marked bound after the switch, and the list learns of it
            // through the delayed broadcast.
            carInfo.isbind = "1";
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent("com.tordalia.cars.receiver");
                    sendBroadcast(intent);
                }
            }, 5000);

        } else if ("roadlenExchangeTachograph".equals(command)) {
            finish();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent("com.tordalia.cars.receiver");
                    sendBroadcast(intent);
                }
            }, 5000);
        } else if ("validateDevice".equals(command)) {
            try {
                // getString throws JSONException when the detail has no alertMess, and the catch
                // below then drops the reply without binding or showing a dialog.
                String alertMess = msg.rjson.detail.getString("alertMess");

                // An unbound vehicle takes the bind path. A bound one is offered a swap to the
                // entered code, confirmed through the empty_service_period message.
                if (carInfo.isbind.equals("0")) {
                    // With no server warning the bind is sent at once; with one, the warning is
                    // shown and binding waits for confirmation.
                    if (AndroidUtils.isStringEmpty(alertMess)) {
                        bindCar();
                    } else {
                        final OFAlertDialog dialog = new OFAlertDialog(this);
                        dialog.setTitles(R.string.remind);
                        dialog.setMessage(alertMess);
                        dialog.setNegativeButton(getString(com.tordalia.vhr.R.string.cancel));
                        dialog.setPositiveButtonListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bindCar();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    final OFAlertDialog dialog = new OFAlertDialog(this);
                    dialog.setTitles(R.string.remind);
                    dialog.setMessage(getResources().getString(R.string.empty_service_period));
                    dialog.setNegativeButton(getString(com.tordalia.vhr.R.string.cancel));
                    dialog.setPositiveButtonListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            roadlenExchangeTachograph(codeInputEdit.getText().toString());
                        }
                    });
                    dialog.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("getCurrentServicePeriod".equals(command)) {
            GetCurrentServicePeriodBean getCurrentServicePeriodBean = (GetCurrentServicePeriodBean) msg.responsebean;
            beginContent.setText(getCurrentServicePeriodBean.detail.contractStartDate);
            // Unlike CarSetHasActivity, an empty period shows an empty string; "6" would show "6"
            // plus the month string.
            if (TextUtils.isEmpty(getCurrentServicePeriodBean.detail.servicePeriod)) {
                limitContent.setText("");
            } else {
                limitContent.setText(getCurrentServicePeriodBean.detail.servicePeriod + getString(R.string.buycar_month));
            }
            endContent.setText(getCurrentServicePeriodBean.detail.contractEndDate);
            if (name != null) {
                // Shows the same task popup as CarSetHasActivity, here triggered by the period
                // reply instead of the renewal check.
                com.tordalia.app.ui.dialog.MoreTaskWindow moreTaskWindow = new com.tordalia.app.ui.dialog.MoreTaskWindow(this);
                moreTaskWindow.setValue(name, "" + points, key);
                moreTaskWindow.setMoreTaskWindowOnclickListenter(new com.tordalia.app.ui.dialog.MoreTaskWindow.MoreTaskWindowOnclickListenter() {
                    @Override
                    public void onPopWindowSureClick() {
                        CarSetNoActivity.this.finish();
                    }

                    @Override
                    public void onPopWindowCancelClick() {
                    }
                });
                PopupWindow moreTaskpopupWindow = moreTaskWindow.getWindow();
                if (null != moreTaskpopupWindow && moreTaskpopupWindow.isShowing()) {
                    moreTaskpopupWindow.dismiss();
                } else if (null != moreTaskpopupWindow) {
                    moreTaskpopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == carDelSelect.getId()) {
            // The delete dialog sets no negative button, and delCar runs only from its positive
            // button.
            final OFAlertDialog dialog = new OFAlertDialog(this);
            dialog.setTitles(getString(R.string.carDel));
            dialog.setMessage(getString(R.string.sureDelCar) + carInfo.idName);
            dialog.setPositiveButtonListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delCar();
                }
            });
            dialog.show();
        } else if (view.getId() == bindBtn.getId()) {
            validateDevice();
        } else if (view.equals(quickMarkBtn)) {
            // The scan button checks the camera permission before any scanner is opened.
            rcCamera();
        }

    }

    public void toScanActivity() {
        Intent intent = new Intent(this, ScanActivity.class);
        // Request code 100 is matched in onActivityResult to read the scanned code.
        startActivityForResult(intent, 100);
    }

    @AfterPermissionGranted(RC_CAMERA)
    public void rcCamera() {
        // If the permission is held, the scanner opens at once; otherwise a request is made with
        // RC_CAMERA, whose grant reruns this method through the annotation.
        if (EasyPermissions.hasPermissions(this, mPermissions)) {
            toScanActivity();
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.camera_on), RC_CAMERA, mPermissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and handles @AfterPermissionGranted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial brings up the settings dialog; a plain denial leaves the screen
        // as it is.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String permission = getResources().getString(R.string.camera_on);
            new AppSettingsDialog.Builder(this, permission)
                    .setTitle(getString(R.string.setting))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(com.tordalia.vhr.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setRequestCode(RC_SETTINGS_CAMERA)
                    .build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The scanned text only fills the field; validation waits for the bind button.
                String contents = intent.getStringExtra("SCAN_RESULT");
                codeInputEdit.setText(contents);
            }
        } else if (requestCode == RC_SETTINGS_CAMERA) {
            // Back from the settings screen, the check runs again: the scanner opens if the
            // permission is now held, otherwise it is asked for again.
            rcCamera();
        }
    }

    public void validateDevice() {
        // An empty code gives a toast and sends nothing, so uiSuccess only ever sees a
        // validateDevice reply for a non-empty code.
        if (AndroidUtils.isStringEmpty(codeInputEdit.getText().toString())) {
            showToast(getString(R.string.inputCarId));
        } else {
            String command = "validateDevice";
            showProgressHUD(getString(R.string.pleaseWait), command);
            String params = PackagePostData.validateDevice("", codeInputEdit.getText().toString(), carInfo.objId, "");
            netPost(command, params, null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same exit as CarSetHasActivity: after normal back handling, a screen reached from login
        // clears the stack and opens the main tab screen.
        if (!TextUtils.isEmpty(from) && from.equals("login")) {
            startHomePageActivity();
        }
    }

    private void startHomePageActivity() {
        ActivityStack.getActivityManager().finishAllActivity();
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);// 显示主页
    }
}

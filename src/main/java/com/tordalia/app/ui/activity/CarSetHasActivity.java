/*
 * Shows the service period of a vehicle that already has a device bound, checks whether the
 * contract may be renewed, and lets the user unbind the device. The vehicle and the car list
 * adapter are read from MyApplication's transfer slots, which the opening screen fills before
 * starting this one. onCreate sends the renewal check and onResume sends the service period query.
 * uiSuccess and uiError then match each reply by msg.threadName against the command names given to
 * netPost. The renewal check's outcome is held in temp, and the renewal button reads it. A
 * successful unbind puts the same objects back into the transfer slots and switches to
 * CarSetNoActivity.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.bean.GetCurrentServicePeriodBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.SettingItem;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;

/**
 * 车辆设置
 */
public class CarSetHasActivity extends BaseActivtiy implements OnClickListener {
    private SettingItem unBindSelect;
    private Button btXufei;
    private TextView beginContent, endContent, limitContent;

    private VehicleBean.Vehicle carInfo;
    private Intent intent;
    private String name;
    private int points;
    private String key;
    private String from;

    /**
     * Starts at 1, so the renewal button refuses until a validatePayAddServiceContract reply
     * succeeds; uiSuccess sets it to 0 and uiError resets it to 1.
     */
    private int temp = 1;//0,表示有套餐   1，表示没有套餐
    private CarListAdapter carListAdapter;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_set_has);
        setTitles(getString(R.string.pay_service));
        intent = getIntent();
        // Filled by the screen that started this one; CarSetNoActivity puts the vehicle here just
        // before opening this activity after a bind.
        carInfo = (VehicleBean.Vehicle) MyApplication.getFromTransfer(CarListAdapter.CAR_INFO);
        setRightBtn(R.string.historyorder, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CarSetHasActivity.this, HistoryOrderListActivity.class);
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

        beginContent = (TextView) findViewById(R.id.beginContent);
        limitContent = (TextView) findViewById(R.id.limitContent);
        endContent = (TextView) findViewById(R.id.endContent);
        unBindSelect = (SettingItem) findViewById(R.id.unBindSelect);
        unBindSelect.setOnClickListener(this);
        btXufei = (Button) findViewById(R.id.bt_xufei);
        btXufei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The demo account is turned away before temp is looked at, so it can never reach
                // the package list.
                if ("demo".equalsIgnoreCase(MyApplication.getPref().username))
                {
                    Toast.makeText(CarSetHasActivity.this, R.string.constants_demoname, Toast.LENGTH_SHORT).show();//演示帐号屏蔽支付
                }else {
                // Still 1 when the renewal check has failed or has not answered yet.
                if (temp == 1) {
                    Toast.makeText(CarSetHasActivity.this, R.string.constants_temp, Toast.LENGTH_SHORT).show();
                } else {
                    //点击续费跳转到套餐列表页面
                    Intent intent = new Intent(CarSetHasActivity.this, PaymentPackageListActivity.class);
                    intent.putExtra("vehicleId", carInfo.objId);
                    intent.putExtra("lpno", carInfo.lpno);
                    startActivity(intent);
                }
            }
            }
        });
        // name, key and points describe a points task; CarSetNoActivity passes them only when its
        // bind reply carried one, and passes from only when it equals "login".
        name = intent.getStringExtra("name");
        key = intent.getStringExtra("key");
        points = intent.getIntExtra("points", 0);
        from = intent.getStringExtra("from");
        // Sent once per creation, while queryService runs from onResume so the period is reloaded
        // every time the screen returns to the foreground.
        validatePayAddServiceContract();

    }

    @Override
    public void onResume() {
        super.onResume();
        queryService();
    }

    public void queryService() {
        String param = PackagePostData.getCurrentServicePeriod(carInfo.objId);
        String command = "getCurrentServicePeriod";
        netPost(command, param, GetCurrentServicePeriodBean.class);
    }

    /**
     * 校验是否可续费服务
     */
    public void validatePayAddServiceContract() {
        String param = PackagePostData.validatePayAddServiceContract(carInfo.objId);
        String command = "validatePayAddServiceContract";
        netPost(command, param, OFBaseBean.class);
    }

    /**
     * 解绑设备
     */
    public void unBindEquip(String objectId) {
        String param = PackagePostData.unBindDeviceVehicle(objectId, null);
        String command = "carRemoveBind";
        netPost(command, param, null);
        showProgressHUD(getString(R.string.carRemoveBind), command);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        // Set on every successful reply, the period query included, not only on unbind.
        setResult(RESULT_OK);
        String command = msg.threadName;
        if ("carRemoveBind".equals(command)) {
            // The vehicle is marked unbound in place, and then the no-device screen is opened with
            // the same vehicle and adapter, so the list can redraw the new state.
            carInfo.isbind = "0";
            finish();
            Intent intent = new Intent(CarSetHasActivity.this, CarSetNoActivity.class);
            MyApplication.putToTransfer(CarListAdapter.CAR_INFO, carInfo);
            MyApplication.putToTransfer(CarListAdapter.CAR_ADAPTER, carListAdapter);
            startActivity(intent);
            if (null != carListAdapter) {
                carListAdapter.notifyDataSetChanged();
            }
        } else if ("getCurrentServicePeriod".equals(command)) {
            GetCurrentServicePeriodBean getCurrentServicePeriodBean = (GetCurrentServicePeriodBean) msg.responsebean;
            beginContent.setText(getCurrentServicePeriodBean.detail.contractStartDate);
            // An empty period shows "--"; a period of "12" shows "12" followed by the month
            // string.
            if(TextUtils.isEmpty(getCurrentServicePeriodBean.detail.servicePeriod))
            {
                limitContent.setText("--");
            }else {
                limitContent.setText(getCurrentServicePeriodBean.detail.servicePeriod + getString(R.string.buycar_month));
            }
            endContent.setText(getCurrentServicePeriodBean.detail.contractEndDate);
        } else if ("validatePayAddServiceContract".equals(command)) {
            // A successful check unlocks renewal; if a task name came in the extras, the task
            // popup is also shown.
            temp = 0;
            if (name != null) {
                com.tordalia.app.ui.dialog.MoreTaskWindow moreTaskWindow = new com.tordalia.app.ui.dialog.MoreTaskWindow(this);
                moreTaskWindow.setValue(name, "" + points, key);
                moreTaskWindow.setMoreTaskWindowOnclickListenter(new com.tordalia.app.ui.dialog.MoreTaskWindow.MoreTaskWindowOnclickListenter() {
                    @Override
                    public void onPopWindowSureClick() {
                        CarSetHasActivity.this.finish();
                    }

                    @Override
                    public void onPopWindowCancelClick() {
                    }
                });
                PopupWindow moreTaskpopupWindow = moreTaskWindow.getWindow();
                // The window comes from a new MoreTaskWindow, so it shows centred over the decor
                // view unless it is already showing, in which case it is dismissed.
                if (null != moreTaskpopupWindow && moreTaskpopupWindow.isShowing()) {
                    moreTaskpopupWindow.dismiss();
                } else if (null != moreTaskpopupWindow) {
                    moreTaskpopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            }

        }
    }

    @Override
    public void uiError(OFNetMessage message) {
        String threadName = message.threadName;
        if ("validatePayAddServiceContract".equals(threadName)) {
            temp = 1;
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == unBindSelect.getId()) {
            final OFAlertDialog dialog = new OFAlertDialog(this);
            dialog.setTitles(R.string.remind);
            dialog.setMessage(getString(R.string.sureRemoveBind) + carInfo.idName);
            dialog.setNegativeButton(getString(com.tordalia.vhr.R.string.cancel));
            dialog.setPositiveButtonListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The unbind request is sent only after the user confirms in the dialog.
                    unBindEquip(carInfo.objId);
                }
            });
            dialog.show();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The normal back handling runs first; when the screen was reached from login, the stack
        // is then cleared and the main tab screen opened.
        if (!TextUtils.isEmpty(from) && from.equals("login")) {
            startHomePageActivity();
        }
    }

    private void startHomePageActivity() {
        // Every activity tracked by ActivityStack is finished before MainTabActivity starts, so
        // back cannot return to these screens.
        ActivityStack.getActivityManager().finishAllActivity();
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);// 显示主页
    }
}

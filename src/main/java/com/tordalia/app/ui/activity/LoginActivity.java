/*
 * Signs a user in from typed credentials, a fixed guest account, or a device QR code read by the
 * camera scanner, and every path ends in netLogin posting a "signin" request. Responses come back
 * through uiSuccess and are told apart by thread name: "signin" saves the profile to preferences
 * and the local user database, then opens either the home screen or the car-adding screen.
 * "scanQRCode" uses the scanned device's status to log in directly or to show a dialog first. The
 * fields username and password are set before each request and read again when the signin response
 * arrives. Camera use is gated by EasyPermissions before the scanner starts.
 */
package com.tordalia.app.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ScanQRCodeBean;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.db.LoginUserDBHelper;
import com.tordalia.app.db.LoginUserInfo;
import com.tordalia.app.event.NoticeRefreshDataEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.DialogUtils;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.network.OFNetMessage;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 旧版登录页面
 * */
@Deprecated
public class LoginActivity extends BaseActivtiy implements EasyPermissions.PermissionCallbacks {
    /**
     * True only during the 2-second window after a first back press; a second press inside that
     * window exits the whole app.
     */
    private boolean doubleBackToExit = false;
    private TextView tvScan;
    /**
     * Set when the user picks the add-vehicle button in the first-login QR dialog; the signin
     * success handler reads and clears it to open CarAddActivity instead of the home page.
     */
    private boolean isAddCar = false;
    /**
     * When true, back behaves normally instead of needing a double press to exit.
     */
    private boolean isBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // Callers that pass "isBack" true get a plain back navigation; the default false gives the
        // double-press exit.
        isBack = getIntent().getBooleanExtra("isBack", false);

        // The left action-bar view is hidden, so this screen offers no up navigation.
        mActionBar.getLeftView().setVisibility(View.GONE);
        mActionBar.setTitles(R.string.login);

        mActionBar.setRightBtn(R.string.register_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, NewRegisterActivity.class);
                startActivity(intent);
            }
        });

        mET_Name = (EditText) findViewById(R.id.et_userName);

        mET_password = (EditText) findViewById(R.id.et_password);

        TextView tx_forgetpwd = (TextView) findViewById(R.id.tx_findPsw);
        tx_forgetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, FindPassActivity.class);
                startActivity(intent);
            }
        });

        tvScan = (TextView) this.findViewById(R.id.tv_scan);
        tvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rcCamera();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result OK for helprequestCode (300) goes straight to the home page.
        if (requestCode == helprequestCode && resultCode == RESULT_OK) {
            startHomePageActivity();
        }
        // 1000 is the request code used by toScanActivity; the scanner returns its text under
        // "SCAN_RESULT", and an empty result is ignored.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            scan = data.getStringExtra("SCAN_RESULT");
            if (!TextUtils.isEmpty(scan)) {
                handlerScanCode();
            }
        }
    }

    // 游客登录 (demo 账号)
    public void onClickGuest(View v) {
        // The guest path stores its fixed credentials in the same fields as a typed login, so the
        // signin success handler saves them the same way.
        username = "demo";
        password = "000000";
        netLogin(username, password);
    }

    public void onClickLogin(View v) {
        doLogin();
    }

    /**
     * The progress HUD and the request share the tag "signin", which is the thread name uiSuccess
     * later matches on.
     */
    private void netLogin(String username, String password) {
        showProgressHUD("", "signin");
        String params = PackagePostData.signin(username, password);
        netPost("signin", params, SigninBean.class);
    }

    /**
     * Static so other screens can reuse it; bean.detail must be non-null because every field is
     * read without checks. Most values are copied one to one, except that cityName is written only
     * when non-empty, which keeps any city stored earlier, and pushId comes from the device via
     * AndroidUtils rather than from the response.
     */
    public static void parseLogin(SigninBean bean, Context context, String username, String password) {
        SharedPreferences sharef = UserPrefenrence.getSharedPreferences(context);
        SharedPreferences.Editor editor = sharef.edit();
        editor.putString("username", username);
        editor.putString("password", password);

        editor.putString("userId", bean.detail.userId);
        editor.putString("mobile", bean.detail.mobile);
        editor.putString("birthday", bean.detail.birthday);
        editor.putString("nickName", bean.detail.nickName);
        editor.putString("realName", bean.detail.realName);
        editor.putString("email", bean.detail.email);
        editor.putString("userType", bean.detail.userType);
        editor.putString("corpId", bean.detail.corpId);
        editor.putString("corpName", bean.detail.corpName);
        editor.putString("deptId", bean.detail.deptId);
        editor.putString("deptName", bean.detail.deptName);
        editor.putString("provinceId", bean.detail.provinceId);
        editor.putString("provinceName", bean.detail.provinceName);
        editor.putString("cityId", bean.detail.cityId);
        if (!TextUtils.isEmpty(bean.detail.cityName)) {
            editor.putString("cityName", bean.detail.cityName);
        }
        editor.putString("longitude", bean.detail.longitude);
        editor.putString("latitude", bean.detail.latitude);
        editor.putString("defaultPrivObjId", bean.detail.defaultPrivObjId);// 车辆
        editor.putString("privLpno", bean.detail.privLpno);
        editor.putString("privIdName", bean.detail.privIdName);
        // pushId is taken from the device identifier, not from the signin response.
        editor.putString("pushId", AndroidUtils.getIMEI(context));

        editor.putString("operatorDeptId", bean.detail.operatorDeptId); // 运营部门Id
        editor.putString("operatorDeptName", bean.detail.operatorDeptName); // 运营部门名称
        editor.putString("operatorCorpId", bean.detail.operatorCorpId); // 运营公司id
        editor.putString("vspId", bean.detail.vspId);
        editor.putString("authId", bean.detail.authId);
        editor.putString("isBind", bean.detail.isBind);
        editor.putString("openAccessorySet", bean.detail.openAccessorySet);
        editor.putString("openResuceSet", bean.detail.openResuceSet);
        editor.putString("openSendDangerSet", bean.detail.openSendDangerSet);
        editor.putString("hasDailyAttendence", bean.detail.hasDailyAttendence);
        editor.putString("vipLevel", bean.detail.vipLevel);
        // Writing 2 here means isFirstLogin, which only answers true for 1, returns false after
        // any login.
        editor.putInt("firstOpen", 2);
        // commit writes synchronously, so code that runs right after this method returns can
        // already read the new values.
        editor.commit();
    }

    /**
     * Reads userId from the stored preferences, so it only sends a meaningful id after parseLogin
     * has run; its success posts a NoticeRefreshDataEvent.
     */
    public void syncPushId(String device_token) {
        String param = PackagePostData.syncPushId(MyApplication.getPref().userId, device_token, 0);
        netPost("syncPushId", MyApplication.APP_URL, param, null, null);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("signin".equals(msg.threadName)) {
            SigninBean bean = (SigninBean) msg.responsebean;
            // username and password here are whatever doLogin, onClickGuest or doScanLogin last
            // set before the request.
            parseLogin(bean, this, username, password);

            // Creates or fetches the push agent instance with this context.
            PushAgent.getInstance(this);

            // Only the name and password are recorded; the other four fields are empty strings.
            LoginUserInfo userinfo = new LoginUserInfo(username, password, "", "", "", "");
            LoginUserDBHelper dbHelper = new LoginUserDBHelper();
            // The helper must be opened before the insert and is closed straight after, so no
            // connection stays open on this screen.
            dbHelper.open(this);
            dbHelper.insertOrUpdateUser(userinfo);
            dbHelper.close();
            ChatConfiguration.saveUserPreferences(getBaseContext(), username);

            // A login started from a QR dialog may still leave that dialog on screen; it is closed
            // before navigating away.
            if (scanDialog != null && scanDialog.isShowing()) {
                scanDialog.dismiss();
            }

            // The flag is cleared before leaving so that a later login on this same instance goes
            // to the home page.
            if (isAddCar) {
                isAddCar = false;
                Intent intent = new Intent(LoginActivity.this, CarAddActivity.class);
                intent.putExtra("from", "login");
                startActivity(intent);
                finish();
            } else {
                startHomePageActivity();
            }
        } else if ("syncPushId".equals(msg.threadName)) {
            EventBus.getDefault().post(new NoticeRefreshDataEvent());
        } else if ("scanQRCode".equals(msg.threadName)) {// 扫码登录
            ScanQRCodeBean bean = (ScanQRCodeBean) msg.responsebean;
            // Only a QRCodeType of "1" counts as a device code; anything else shows the
            // invalid-code toast. With type "1", a null attrs or status, or a status other than
            // "2" or "13", does nothing.
            if (bean.detail.QRCodeType != null && bean.detail.QRCodeType.equals("1")) {
                if (bean.detail.attrs != null && bean.detail.attrs != null) {
                    ScanQRCodeBean.DetailBean.AttrsBean attrsBean = bean.detail.attrs;
                    if (attrsBean.status != null) {
                        final String name = attrsBean.userName;
                        final String pass = attrsBean.password;

                        // Status "2": the account and password carried in the QR response are used
                        // to log in.
                        if (attrsBean.status.equals("2")) {

                            // On a first login the account and password are shown in a dialog;
                            // both buttons log in, but the add-vehicle button also sets isAddCar
                            // so signin success opens the car-adding screen.
                            if (attrsBean.isFirstLogin == 1) {// first
                                String deviceAccountWarn = getResources().getString(R.string.device_account_wan);
                                String fifst = String.format(deviceAccountWarn, attrsBean.userName, attrsBean.password);

                                scanDialog = DialogUtils.showVerticalCustomDialog(LoginActivity.this, fifst, getString(R.string.addvehicle_title), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        isAddCar = true;
                                        doScanLogin(name, pass);
                                    }
                                }, getString(R.string.no_later_again), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        doScanLogin(name, pass);
                                    }
                                });
                                if (scanDialog != null && scanDialog.isShowing()) {
                                    scanDialog.dismiss();
                                }
                                // Not cancelable, so the user has to pick one of the two buttons
                                // and a login always follows.
                                scanDialog.setCancelable(false);
                                scanDialog.show();

                            } else {// second
                                // Later logins with this device account skip the dialog.
                                doScanLogin(name, pass);
                            }

                        } else if (attrsBean.status.equals("13")) {// 设备已被绑定, 需输入该设备的平台账号密码

                            String deviceHaveBind = getResources().getString(R.string.device_have_bind);
                            // A null plate number becomes an empty string so the formatted message
                            // does not read "null".
                            String fifst = String.format(deviceHaveBind, attrsBean.plateNo == null ? "" : attrsBean.plateNo);

                            View contentView = getLayoutInflater().inflate(R.layout.dialog_content_account, null);
                            TextView tvMessage = (TextView) contentView.findViewById(com.tordalia.vhr.R.id.tv_message);
                            final TextView etAccount = (TextView) contentView.findViewById(R.id.et_account);
                            final TextView etPassword = (TextView) contentView.findViewById(R.id.et_password);
                            tvMessage.setText(fifst);
                            etAccount.setText(attrsBean.userName == null ? "" : attrsBean.userName);
                            // The account name is prefilled and locked; the user only types the
                            // password.
                            etAccount.setEnabled(false);

                            // The commit button reads both fields when clicked and trims them, and
                            // doScanLogin rejects an empty password with a toast.
                            scanDialog = DialogUtils.showCustomDialogContent(LoginActivity.this, contentView, getString(R.string.commit), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String name = etAccount.getText().toString().trim();
                                    String pass = etPassword.getText().toString().trim();
                                    doScanLogin(name, pass);
                                }

                            }, 1, false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (scanDialog != null && scanDialog.isShowing()) {
                                        scanDialog.dismiss();
                                    }
                                }
                            });

                            if (scanDialog != null && scanDialog.isShowing()) {
                                scanDialog.dismiss();
                            }
                            scanDialog.setCancelable(false);
                            scanDialog.show();
                        }
                    }
                }
            } else {// 无效的设备二维码
                Toast.makeText(LoginActivity.this, getString(R.string.not_valid_device_code), Toast.LENGTH_LONG).show();
            }
        }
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
     * Request code matched in onActivityResult; a RESULT_OK under it leads to the home page.
     */
    private static int helprequestCode = 300;

    @Override
    public void onBackPressed() {
        if (isBack) {
            super.onBackPressed();
        } else if (doubleBackToExit) {
            // Second press within the window: every activity tracked by ActivityStack is closed.
            ActivityStack.getActivityManager().AppExit();
        } else {
            doubleBackToExit = true;
            Toast.makeText(this, getString(R.string.double_back_exit), Toast.LENGTH_SHORT).show();
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    doubleBackToExit = false;
                }

            };
            // Example: a press at 0 s sets the flag and shows the toast, a press at 1.5 s exits,
            // but a press at 2.5 s finds the flag reset and only shows the toast again.
            handler.postDelayed(runnable, 2000);
        }
    }

    /**
     * Only a stored firstOpen of exactly 1 counts as a first launch.
     */
    private boolean isFirstLogin() {
        int flag = MyApplication.getPref().firstOpen;
        if (flag == 1) {
            return true;
        }
        return false;
    }

    /**
     * Opens the guide screen with "enter" set to "guider" and closes this one.
     */
    private void startHelpPager() {
        Intent intent = new Intent(this, NewGuideActivity.class);
        intent.putExtra("enter", "guider");
        startActivity(intent);
        finish();
    }

    public void startHomePageActivity() {
        // All tracked activities are finished first so that back from the main tab screen does not
        // return to login.
        ActivityStack.getActivityManager().finishAllActivity();
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void toScanActivity() {
        Intent intent = new Intent(LoginActivity.this, ScanActivity.class);
        // The result arrives in onActivityResult under request code 1000.
        startActivityForResult(intent, 1000);
    }

    private String[] mPermissions = new String[] {
            Manifest.permission.CAMERA
    };

    private static final int RC_CAMERA = 0x00;
    /**
     * Request code given to the app-settings dialog shown after a permanent denial.
     */
    private static final int RC_SETTINGS_CAMERA = 125;

    /**
     * If the camera is already allowed the scanner opens at once; if not, permission is requested
     * with a rationale and, once granted, the annotation re-runs this method so the scanner still
     * opens.
     */
    @AfterPermissionGranted(RC_CAMERA)
    public void rcCamera() {
        if (EasyPermissions.hasPermissions(this, mPermissions)) {
            // Have permission, do the thing!
            // 有权限, 则直接扫码
            toScanActivity();
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.camera_on), RC_CAMERA, mPermissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // RC_CAMERA 由 @AfterPermissionGranted 的 rcCamera() 处理
        if (requestCode != RC_CAMERA) {
            // RC_CAMERA is skipped here because the annotated rcCamera already opens the scanner,
            // and handling it here too would start the scanner twice.
            toScanActivity();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 权限被拒绝, 这里判断权限拒绝是包含了 "不再提示"的操作
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Only a permanent denial ("don't ask again") leads to the settings dialog; a plain
            // denial leaves the screen as it is.
            String permission = getString(R.string.camera_on);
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

    // 扫码结果
    private String scan;

    private void handlerScanCode() {
        // Only non-URL scans are sent to the server for checking; a URL result is not handled
        // here.
        if (AndroidUtils.isUrl(scan) == false) {
            // 后台处理扫码
            // 调用网络接口查询这个二维码是否有效
            String params = PackagePostData.scanQRCode(scan);
            netPost("scanQRCode", params, ScanQRCodeBean.class);
        }
    }

    /**
     * Shared by both QR dialogs and by the signin success handler, which dismisses whichever one
     * is still showing.
     */
    private Dialog scanDialog;
    /**
     * Written before each login request and read back in uiSuccess for saving.
     */
    String username, password;

    EditText mET_Name, mET_password;

    /**
     * Both fields are trimmed first; an empty username is checked before the password, so at most
     * one toast appears and no request is sent.
     */
    private void doLogin() {
        username = mET_Name.getText().toString().trim();
        password = mET_password.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, R.string.input_username, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.input_password, Toast.LENGTH_SHORT).show();
        } else {
            netLogin(username, password);
        }

    }

    /**
     * Same checks as doLogin but on the values passed in; the fields are overwritten even when a
     * check fails.
     */
    private void doScanLogin(String sName, String sPass) {
        username = sName;
        password = sPass;
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, R.string.input_username, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.input_password, Toast.LENGTH_SHORT).show();
        } else {
            netLogin(username, password);
        }
    }
}

/*
 * Drives the login screen: it binds a username and password form, a guest button, register and
 * forgot-password links, a QR-code scan button and a collapsible row of third-party login icons,
 * and sends every kind of login through netLogin as a "signin" post. Replies come back through
 * uiSuccess and uiError keyed by thread name, and the fragment then chooses among entering the
 * home screen, adding a vehicle, verifying a phone, binding a third-party account or showing a
 * dialog. State shared between a request and its reply lives in fields: username and password hold
 * the last credentials sent, the third-party fields hold token data, and isScanLogin and isAddCar
 * mark a scan login until uiFinish clears them. Scanning first checks the camera permission
 * through EasyPermissions, then opens ScanActivity, posts the code as "scanQRCode" and turns that
 * reply into a login with the account carried in the code.
 */
package com.tordalia.app.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.Constants;
import com.tordalia.app.bean.ScanQRCodeBean;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.event.NoticeRefreshDataEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.BindAccountActivity;
import com.tordalia.app.ui.activity.CarAddActivity;
import com.tordalia.app.ui.activity.ForgetPassActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.QuickRegisterActivity;
import com.tordalia.app.ui.activity.ScanActivity;
import com.tordalia.app.ui.activity.VerificationAccountActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.dialog.DialogUtils;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.network.OFNetMessage;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * Implements TextWatcher only to register itself on both input fields, where all three callbacks
 * are empty, and PermissionCallbacks so that EasyPermissions can report a camera grant or denial
 * back to this fragment.
 */
public class CommonLoginFragment extends BaseFragment implements TextWatcher, EasyPermissions.PermissionCallbacks {
    private TextView account_name_tv, account_pass_tv;
    private Button btLogin, btScan;
    private EditText etAccount, etAccountPass;
    private TextView tvGuest, tvPhoneRegister, tvForgetPass;
    private CheckBox imgEye;
    /**
     * Phone number returned by QuickRegisterActivity with resultCode 1001, passed back as the
     * register_phone extra the next time that screen is opened.
     */
    private String registerPhone;
    /**
     * Phone number returned by ForgetPassActivity with resultCode 1002, passed back as the
     * forget_phone extra the next time that screen is opened.
     */
    private String forgetPhone;
    /**
     * Each dialog field is reassigned whenever a new dialog of that kind is built, and the button
     * handlers read the field rather than a local, so they always act on the most recently built
     * dialog.
     */
    private Dialog verificationDialog, weixinDialog, scanDialog;
    private LinearLayout llCbSwitch;
    /**
     * Credentials of the most recent attempt; uiSuccess reads them after the reply arrives,
     * checking username for the demo account and passing password on to handlerLoginInfo and
     * VerificationAccountActivity.
     */
    private String username = "";
    private String password = "";

    private LinearLayout open_layout, image_layout;
    private CheckBox switch_button;
    private RelativeLayout rlThreeLogin;
    /**
     * Distance in pixels, 50 dp converted in onCreateView, that open_layout slides down when the
     * third-party row closes and slides back up when it opens.
     */
    private float between;
    private boolean isPhoneVerification = false;
    private ImageView qq, weixin, sina;
    /**
     * Third-party login data filled by the auth listeners; the login and scan buttons reset all
     * three to empty so a later handlerLoginInfo call or account binding does not carry values
     * from an earlier third-party attempt.
     */
    private String access_token = "";
    private String openid = "";
    private String thirdPlatform = "";

    /**
     * Both flags are set by the scan dialog buttons before doScanLogin, read by the signin branch
     * of uiSuccess and cleared in uiFinish; isAddCar makes a successful scan login open
     * CarAddActivity instead of the home screen.
     */
    private boolean isAddCar = false;
    private boolean isScanLogin = false;// 是否需要扫码登录
    /**
     * Raw text returned by ScanActivity under the SCAN_RESULT extra, consumed by handlerScanCode.
     */
    private String scan;

    private final static int RC_CAMERA = 0;
    private final static int RC_SETTINGS_CAMERA = 125;
    private String[] mPermissions = new String[]{Manifest.permission.CAMERA};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_common_login, container, false);
        btLogin = (Button) view.findViewById(R.id.tv_login);
        btScan = (Button) view.findViewById(R.id.tv_scan);
        etAccount = (EditText) view.findViewById(R.id.et_account);
        etAccountPass = (EditText) view.findViewById(R.id.et_account_pass);
        tvGuest = (TextView) view.findViewById(R.id.tv_guest);
        imgEye = (CheckBox) view.findViewById(R.id.img_eye);
        tvPhoneRegister = (TextView) view.findViewById(R.id.tv_phone_register);
        tvForgetPass = (TextView) view.findViewById(R.id.tv_forget_pass);

        open_layout = (LinearLayout) view.findViewById(R.id.open_layout);
        image_layout = (LinearLayout) view.findViewById(R.id.image_layout);
        switch_button = (CheckBox) view.findViewById(R.id.switch_button);

        qq = (ImageView) view.findViewById(R.id.qq);
        weixin = (ImageView) view.findViewById(R.id.weixin);
        sina = (ImageView) view.findViewById(R.id.sina);
        between = AndroidUtils.dip2px(getActivity(), 50);
        rlThreeLogin = (RelativeLayout) view.findViewById(R.id.rl_three_login);
        llCbSwitch = (LinearLayout) view.findViewById(R.id.ll_cb_switch);

        account_name_tv = (TextView) view.findViewById(R.id.account_name_tv);
        account_pass_tv = (TextView) view.findViewById(R.id.account_pass_tv);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Every listener is wired here rather than in onCreateView; the handlers use the view
        // fields bound there and getActivity(), and both are available by this point.
        super.onActivityCreated(savedInstanceState);
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first icon only shows a not-available toast and starts no login.
                Toast.makeText(getActivity(), getString(R.string.function_not_open), Toast.LENGTH_SHORT).show();
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the app present, Umeng asks for WEIXIN authorization and weixinAuthListener
                // receives the token; otherwise a dialog offers to open a download page in a
                // browser or to close.
                if (isWXAppInstalled()) {
                    // 获取微信第三方授权登录
                    UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, weixinAuthListener);
                } else {
                    // Reuses the verification dialog's content layout only for its message text
                    // view, which is filled with the not-installed text.
                    View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_content_account_verification, null);
                    TextView text = (TextView) contentView.findViewById(com.tordalia.vhr.R.id.tv_message);
                    text.setText(getString(R.string.not_installed_WeChat));
                    weixinDialog = DialogUtils.showCustomDialogContent(getActivity(), contentView, getString(R.string.shaohou_zaishuo),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    weixinDialog.dismiss();
                                }
                            }, getString(R.string.download_now), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The download button hands the URI to whatever app handles
                                    // ACTION_VIEW, then closes the dialog.
                                    Uri uri = Uri.parse("http://weixin.qq.com/");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                    weixinDialog.dismiss();
                                }
                            }, 1, false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (weixinDialog != null && weixinDialog.isShowing()) {
                                        weixinDialog.dismiss();
                                    }
                                }
                            });
                    // The helper may return the dialog already showing; it is closed, made
                    // non-cancelable so back presses and outside touches cannot dismiss it, and
                    // shown again, leaving only its own buttons able to close it.
                    if (weixinDialog != null && weixinDialog.isShowing()) {
                        weixinDialog.dismiss();
                    }
                    weixinDialog.setCancelable(false);
                    weixinDialog.show();
                }
            }
        });
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SINA authorization goes straight to Umeng without any installed-app check;
                // sinaAuthListener handles the reply.
                UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.SINA, sinaAuthListener);
            }
        });
        imgEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isShow) {
                // Checked shows the password as plain text, unchecked masks it again.
                if (isShow) {
                    etAccountPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etAccountPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the text after the transformation is
                // swapped, so typing continues where the user left off.
                etAccountPass.setSelection(etAccountPass.length());
            }
        });

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the third-party fields marks this as a plain password login, so the
                // bind branch of uiError and every handlerLoginInfo call receive empty platform
                // data.
                thirdPlatform = "";
                access_token = "";
                openid = "";
                // Both values are trimmed and stored in fields because uiSuccess reads them again
                // when the reply arrives.
                username = etAccount.getText().toString().trim();
                password = etAccountPass.getText().toString().trim();
                // Empty cases are checked in order, both fields, then account, then password, so
                // each case shows its own message and no request is sent.
                if (username.equals("") && password.equals("")) {
                    Toast.makeText(getActivity(), R.string.hint_empty_account_and_pass, Toast.LENGTH_LONG).show();
                } else if (username.equals("")) {
                    Toast.makeText(getActivity(), R.string.hint_empty_account, Toast.LENGTH_LONG).show();
                } else if (password.equals("")) {
                    Toast.makeText(getActivity(), R.string.input_password, Toast.LENGTH_LONG).show();
                } else {
                    // The five trailing empty strings are the verify code, platform, open id,
                    // access token and login token, none of which a password login uses.
                    netLogin(username, password, "", "", "", "", "");
                }
            }
        });
        Utils.addTouchColor(tvGuest, R.color.markcolor, com.tordalia.vhr.R.color.common_color, getActivity());
        tvGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickGuest();
            }
        });
        Utils.addTouchColor(tvPhoneRegister, com.tordalia.vhr.R.color.black, R.color.black_secondary, getActivity());
        tvPhoneRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last registered phone is passed in as an extra; the reply is matched in
                // onActivityResult by resultCode 1001, not by this request code 1.
                Intent intent = new Intent(getActivity(), QuickRegisterActivity.class);
                intent.putExtra("register_phone", registerPhone);
                startActivityForResult(intent, 1);
            }
        });
        Utils.addTouchColor(tvForgetPass, com.tordalia.vhr.R.color.black, R.color.black_secondary, getActivity());
        tvForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as register: the last phone goes in as an extra and the reply is
                // recognized by resultCode 1002.
                Intent intent = new Intent(getActivity(), ForgetPassActivity.class);
                intent.putExtra("forget_phone", forgetPhone);
                startActivityForResult(intent, 1);
            }
        });
        btScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears third-party data before a scan login, as the login button does, then goes
                // through the camera permission check before any scanner opens.
                thirdPlatform = "";
                access_token = "";
                openid = "";
                rcCamera();
            }
        });

        // The fragment is registered as the watcher, but its TextWatcher callbacks are empty, so
        // typing in either field triggers nothing.
        etAccount.addTextChangedListener(this);
        etAccountPass.addTextChangedListener(this);

        rlThreeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFirstThird starts true, so the first tap only makes the icon row visible and
                // checks the switch, with no animation; every later tap toggles the switch and
                // animates in the matching direction.
                if (isFirstThird) {
                    // first click
                    image_layout.setVisibility(View.VISIBLE);
                    isFirstThird = false;
                    switch_button.setChecked(true);
                } else {
                    if (switch_button.isChecked()) {
                        // close
                        switch_button.setChecked(false);
                        // Closing slides open_layout down from 0 to between pixels while the icons
                        // fade from fully opaque to transparent, both over 500 ms.
                        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(open_layout, "translationY", 0, between);
                        mAnimator.setDuration(500);
                        mAnimator.start();
                        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(image_layout, "alpha", 1f, 0f);
                        alphaAnimator.setDuration(500);
                        alphaAnimator.start();
                        // The listener is attached right after start on the same thread, before
                        // any frame of the animation runs, so onAnimationEnd still fires.
                        alphaAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // INVISIBLE rather than GONE keeps the row's space in the layout
                                // once the fade has finished.
                                image_layout.setVisibility(View.INVISIBLE);

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                    } else {
                        // open
                        switch_button.setChecked(true);
                        // Opening reverses the close: open_layout slides from between back to 0
                        // and the icons fade from 0 to 1, then are marked VISIBLE at the end.
                        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(open_layout, "translationY", between, 0);
                        mAnimator.setDuration(500);
                        mAnimator.start();
                        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(image_layout, "alpha", 0f, 1f);
                        alphaAnimator.setDuration(500);
                        alphaAnimator.start();
                        alphaAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                image_layout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                }
            }
        });

        account_name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the label calls the base class hideKeyboard, makes the account field
                // focusable in touch mode, focuses it and toggles the soft keyboard for it.
                hideKeyboard();
                etAccount.setFocusable(true);
                etAccount.setFocusableInTouchMode(true);
                etAccount.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard when it is hidden and hides it when shown, so
                // the result follows the keyboard state left by hideKeyboard.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        account_pass_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the account label, applied to the password field.
                hideKeyboard();
                etAccountPass.setFocusable(true);
                etAccountPass.setFocusableInTouchMode(true);
                etAccountPass.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        etAccountPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
    }

    /**
     * Every kind of login ends here: password, guest, scan and third-party callers pass empty
     * strings for the values they lack. The progress HUD and the post share the tag signin, and
     * the reply returns to uiSuccess or uiError under that thread name, parsed as SigninBean.
     */
    private void netLogin(String userName, String password, String verifyCode, String thirdPlatform, String openId, String accessToken, String loginToken) {
        showProgressHUD("", "signin");
        String params = PackagePostData.appUserSignin(userName, password, verifyCode, thirdPlatform, openId, accessToken, loginToken);
        netPost("signin", params, SigninBean.class);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        // Base handling runs first; the branches below are chosen by the thread name given to
        // netPost.
        super.uiSuccess(msg);
        if ("signin".equals(msg.threadName)) {
            SigninBean bean = (SigninBean) msg.responsebean;
            // A reply without detail leaves the screen unchanged.
            if (bean.detail != null) {
                // Any scan dialog still on screen is closed once a login succeeds.
                if (scanDialog != null && scanDialog.isShowing()) {
                    scanDialog.dismiss();
                }

                // The demo account, from the guest button or typed in, skips all verification: the
                // login is stored, MainTabActivity starts with CLEAR_TOP, the isfromshop flag from
                // the launching intent is forwarded, and this activity finishes.
                if (username.equals("demo")) { // 演示账号登录，直接进入
                    ((NewLoginActivity) getActivity()).handlerLoginInfo(bean, bean.detail.userName, password, bean.detail.loginToken, "", "", "");
                    Intent intent = new Intent(getActivity(), MainTabActivity.class);
                    intent.putExtra("isfromshop", getActivity().getIntent().getBooleanExtra("isfromshop", false));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                } else if (isScanLogin) {// 扫码登录
                    // Scan logins also skip phone verification; isAddCar chooses between
                    // CarAddActivity, opened with from set to login, and the home screen, and both
                    // flags are cleared here before uiFinish does so again.
                    if (isAddCar) {// 添加车辆
                        ((NewLoginActivity) getActivity()).handlerLoginInfo(bean, bean.detail.userName, password, bean.detail.loginToken, "", "", "");
                        isAddCar = false;
                        isScanLogin = false;

                        Intent intent = new Intent(getActivity(), CarAddActivity.class);
                        intent.putExtra("from", "login");
                        startActivity(intent);
                        getActivity().finish();
                    } else {// 直接登录主页
                        isScanLogin = false;
                        ((NewLoginActivity) getActivity()).handlerLoginInfo(bean, bean.detail.userName, password, bean.detail.loginToken, "", "", "");
                        // goHome receives the same isfromshop flag that the demo branch forwards.
                        AndroidUtils.goHome(getActivity(), getActivity().getIntent().getBooleanExtra("isfromshop", false));
                    }
                } else {
                    // For ordinary logins mobileVerified decides: 0 opens a verification dialog, 1
                    // stores the login and goes home, while null or any other value leaves the
                    // user on this screen.
                    if (bean.detail.mobileVerified != null) {
                        if (bean.detail.mobileVerified.equals("0")) {
                            // The dialog depends on whether the username itself passes
                            // CheckUtil.checkPhone: if not, the user may skip or verify; if it
                            // does, the dialog offers two phone-account choices.
                            if (!CheckUtil.checkPhone(username)) {
                                View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_content_account_verification, null);
                                // Skip closes the dialog, stores the login with the current
                                // third-party fields and goes home; the verify button opens
                                // VerificationAccountActivity with isPhone 3, phone, username,
                                // password and the whole SigninBean as the serializable signBean
                                // extra, without closing the dialog.
                                verificationDialog = DialogUtils.showCustomDialogContent(getActivity(), contentView, getString(R.string.skip_step),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (verificationDialog != null && verificationDialog.isShowing()) {
                                                    verificationDialog.dismiss();
                                                }
                                                ((NewLoginActivity) getActivity()).handlerLoginInfo(bean, bean.detail.userName, password, bean.detail.loginToken, thirdPlatform, openid, access_token);
                                                AndroidUtils.goHome(getActivity(), getActivity().getIntent().getBooleanExtra("isfromshop", false));
                                            }
                                        }, getString(R.string.verifying_accounts), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(getActivity(), VerificationAccountActivity.class);
                                                intent.putExtra("isPhone", "3");
                                                intent.putExtra("phone", bean.detail.mobile);
                                                intent.putExtra("username", bean.detail.userName);
                                                intent.putExtra("password", password);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("signBean", bean);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        }, 1, false, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The extra view listener acts like skip, storing
                                                // the login and going home, but only while the
                                                // dialog is showing.
                                                if (verificationDialog != null && verificationDialog.isShowing()) {
                                                    verificationDialog.dismiss();
                                                    ((NewLoginActivity) getActivity()).handlerLoginInfo(bean,
                                                            bean.detail.userName, password, bean.detail.loginToken, thirdPlatform, openid,
                                                            access_token);
                                                    AndroidUtils.goHome(getActivity(), getActivity().getIntent()
                                                            .getBooleanExtra("isfromshop", false));
                                                }
                                            }
                                        });
                                // Same close, make non-cancelable and show sequence as the install
                                // dialog.
                                if (verificationDialog != null && verificationDialog.isShowing()) {
                                    verificationDialog.dismiss();
                                }
                                verificationDialog.setCancelable(false);
                                verificationDialog.show();
                            } else {
                                View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_content_account_verification, null);
                                // Both buttons open VerificationAccountActivity with the same
                                // phone, password and signBean extras, differing only in isPhone,
                                // 1 or 2; neither stores the login before leaving.
                                verificationDialog = DialogUtils.showCustomDialogContent(getActivity(), contentView,
                                        getString(R.string.check_phone_account), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(getActivity(), VerificationAccountActivity.class);
                                                intent.putExtra("isPhone", "1");
                                                intent.putExtra("phone", bean.detail.mobile);
                                                intent.putExtra("password", password);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("signBean", bean);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        }, getString(R.string.change_phone_account), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(getActivity(), VerificationAccountActivity.class);
                                                intent.putExtra("isPhone", "2");
                                                intent.putExtra("password", password);
                                                intent.putExtra("phone", bean.detail.mobile);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("signBean", bean);
                                                intent.putExtras(bundle);
                                                startActivity(intent);

                                            }
                                        }, 0, false, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // As in the other verification dialog, this listener
                                                // stores the login and goes home only while the
                                                // dialog is showing.
                                                if (verificationDialog != null && verificationDialog.isShowing()) {
                                                    verificationDialog.dismiss();
                                                    ((NewLoginActivity) getActivity()).handlerLoginInfo(bean,
                                                            bean.detail.userName, password, bean.detail.loginToken, thirdPlatform, openid,
                                                            access_token);
                                                    AndroidUtils.goHome(getActivity(), getActivity().getIntent()
                                                            .getBooleanExtra("isfromshop", false));
                                                }
                                            }
                                        });
                                if (verificationDialog != null && verificationDialog.isShowing()) {
                                    verificationDialog.dismiss();
                                }
                                verificationDialog.setCancelable(false);
                                verificationDialog.show();
                            }
                        } else if (bean.detail.mobileVerified.equals("1")) {// 已验证手机
                            ((NewLoginActivity) getActivity()).handlerLoginInfo(bean, bean.detail.userName, password, bean.detail.loginToken,
                                    thirdPlatform, openid, access_token);
                            // Verified accounts store the login, including any third-party data,
                            // and go home directly.
                            AndroidUtils.goHome(getActivity(), getActivity().getIntent().getBooleanExtra("isfromshop", false));
                        }
                    }
                }
            }
        } else if ("syncPushId".equals(msg.threadName)) {
            // A syncPushId reply only posts NoticeRefreshDataEvent on the default EventBus for
            // subscribers to reload their data.
            EventBus.getDefault().post(new NoticeRefreshDataEvent());
        } else if ("scanQRCode".equals(msg.threadName)) {
            ScanQRCodeBean bean = (ScanQRCodeBean) msg.responsebean;
            // Only QR codes of type 1 are used; any other type, or a missing type, shows the
            // invalid device code toast.
            if (bean.detail.QRCodeType != null && bean.detail.QRCodeType.equals("1")) {// 二维码类型
                // A missing attrs or status ends handling with no message, as does any status
                // other than 2 or 13.
                if (bean.detail.attrs != null) {
                    final ScanQRCodeBean.DetailBean.AttrsBean attrsBean = bean.detail.attrs;
                    if (attrsBean.status != null) {
                        // Account and password come from the scan reply and are final so the
                        // dialog buttons can capture them.
                        final String name = attrsBean.userName;
                        final String pass = attrsBean.password;
                        if (attrsBean.status.equals("2")) {// 可用
                            // When isFirstLogin is 1 the account and password are shown in a
                            // formatted message before logging in; the add vehicle button sets
                            // both flags so the success branch opens CarAddActivity, while the
                            // later button sets only isScanLogin.
                            if (attrsBean.isFirstLogin == 1) {// 第一次登录
                                String deviceAccountWarn = getResources().getString(R.string.device_account_wan);
                                String message = String.format(deviceAccountWarn, attrsBean.userName, attrsBean.password);
                                scanDialog = DialogUtils.showVerticalCustomDialog(getActivity(), message,
                                        getString(R.string.addvehicle_title), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                isScanLogin = true;
                                                isAddCar = true;
                                                doScanLogin(name, pass);
                                            }
                                        }, getString(R.string.no_later_again), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                isScanLogin = true;
                                                doScanLogin(name, pass);
                                            }
                                        });
                                // Same close, make non-cancelable and show sequence as the other
                                // dialogs, so the user must pick one of the two buttons.
                                if (scanDialog != null && scanDialog.isShowing()) {
                                    scanDialog.dismiss();
                                }
                                scanDialog.setCancelable(false);
                                scanDialog.show();
                            } else {
                                // For a repeat login the scan login starts at once and isScanLogin
                                // is not set here, so the reply goes through the ordinary
                                // mobileVerified checks.
                                doScanLogin(name, pass);
                            }
                        } else if (attrsBean.status.equals("13")) {// 已经被管理
                            // Status 13 asks the user for a password; the warning names the plate
                            // number, or an empty string when the reply has none.
                            String deviceHaveBind = getResources().getString(R.string.device_have_bind);
                            String bindWarn = String.format(deviceHaveBind, attrsBean.plateNo == null ? "" : attrsBean.plateNo);
                            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_content_account, null);
                            TextView tvMessage = (TextView) contentView.findViewById(com.tordalia.vhr.R.id.tv_message);
                            // These local views shadow the fragment's etAccount field, so the
                            // commit button reads the dialog's fields and not the login form.
                            final TextView etAccount = (TextView) contentView.findViewById(R.id.et_account);
                            final TextView etPassword = (TextView) contentView.findViewById(R.id.et_password);
                            tvMessage.setText(bindWarn);
                            etAccount.setText(attrsBean.userName == null ? "" : attrsBean.userName);
                            // The account from the reply is shown but cannot be edited; only the
                            // password is typed by the user.
                            etAccount.setEnabled(false);
                            scanDialog = DialogUtils.showCustomDialogContent(getActivity(), contentView, getString(R.string.commit),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // isScanLogin is set before the request so the success
                                            // reply takes the scan branch and skips phone
                                            // verification.
                                            isScanLogin = true;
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
            } else {
                Toast.makeText(getActivity(), getString(R.string.not_valid_device_code), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void uiError(OFNetMessage msg) {
        // Two signin result codes are handled here without calling the base class; every other
        // signin error and every other thread goes to super.uiError.
        if ("signin".equals(msg.threadName)) {
            SigninBean bean = (SigninBean) msg.responsebean;
            // Result 772 opens BindAccountActivity with the current third-party fields; after a
            // password or scan login these are empty because those buttons clear them.
            if (bean.result == 772) {
                // 用户需要去绑定页面
                Intent intent = new Intent(getActivity(), BindAccountActivity.class);
                intent.putExtra("access_token", access_token);
                intent.putExtra("openid", openid);
                intent.putExtra("thirdPlatform", thirdPlatform);
                startActivity(intent);
            } else if (bean.result == 774) {
                // Result 774 shows the server's resultNote, or an empty message when it is null,
                // with a cancel button and a button that dials Constants.CompanyPhone through
                // AndroidUtils.startDial.
                final String mobile = Constants.CompanyPhone;
                View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_content_account_verification, null);
                TextView tvMessage = (TextView) contentView.findViewById(com.tordalia.vhr.R.id.tv_message);
                tvMessage.setText(bean.resultNote == null ? "" : bean.resultNote);
                verificationDialog = DialogUtils.showCustomDialogContent(getActivity(), contentView, getString(R.string.cancle),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (verificationDialog != null && verificationDialog.isShowing()) {
                                    verificationDialog.dismiss();
                                }
                            }
                        }, getString(R.string.contact_customer), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AndroidUtils.startDial(getActivity(), mobile);
                            }
                        }, 1, false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (verificationDialog != null && verificationDialog.isShowing()) {
                                    verificationDialog.dismiss();
                                }
                            }
                        });
                // Same close, make non-cancelable and show sequence as the other dialogs.
                if (verificationDialog != null && verificationDialog.isShowing()) {
                    verificationDialog.dismiss();
                }
                verificationDialog.setCancelable(false);
                verificationDialog.show();
            } else {
                super.uiError(msg);
            }
        } else {
            super.uiError(msg);
        }
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        super.uiFailure(msg);
    }

    @Override
    public void uiFinish(OFNetMessage msg) {
        // Both scan flags are cleared whenever any request finishes, so a scan login cannot change
        // how a later login is routed.
        super.uiFinish(msg);
        isScanLogin = false;
        isAddCar = false;
    }

    private void onClickGuest() {
        // Demo credentials are written to the fields before the request because uiSuccess
        // recognizes the demo account by the username field.
        username = "demo";
        password = "000000";
        netLogin(username, password, "", "", "", "", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is checked before requestCode: 1001 and 1002 carry a phone back from the
        // register and forgot-password screens, which share request code 1, and only other result
        // codes can reach the scan branch for request 1000.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            if (data != null) {
                registerPhone = data.getStringExtra("register_phone");
            }
        } else if (resultCode == 1002) {
            if (data != null) {
                forgetPhone = data.getStringExtra("forget_phone");
            }
        } else if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                scan = data.getStringExtra("SCAN_RESULT");
                // Only a non-empty SCAN_RESULT starts the device code lookup.
                if (!TextUtils.isEmpty(scan)) {
                    handlerScanCode();
                }
            }
        }
    }

    private void toScanActivity() {
        Intent intent = new Intent(getActivity(), ScanActivity.class);
        // Request code 1000 matches the scan branch of onActivityResult.
        startActivityForResult(intent, 1000);
    }

    @AfterPermissionGranted(RC_CAMERA)
    public void rcCamera() {
        // With the camera already granted the scanner opens at once; otherwise EasyPermissions
        // asks with the camera_on rationale under RC_CAMERA.
        if (EasyPermissions.hasPermissions(getActivity(), mPermissions)) {
            toScanActivity();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_on), RC_CAMERA, mPermissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions lets it call onPermissionsGranted or onPermissionsDenied
        // and run the annotated rcCamera again after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, CommonLoginFragment.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // RC_CAMERA is handled by the annotated rcCamera, which EasyPermissions runs after a grant.
        if (requestCode != RC_CAMERA) {
            toScanActivity();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial shows the app settings dialog; an ordinary denial does nothing,
        // and the next tap on scan asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String permission = getString(R.string.camera_on);
            // The settings dialog uses RC_SETTINGS_CAMERA; onActivityResult has no branch for that
            // code, so scanning resumes only when the user taps scan again.
            new AppSettingsDialog.Builder(this, permission).setTitle(getString(R.string.setting))
                    .setPositiveButton(getString(R.string.setting)).setNegativeButton(getString(com.tordalia.vhr.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).setRequestCode(RC_SETTINGS_CAMERA).build().show();
        }
    }

    /*扫描返回二维码处理*/
    private void handlerScanCode() {
        // Text that AndroidUtils.isUrl treats as a URL is ignored; anything else is posted as a
        // device code and the reply reaches uiSuccess as scanQRCode.
        if (!AndroidUtils.isUrl(scan)) {
            String params = PackagePostData.scanQRCode(scan);
            netPost("scanQRCode", params, ScanQRCodeBean.class);
        }
    }

    private void doScanLogin(String scanUsername, String scanPassword) {
        // The fields are overwritten before validation, so uiSuccess later reads the scanned
        // account and not the one typed in the form.
        username = scanUsername;
        password = scanPassword;
        // An empty account or password shows a toast and sends nothing.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(getActivity(), R.string.input_username, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), R.string.input_password, Toast.LENGTH_SHORT).show();
        } else {
            netLogin(username, password, "", "", "", "", "");
        }
    }

    /**
     * Starts true so the first tap on the third-party row only reveals the icons; see the
     * rlThreeLogin listener.
     */
    private boolean isFirstThird = true;
    /**
     * Collects the WEIXIN token and open id from Umeng's result map and logs in with platform
     * wechat; keys that are absent leave the fields with their earlier values.
     */
    UMAuthListener weixinAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            for (String key : data.keySet()) {
                if (key.equals("access_token")) {
                    access_token = data.get(key);
                }
                if (key.equals("openid")) {
                    openid = data.get(key);
                }
            }
            thirdPlatform = "wechat";
            // Username and password are empty for third-party login; the token pair identifies the
            // user, and a 772 error leads to account binding with these same values.
            netLogin("", "", "", "wechat", openid, access_token, "");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Errors and cancellation both show the same toast and send nothing.
            Toast.makeText(getActivity(), getString(R.string.unknow_wating), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getActivity(), getString(R.string.unknow_wating), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Like the WEIXIN listener, but accepts the token under either access_token or accessToken and
     * uses uid as the open id, sending platform weibo.
     */
    UMAuthListener sinaAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            for (String key : data.keySet()) {
                if (key.equals("access_token") || key.equals("accessToken")) {
                    access_token = data.get(key);
                }
                if (key.equals("uid")) {
                    openid = data.get(key);
                }
            }
            thirdPlatform = "weibo";
            netLogin("", "", "", "weibo", openid, access_token, "");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getActivity(), getString(R.string.unknow_wating), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getActivity(), getString(R.string.unknow_wating), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 判断微信是否安装
     */
    public final boolean isWXAppInstalled() {
        // Asks the package manager for the named package: a missing package throws, the empty
        // catch keeps false, and any returned info means it is installed.
        boolean isWX = false;
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                isWX = true;
            }
        } catch (Exception e) {
        }
        return isWX;
    }
}

/*
 * Collects a phone number and a texted code in one of two modes picked by the "from" argument:
 * "verificationAccount" makes it a verification step, anything else a code login.
 * onActivityCreated sets the labels, a numeric type sent to the server, and which shared countdown
 * drives the send-code button, resetting that countdown to 60 in most verification cases. The send
 * button posts genMobileVerifyCode and starts ticking only on success; the submit button either
 * validates the code and hands the phone to a registered nextClickListener, or signs in and goes
 * home. Replies arrive through uiSuccess and uiFinish keyed by the thread name given to netPost.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.SendValidateButton;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.CountDown.AccountCountDown;
import com.tordalia.app.utils.CountDown.CommonChangePhoneCountDown;
import com.tordalia.app.utils.CountDown.CommonPhoneCountDown;
import com.tordalia.app.utils.CountDown.PhoneCountDown;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;

import java.util.TimerTask;

public class PhoneGetCodeLoginFragment extends BaseFragment {
    /**
     * When set, submit validates the code through mobileValidateV2 instead of signing in, and a
     * successful reply calls nextClick with the phone.
     */
    public nextClickListener listener;
    private Button btnSubmit;
    public EditText etPhone;
    private TextView tvDynamicCode;
    public EditText etCode;
    private TextView tvWarn;
    private SendValidateButton sendValidateButton;
    private String phone;
    private String code;
    /**
     * True from sending a code request until uiFinish sees its reply, so further taps send nothing
     * in between.
     */
    private boolean isSend = false;
    private String valueKey;
    private String isPhone;
    private String username;
    /**
     * Stays 0 in verification mode without isPhone; otherwise 1, 2 or 5 as set in
     * onActivityCreated, and sent with both code requests and validation.
     */
    private int type;

    public void setOnNextClickListener(nextClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            valueKey = getArguments().getString ("from");
            phone = getArguments().getString("phone");
            isPhone = getArguments().getString("isPhone");
            // A missing username becomes "" so the warning for isPhone "3" never contains "null".
            username = getArguments().getString("username")==null?"":getArguments().getString("username");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_damic_code_login, container, false);
        etPhone = (EditText) view.findViewById(R.id.et_phone);
        etCode = (EditText) view.findViewById(R.id.et_code);
        tvWarn = (TextView) view.findViewById(R.id.tv_phone_warn);
        sendValidateButton = (SendValidateButton) view.findViewById(R.id.svb_code);
        btnSubmit = (Button) view.findViewById(R.id.btn_login);
        tvDynamicCode = (TextView) view.findViewById(R.id.tv_dynamic_code);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(!TextUtils.isEmpty(valueKey)&&valueKey.equals("verificationAccount")){
            btnSubmit.setText(getString(R.string.commit));
            tvDynamicCode.setText(R.string.account_dynamic_code);
            etCode.setHint(R.string.input_verification_code);
            if(!TextUtils.isEmpty(isPhone)){
                if(isPhone.equals("1")){//手机号
                    tvWarn.setVisibility(View.GONE);
                    type = 1;
                    // The phone is prefilled and locked only when a phone argument is present.
                    if(!TextUtils.isEmpty(phone)){
                        CommonPhoneCountDown timerTaskList = CommonPhoneCountDown.getInstance();
                        sendValidateButton.setCountDownTimerInterface(timerTaskList);
                        // Resets the shared countdown: the top queued task is cancelled and popped
                        // and the time set back to 60, so this button starts from a full count
                        // rather than a running task.
                        if (!timerTaskList.empty()) {
                            final TimerTask mTask = timerTaskList.peek();
                            if (mTask != null) {
                                mTask.cancel();
                            }
                            timerTaskList.pop();
                            timerTaskList.setTime(60);
                        }
                        etPhone.setText(phone);
                        etPhone.setEnabled(false);
                    }
                }else if(isPhone.equals("2")){//手机号变更
                    tvWarn.setVisibility(View.GONE);
                    type = 2;
                    CommonChangePhoneCountDown timerTaskList = CommonChangePhoneCountDown.getInstance();
                    sendValidateButton.setCountDownTimerInterface(timerTaskList);
                    if (!timerTaskList.empty()) {
                        final TimerTask mTask = timerTaskList.peek();
                        if (mTask != null) {
                            mTask.cancel();
                        }
                        timerTaskList.pop();
                        timerTaskList.setTime(60);
                    }
                }else if(isPhone.equals("3")){//账号
                    // Account mode shares type 2 with the phone-change mode but uses its own
                    // countdown and shows a warning built around the username.
                    type = 2;
                    tvWarn.setVisibility(View.VISIBLE);
                    tvWarn.setText(getString(R.string.user_name_msg1)+username+getString(R.string.user_name_msg2));
                    etPhone.setText(phone);
                    AccountCountDown timerTaskList = AccountCountDown.getInstance();
                    sendValidateButton.setCountDownTimerInterface(timerTaskList);
                    if (!timerTaskList.empty()) {
                        final TimerTask mTask = timerTaskList.peek();
                        if (mTask != null) {
                            mTask.cancel();
                        }
                        timerTaskList.pop();
                        timerTaskList.setTime(60);
                    }
                }
            } else {
                // Verification without isPhone uses the login countdown and does not reset it.
                tvWarn.setVisibility(View.GONE);
                PhoneCountDown timerTaskList = PhoneCountDown.getInstance();
                sendValidateButton.setCountDownTimerInterface(timerTaskList);
            }

        } else {
            tvDynamicCode.setText(R.string.dynamic_code);
            etCode.setHint(R.string.input_dynamic_code);
            // Login mode sends type 5 and uses PhoneCountDown, the same countdown reset after a
            // successful sign-in.
            type = 5;
            btnSubmit.setText(R.string.login);
            tvWarn.setVisibility(View.GONE);
            PhoneCountDown timerTaskList = PhoneCountDown.getInstance();
            sendValidateButton.setCountDownTimerInterface(timerTaskList);
        }
        // These intent extras replace the argument phone, but both click handlers read phone and
        // code from the fields again before use.
        phone = getActivity().getIntent().getStringExtra("verification_mobile");
        code = getActivity().getIntent().getStringExtra("verification_code");

        sendValidateButton.setmListener(new SendValidateButton.SendValidateButtonListener() {
            @Override
            public void onTick() {

            }

            @Override
            public void onClickSendValidateButton() {
                // An empty or malformed number only shows a toast; a valid one sends the request,
                // which sets isSend.
                if (!isSend) {
                    phone = etPhone.getText().toString().trim();
                    if (phone.equals("")) {
                        Toast.makeText(getActivity(), R.string.hint_input_navi_mobile, Toast.LENGTH_LONG).show();//请输入手机号
                    } else if (!CheckUtil.checkPhone(phone)) {
                        Toast.makeText(getActivity(), R.string.mobile_error, Toast.LENGTH_LONG).show();//手机号有误
                    } else {
                        sendVerifyCode();//获取验证码
                    }
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = etPhone.getText().toString().trim();
                code = etCode.getText().toString().trim();
                if (phone.equals("")) {
                    Toast.makeText(getActivity(), R.string.hint_input_navi_mobile, Toast.LENGTH_LONG).show();//请输入手机号
                } else if (!CheckUtil.checkPhone(phone)) {
                    Toast.makeText(getActivity(), R.string.mobile_error, Toast.LENGTH_LONG).show();//手机号有误
                } else if (code.equals("")) {
                    Toast.makeText(getActivity(), R.string.input_verification_code, Toast.LENGTH_LONG).show();//请输入验证码
                } else if (null != listener) {
                    mobileValidate();
                } else {
                    netLogin(phone, code);
                }
            }
        });
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("genMobileVerifyCode".equals(msg.threadName)) {
            // The countdown starts only after the server accepted the request, so a failed send
            // does not start it.
            sendValidateButton.startTickWork();
        } else if ("signin".equals(msg.threadName)) {
            PhoneCountDown timerTaskList = PhoneCountDown.getInstance();
            // A successful login resets the login countdown the same way onActivityCreated resets
            // the others.
            if (!timerTaskList.empty()) {
                final TimerTask mTask = timerTaskList.peek();
                if (mTask != null) {
                    mTask.cancel();
                }
                timerTaskList.pop();
                timerTaskList.setTime(60);
            }
            // The cast requires the host to be NewLoginActivity; only the user name and login
            // token come from the reply, the remaining arguments are empty strings.
            SigninBean bean = (SigninBean) msg.responsebean;
            ((NewLoginActivity) getActivity()).handlerLoginInfo(bean, bean.detail.userName, "", bean.detail.loginToken, "", "", "");
            // "isfromshop" defaults to false when the intent lacks it.
            AndroidUtils.goHome(getActivity(), getActivity().getIntent().getBooleanExtra("isfromshop", false));
        } else if("mobileValidateV2".equals(msg.threadName)) {
            if (null!=listener) {
                // phone holds the value last read from the field by the submit handler.
                listener.nextClick(phone);
            }
        }
    }

    private void sendVerifyCode() {
        isSend = true;
        String params = PackagePostData.genMobileVerifyCodeV2(phone, type);
        netPost("genMobileVerifyCode", params, OFBaseBean.class);
    }

    private void netLogin(String username, String code) {
        showProgressHUD("", "signin");
        // The phone is sent as the user name together with the code and an empty password.
        String params = PackagePostData.appUserSignin(username, "", code,"", "", "", "");
        netPost("signin", params, SigninBean.class);
    }

    private void mobileValidate() {
        String params = PackagePostData.mobileValidateV2(code, phone, type);
        netPost("mobileValidateV2", params, OFBaseBean.class);
    }

    @Override
    public void uiError(OFNetMessage msg) {
        super.uiError(msg);
    }

    @Override
    public void uiFinish(OFNetMessage msg) {
        super.uiFinish(msg);
        if ("genMobileVerifyCode".equals(msg.threadName)) {
            // Cleared in uiFinish rather than uiSuccess, so a failed request also allows another
            // send.
            isSend = false;
        }
    }

    public interface nextClickListener {

        void nextClick(String phone);
    }

}

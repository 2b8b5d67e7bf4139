/*
 * Runs password recovery as four fragments stacked in one container, showing one at a time. The
 * account fragment requests a verification code; a successful genMobileVerifyCode reply stores the
 * mobile number and shows the code fragment, whose next step shows the password-input fragment,
 * whose next step posts userPasswordResetV2 and finishes on success. Two code-request error
 * results divert to an account fragment or to FindPassActivity. onBackPressed steps back through
 * the same fragments, and mUserName and mMobile carry data between the steps.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.GenMobileVerifyCodeV2Bean;
import com.tordalia.app.event.ForgetPassdTextEvent;
import com.tordalia.app.event.SendCodeEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.ForgetAccountPassFragment;
import com.tordalia.app.ui.fragment.ForgetInputPassFragment;
import com.tordalia.app.ui.fragment.ForgetPassCodeFragment;
import com.tordalia.app.ui.fragment.ForgetPassFragment;
import com.tordalia.app.utils.CountDown.ForgetPasswordCountDown;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ForgetPassActivity extends BaseActivtiy {
    private ForgetPassFragment forgetPassFragment;
    private ForgetPassCodeFragment forgetPassCodeFragment;
    private ForgetInputPassFragment forgetInputPassFragment;
    private ForgetAccountPassFragment forgetAccountPassFragment;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    public String mUserName, mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        setTitles(getString(R.string.forgetPass));
        // A fresh start creates and adds all four fragments and shows the account one; after
        // recreation the fragment manager already holds them, so they are only found again by type
        // to avoid adding duplicates. The listeners below are attached in both cases.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            forgetPassFragment = new ForgetPassFragment();
            forgetPassCodeFragment = new ForgetPassCodeFragment();
            forgetInputPassFragment = new ForgetInputPassFragment();
            forgetAccountPassFragment = new ForgetAccountPassFragment();
            fragmentTransaction.add(R.id.fl, forgetPassFragment);
            fragmentTransaction.add(R.id.fl, forgetPassCodeFragment);
            fragmentTransaction.add(R.id.fl, forgetInputPassFragment);
            fragmentTransaction.add(R.id.fl, forgetAccountPassFragment);
            showFragment(forgetPassFragment, fragmentTransaction);
        } else {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof ForgetPassFragment) {
                    forgetPassFragment = (ForgetPassFragment) fragment;
                } else if (fragment instanceof ForgetPassCodeFragment) {
                    forgetPassCodeFragment = (ForgetPassCodeFragment) fragment;
                } else if (fragment instanceof ForgetInputPassFragment) {
                    forgetInputPassFragment = (ForgetInputPassFragment) fragment;
                } else if (fragment instanceof ForgetAccountPassFragment) {
                    forgetAccountPassFragment = (ForgetAccountPassFragment) fragment;
                }
            }
        }
        forgetPassFragment.setOnNextClickListener(new ForgetPassFragment.nextClickListener() {
            @Override
            public void nextClick(String mobile) {
                ForgetPasswordCountDown forgetPasswordCountDown = ForgetPasswordCountDown.getInstance();
                // While the shared ForgetPasswordCountDown is not empty, only a toast shows and no
                // code is requested; mUserName is updated only when a request is sent.
                if (!forgetPasswordCountDown.empty()) {
                    Toast.makeText(ForgetPassActivity.this, R.string.do_send_code_again, Toast.LENGTH_LONG).show();
                } else {
                    mUserName = mobile;
                    sendVerifyCode();
                }
            }
        });
        forgetPassCodeFragment.setOnNextClickListener(new ForgetPassCodeFragment.nextClickListener() {
            @Override
            public void nextClick() {
                // Skipped while the activity is finishing, so no fragment transaction is committed
                // then.
                if (!isFinishing()) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    showFragment(forgetInputPassFragment, fragmentTransaction);
                }
            }
        });
        forgetInputPassFragment.setOnNextClickListener(new ForgetInputPassFragment.nextClickListener() {

            @Override
            public void nextClick(String password) {
                // The reset uses mMobile from the code reply, not the account text the user typed.
                findCode(mMobile, password);

            }
        });
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("userPasswordResetV2".equals(msg.threadName)) {
            finish();
        } else if ("genMobileVerifyCode".equals(msg.threadName)) {
            if (!isFinishing()) {
                GenMobileVerifyCodeV2Bean bean = (GenMobileVerifyCodeV2Bean) msg.responsebean;
                // The mobile number saved here is the one later sent with the new password;
                // SendCodeEvent is posted on the default EventBus after the code fragment is
                // shown.
                mMobile = bean.detail.mobile;
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                showFragment(forgetPassCodeFragment, fragmentTransaction);
                EventBus.getDefault().post(new SendCodeEvent());
            }
        }
    }

    @Override
    public void uiError(OFNetMessage msg) {
        // Only code-request errors get special cases: result 773 passes the typed account to
        // subscribers via ForgetPassdTextEvent and shows the account fragment, 665 swaps this
        // screen for FindPassActivity, and these two skip the base error handling. Any other
        // result, and errors of other requests, go to super.uiError; code-request errors arriving
        // while finishing are dropped.
        if ("genMobileVerifyCode".equals(msg.threadName)) {
            if (!isFinishing()) {
                if (msg.responsebean.result == 773) {
                    EventBus.getDefault().post(new ForgetPassdTextEvent(forgetPassFragment.etAccount.getText().toString().trim()));
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    showFragment(forgetAccountPassFragment, fragmentTransaction);
                } else if (msg.responsebean.result == 665) {
                    Intent intent = new Intent(this, FindPassActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    super.uiError(msg);
                }
            }
        } else {
            super.uiError(msg);
        }
    }

    private void findCode(String phone, String password) {
        String params = PackagePostData.userPasswordResetV2(phone, password);
        netPost("userPasswordResetV2", params, OFBaseBean.class);
    }

    private void sendVerifyCode() {
        // mUserName, the account typed in the first fragment, is sent with the fixed value 3.
        String params = PackagePostData.genMobileVerifyCodeV2(mUserName, 3);
        netPost("genMobileVerifyCode", params, GenMobileVerifyCodeV2Bean.class);
    }

    @Override
    public void onBackPressed() {
        // Back goes from the code or account fragment to the first fragment and from password
        // input to code; from the first fragment it puts the typed account into forget_phone,
        // returns result 1002 and finishes. If no fragment is visible nothing happens, as
        // super.onBackPressed is never called.
        Fragment fragment = getVisibleFragment();
        if (fragment != null) {
            if (fragment instanceof ForgetPassFragment) {
                mUserName = forgetPassFragment.etAccount.getText().toString().trim();
                Intent intent = getIntent();
                intent.putExtra("forget_phone", mUserName);
                setResult(1002, getIntent());
                finish();
            } else if (fragment instanceof ForgetPassCodeFragment) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                showFragment(forgetPassFragment, fragmentTransaction);
            } else if (fragment instanceof ForgetInputPassFragment) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                showFragment(forgetPassCodeFragment, fragmentTransaction);
            } else if (fragment instanceof ForgetAccountPassFragment) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                showFragment(forgetPassFragment, fragmentTransaction);
            }
        }
    }

    /**
     * Returns the first fragment in the manager's list that is visible, which after showFragment
     * is the one last shown.
     */
    private Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    private void showFragment(Fragment fragment, FragmentTransaction fragmentTransaction) {
        // Hiding all four and then showing the target in one transaction leaves just that fragment
        // visible, including when it is in the hidden list.
        fragmentTransaction.hide(forgetPassFragment).hide(forgetPassCodeFragment).hide(forgetInputPassFragment).hide(forgetAccountPassFragment).show(fragment).commit();
    }
}

/*
 * Runs a two-step phone check after sign-in inside one container: a code-entry fragment, then a
 * success fragment, both added once and switched by hiding and showing. Intent extras carry the
 * phone, account fields and a serialized sign-in bean. The code fragment reports the verified
 * mobile back, and the success step writes it into the bean before saving login info and going
 * home. Pressing back on the first step skips verification by the same save-and-go-home path,
 * while back on the second step returns to the first. After recreation the fragments are found
 * again by type rather than rebuilt.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.AccountVerificationSuccessFragment;
import com.tordalia.app.ui.fragment.PhoneGetCodeLoginFragment;
import com.tordalia.app.utils.AndroidUtils;

import java.util.List;

/**
 * 手机验证账号
 */
public class VerificationAccountActivity extends BaseActivtiy {
    private String                            phone;
    private FragmentManager                   fragmentManager;
    private PhoneGetCodeLoginFragment         phoneGetCodeLoginFragment;
    private AccountVerificationSuccessFragment verificationSuccessFragment;
    /**
     * Sign-in result read from the "signBean" extra; both finishing paths read its detail for the
     * user name and token.
     */
    private SigninBean                        mSiginBean;
    private String isPhone, password, username;
    /**
     * Mobile number reported by the code step; null until its nextClick runs, then copied into the
     * bean when the success step finishes.
     */
    private String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        fragmentManager = getSupportFragmentManager();
        phone = getIntent().getStringExtra("phone");
        isPhone = getIntent().getStringExtra("isPhone");
        password = getIntent().getStringExtra("password");
        username = getIntent().getStringExtra("username");
        // getExtras can be null when the intent carries no extras, and in that case the bean stays
        // null.
        if (getIntent().getExtras() != null) {
            mSiginBean = (SigninBean) getIntent().getExtras().getSerializable("signBean");
        }
        // Extras are read first because initView copies them into the code fragment's arguments.
        initView(savedInstanceState);
    }
    
    private void initView(Bundle savedInstanceState) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // On first creation both fragments are built and added to R.id.fl. After recreation the
        // fragment manager has already restored them, so adding them again would stack duplicates.
        if (savedInstanceState == null) {
            phoneGetCodeLoginFragment = new PhoneGetCodeLoginFragment();
            Bundle bundle = new Bundle();
            // The "from" value tells the code fragment which flow opened it.
            bundle.putString("from", "verificationAccount");
            bundle.putString("phone", phone);
            bundle.putString("isPhone", isPhone);
            bundle.putString("username", username);
            phoneGetCodeLoginFragment.setArguments(bundle);
            verificationSuccessFragment = new AccountVerificationSuccessFragment();
            fragmentTransaction.add(R.id.fl, phoneGetCodeLoginFragment);
            fragmentTransaction.add(R.id.fl, verificationSuccessFragment);
            // Both fragments are added in one transaction, and the success page is hidden in that
            // same transaction, so only the code page shows at first.
            showFragment(phoneGetCodeLoginFragment, fragmentTransaction);
        } else {
            // Restored fragments are matched by type to re-bind the two fields. The listeners
            // below are attached in both branches.
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof PhoneGetCodeLoginFragment) {
                    phoneGetCodeLoginFragment = (PhoneGetCodeLoginFragment) fragment;
                } else if (fragment instanceof AccountVerificationSuccessFragment) {
                    verificationSuccessFragment = (AccountVerificationSuccessFragment) fragment;
                }
            }
        }
        
        //手机验证码
        phoneGetCodeLoginFragment.setOnNextClickListener(new PhoneGetCodeLoginFragment.nextClickListener() {
            @Override
            public void nextClick(String mobile) {
                // Kept for the second step, which does not receive a mobile of its own.
                mMobile = mobile;
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                showFragment(verificationSuccessFragment, fragmentTransaction);
            }
        });
        //手机验证成功后完成提交
        verificationSuccessFragment.setOnNextClickListener(new AccountVerificationSuccessFragment.nextClickListener() {
            @Override
            public void nextClick() {
                // Replaces the bean's mobile with the verified number before the login info is
                // saved; the password comes from the intent extra, not the bean.
                mSiginBean.detail.mobile = mMobile;
                handlerLoginInfo(mSiginBean, mSiginBean.detail.userName, password, mSiginBean.detail.loginToken, "", "", "");
                AndroidUtils.goHome(VerificationAccountActivity.this, false);
            }
        });
    }
    
    @Override
    public void onBackPressed() {
        // Back never calls super here, so the activity is not simply closed; the visible step
        // decides what happens.
        Fragment visibleFragment = getVisibleFragment();
        if (visibleFragment != null) {
            if (visibleFragment instanceof PhoneGetCodeLoginFragment) {
                //直接跳过
                handlerLoginInfo(mSiginBean, mSiginBean.detail.userName, password, mSiginBean.detail.loginToken, "", "", "");
                AndroidUtils.goHome(this, false);
            } else if (visibleFragment instanceof AccountVerificationSuccessFragment) {
                //返回到手机验证
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                showFragment(phoneGetCodeLoginFragment, fragmentTransaction);
            }
        }
    }
    
    /**
     * Returns the first visible fragment in manager order. Because showFragment leaves one step
     * shown, that is the current step. Null entries in the list are skipped.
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
    
    /**
     * Hides both steps and then shows the target in a single transaction, so one step is visible
     * after commit; hiding and then showing the same fragment leaves it shown.
     */
    private void showFragment(Fragment fragment, FragmentTransaction fragmentTransaction) {
        fragmentTransaction.hide(phoneGetCodeLoginFragment).hide(verificationSuccessFragment).show(fragment).commit();
    }
}

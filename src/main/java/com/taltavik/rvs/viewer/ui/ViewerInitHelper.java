/*
 * Base class an app extends to bring up a native viewer library. Construction loads the native
 * libraries unless already initialised, then takes the Viewer from Viewer.getViewer(). login()
 * validates the subclass's paths and credentials, initialises the viewer, registers this object
 * for its callbacks and starts login; logout() tears it down. The static flags are shared by all
 * instances, so repeated init or login is skipped with a warning until logout resets them.
 * Subclasses supply credentials and the abstract callbacks, and may override the path getters.
 */
package com.taltavik.rvs.viewer.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.taltavik.rvs.internal.RvsLog;
import com.taltavik.rvs.viewer.Viewer;
import com.taltavik.rvs.viewer.callback.StreamerInfoUpdateCallback;
import com.taltavik.rvs.viewer.callback.StreamerStateListener;
import com.taltavik.rvs.viewer.callback.ViewerCallback;
import com.taltavik.rvs.viewer.constant.AuthState;
import com.taltavik.rvs.viewer.constant.LoginError;
import com.taltavik.rvs.viewer.constant.LoginState;
import com.taltavik.rvs.viewer.constant.RemoteStreamerState;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.RvsSessionState;
import com.taltavik.rvs.viewer.constant.StreamerConfigState;
import com.taltavik.rvs.viewer.constant.StreamerInfoType;
import com.taltavik.rvs.viewer.constant.StreamerPresenceState;

public abstract class ViewerInitHelper implements ViewerCallback, StreamerStateListener,
        StreamerInfoUpdateCallback {
    private static final String TAG = ViewerInitHelper.class.getSimpleName();

    /**
     * Shared across instances. logout clears hasInit and hasLogin, so a later instance reloads the
     * libraries and login can run again.
     */
    private static boolean hasInit = false;
    private static boolean hasLogin = false;
    private static boolean hasLogout = false;

    protected Context context;
    protected Viewer viewer;

    public ViewerInitHelper(Context applicationContext) {
        this.context = applicationContext;

        // hasLogout is cleared only when libraries are loaded here. An instance created while
        // hasInit is true leaves it unchanged.
        if (hasInit) {
            RvsLog.w(ViewerInitHelper.class, "Has init, should init once.");
        } else {
            init();
            hasLogout = false;
        }

        // Always true here, because subclass field initializers have not run yet and the field
        // starts null.
        if (this.viewer == null) {
            this.viewer = Viewer.getViewer();
        }
    }

    private void init() {
        loadLibs();
        hasInit = true;
    }

    public void logout() {
        if (hasLogout) {
            RvsLog.w(ViewerInitHelper.class, "logout()", "Has logout");
        } else {
            // Calls logout and then destroy on the viewer, then resets all three flags so the next
            // constructor re-runs init.
            viewer.logout();
            viewer.destroy();
            hasLogout = true;
            hasInit = false;
            hasLogin = false;
        }
    }

    public void login() {
        if (hasLogin) {
            RvsLog.w(ViewerInitHelper.class, "login()", "Has login, should login once.");
        } else {
            // Null or empty config and cache paths throw NullPointerException before viewer.init
            // is reached.
            String configPath = getConfigPath();
            if (configPath == null) {
                throw new NullPointerException("getConfigPath() can not return null.");
            } else if ("".equals(configPath)) {
                throw new NullPointerException("getConfigPath() can not return \"\".");
            }

            String cachePath = getCachePath();
            if (cachePath == null) {
                throw new NullPointerException("getCachePath() can not return null.");
            } else if ("".equals(cachePath)) {
                throw new NullPointerException("getCachePath() can not return \"\".");
            }

            // getAppVersion passes null when the package lookup fails.
            viewer.init(context, getAppVersion(), configPath, cachePath, getPersistentPath());
            RvsLog.i(ViewerInitHelper.class, "login()", "configPath = " + configPath
                    + ", cachePath = " + cachePath);

            viewer.setDebugEnable(true);

            // These checks run after viewer.init, so a throw here leaves the viewer initialised
            // while hasLogin stays false. An empty license is accepted; getCompanyKey and
            // useTaltavikUserSystem are passed through unchecked.
            String companyID = getCompanyID();
            if (companyID == null) {
                throw new NullPointerException("getCompanyID() can not return null.");
            } else if ("".equals(companyID)) {
                throw new NullPointerException("getCompanyID() can not return \"\".");
            }

            String appID = getAppID();
            if (appID == null) {
                throw new NullPointerException("getAppID() can not return null.");
            } else if ("".equals(appID)) {
                throw new NullPointerException("getAppID() can not return \"\".");
            }

            String license = getLicense();
            if (license == null) {
                throw new NullPointerException("getLicense() can not return null.");
            }

            RvsLog.i(ViewerInitHelper.class, "login()", "setLoginInfo ...");
            viewer.setLoginInfo(companyID, getCompanyKey(), appID, license, useTaltavikUserSystem());
            RvsLog.i(ViewerInitHelper.class, "login()", "companyID = " + companyID
                    + ", appID = " + appID);

            // Callbacks are registered before viewer.login so that the first results reach this
            // object.
            viewer.setCallBack(this);
            viewer.setStreamerStateListener(this);
            Viewer.getViewer().getStreamerInfoMgr().setStreamerInfoUpdateCallback(this);

            viewer.login();
            // Set when login starts, not on success, so even a failed login blocks another login()
            // until logout.
            hasLogin = true;
            hasLogout = false;
            RvsLog.i(ViewerInitHelper.class, "login()", "start to login.");
        }
    }

    /**
     * Libraries load in this order. An UnsatisfiedLinkError stops the remaining loads, and init
     * still marks hasInit true. Any other exception is printed and kills the process.
     */
    private void loadLibs() {
        try {
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("sdk30");
            System.loadLibrary("viewer30");
            System.loadLibrary("ichaudio");
        } catch (UnsatisfiedLinkError e) {
            // The viewer's native libraries are not on this device: Viewer reports its own errors.
            RvsLog.e(ViewerInitHelper.class, "loadLibs()", "native libraries not available: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Returns the app's versionName, or null when the package lookup fails.
     */
    private String getAppVersion() {
        String appVersion = null;
        try {
            PackageManager packManager = this.context.getPackageManager();
            PackageInfo packInfo = packManager.getPackageInfo(this.context.getPackageName(), 0);
            appVersion = packInfo.versionName;
            RvsLog.i(ViewerInitHelper.class, "getAppVersion()", "Developer's app version = "
                    + appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            RvsLog.e(ViewerInitHelper.class, "getAppVersion()", "get Developer's app version fail.");
        }
        return appVersion;
    }

    /**
     * The app's internal files directory. It also serves as the fallback cache path.
     */
    public String getConfigPath() {
        return this.context.getFilesDir().getAbsolutePath();
    }

    /**
     * With external storage mounted, package a.b gives <external root>/Viewer_a.b. Otherwise it
     * falls back to getConfigPath().
     */
    public String getCachePath() {
        String packageName = this.context.getPackageName();
        String dirName = "/Viewer_" + packageName;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + dirName;
        }
        return getConfigPath();
    }

    /**
     * Null by default and passed to viewer.init unchanged. Subclasses can override it to supply a
     * path.
     */
    public String getPersistentPath() {
        return null;
    }

    /**
     * Deprecated callbacks have empty bodies, so subclasses need not implement them.
     */
    @Deprecated
    @Override
    public void onLoginResult(LoginState state, int progressRate, LoginError error) {
    }

    @Override
    public abstract void onAuthResult(AuthState state, RvsError error);

    @Deprecated
    @Override
    public void onSessionStateChange(long remoteCID, RvsSessionState state) {
    }

    @Override
    public abstract void onRemoteStreamerStateChange(long streamerCID, RemoteStreamerState state,
            RvsError error);

    @Deprecated
    @Override
    public void onStreamerPresenceState(long streamerCID, StreamerPresenceState state) {

    }

    public abstract String getCompanyID();

    public abstract String getCompanyKey();

    public abstract String getAppID();

    public abstract String getLicense();

    /**
     * Passed as the last argument of setLoginInfo during login().
     */
    public abstract boolean useTaltavikUserSystem();

    /**
     * Abstract callbacks are delivered to this object once login() has registered it with the
     * viewer.
     */
    @Override
    public abstract void onUpdateCID(long cid);

    @Override
    public abstract void onStreamerConfigState(long dstCid, StreamerConfigState state);

    @Override
    public abstract void onStreamerInfoUpdate(long dstCid, StreamerInfoType type);

}

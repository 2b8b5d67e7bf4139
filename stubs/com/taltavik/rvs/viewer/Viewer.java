// Stand-in for the RVS viewer SDK (not served by any registry): Viewer. There is no licence server
// here, so the licence check always refuses: login() reports LICENSE_INVALID and a failed auth.
package com.taltavik.rvs.viewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taltavik.rvs.viewer.callback.StreamerStateListener;
import com.taltavik.rvs.viewer.callback.ViewerCallback;
import com.taltavik.rvs.viewer.constant.AuthState;
import com.taltavik.rvs.viewer.constant.LoginError;
import com.taltavik.rvs.viewer.constant.LoginState;
import com.taltavik.rvs.viewer.constant.RvsError;

public final class Viewer {

	private static Viewer viewer;

	private final StreamerInfoMgr streamerInfoMgr = new StreamerInfoMgr();
	private ViewerCallback callback;
	private StreamerStateListener streamerStateListener;
	private boolean initialised;

	private Viewer() {
	}

	public static synchronized Viewer getViewer() {
		if (viewer == null) {
			viewer = new Viewer();
		}
		return viewer;
	}

	public void init(Context context, String appVersion, String configPath, String cachePath, String persistentPath) {
		initialised = true;
	}

	public void setDebugEnable(boolean enable) {
	}

	public void setLoginInfo(String companyID, String companyKey, String appID, String license, boolean useOwnUserSystem) {
	}

	public void setCallBack(ViewerCallback callback) {
		this.callback = callback;
	}

	public void setStreamerStateListener(StreamerStateListener listener) {
		this.streamerStateListener = listener;
	}

	public StreamerInfoMgr getStreamerInfoMgr() {
		return streamerInfoMgr;
	}

	/** The licence is refused: the callback hears a failed login and a failed auth. */
	public void login() {
		final ViewerCallback cb = callback;
		if (cb == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cb.onLoginResult(LoginState.DISCONNECT, 0, LoginError.LICENSE_INVALID);
				cb.onAuthResult(AuthState.FAILED, RvsError.LICENSE_INVALID);
			}
		});
	}

	public void logout() {
	}

	public void destroy() {
		initialised = false;
		callback = null;
		streamerStateListener = null;
		streamerInfoMgr.setStreamerInfoUpdateCallback(null);
	}
}

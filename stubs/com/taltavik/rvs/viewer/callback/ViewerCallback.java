// Stand-in for the RVS viewer SDK (not served by any registry): callback.ViewerCallback, login,
// licence and session outcomes of the Viewer.
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.constant.AuthState;
import com.taltavik.rvs.viewer.constant.LoginError;
import com.taltavik.rvs.viewer.constant.LoginState;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.RvsSessionState;

public interface ViewerCallback {

	void onLoginResult(LoginState state, int progressRate, LoginError error);

	void onAuthResult(AuthState state, RvsError error);

	void onSessionStateChange(long remoteCID, RvsSessionState state);

	void onUpdateCID(long cid);
}

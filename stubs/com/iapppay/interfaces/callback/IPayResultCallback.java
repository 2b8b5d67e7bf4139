// Stand-in for the iapppay billing SDK (not served by any registry): IPayResultCallback, the
// payment outcome (0 paid, 2 cancelled by the user, other codes failure).
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {

	void onPayResult(int resultCode, String signvalue, String resultInfo);
}

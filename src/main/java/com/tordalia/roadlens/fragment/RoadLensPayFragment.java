/*
 * Shows the price of a package and, when the Alipay row is tapped, shows a progress dialog and
 * starts loader id 0 to fetch payment details. The request type follows the package category. On
 * success the PayInfo goes to the pay interface registered on RoadLensManager, together with a
 * callback. That callback posts the outcome to mHandler, which reports it to the platform through
 * loader id 1 and then finishes the activity. mTaskId collects loader ids so that dismissing the
 * dialog or destroying the view tears the loaders down.
 */
package com.tordalia.roadlens.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.RoadLensManager;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.callback.RoadlensPayCallBack;
import com.tordalia.roadlens.entity.FlowBuy;
import com.tordalia.roadlens.entity.PayInfo;
import com.tordalia.roadlens.entity.PayInfoEntity;
import com.tordalia.roadlens.entity.SuperInfo;
import com.tordalia.roadlens.loader.GetGlanceBuyLoader;
import com.tordalia.roadlens.loader.GetNotifySaasPayMentLoader;
import com.tordalia.roadlens.loader.GetPayInfoLoader;

import java.util.ArrayList;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.GenericActivity;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;
import xcoding.commons.util.LogManager;

/**
 * 支付界面
 *
 */
public class RoadLensPayFragment extends BaseFragment {

	/**
	 * Channel strings passed to the request loaders and stamped onto PayInfo.payChannel; only
	 * ALIPAY is wired to a click in this class.
	 */
	public static final String ALIPAY = "alipay";
	public static final String UNIPAY = "unipay";

	private ProgressDialog mProgressDialog;
	/**
	 * Loader ids destroyed when the dialog is dismissed or the view is destroyed; payWays appends
	 * 0 on every tap, so ids can repeat.
	 */
	private ArrayList<Integer> mTaskId = new ArrayList<Integer>();

	/**
	 * Built with the default constructor, so it runs on the looper of the thread that creates the
	 * fragment; what 1 means success, 3 means failure, and any other value is ignored.
	 */
	private Handler mHandler = new Handler(){

		public void handleMessage(Message msg) {

			PayInfo payinfo = (PayInfo) msg.obj;
			// If the activity is already gone when the message arrives, the result is neither
			// reported nor acted on.
			if (getActivity() == null)
				return;

			switch(msg.what){
			case 1://支付成功
				notifySass(payinfo.orderId, "1");
				getActivity().finish();
				break;
			case 3://支付失败
				notifySass(payinfo.orderId, "3");
				getActivity().finish();
				break;
			}

		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.roadlens_fragment_pay, null);
		// The fragment argument must be a FlowBuy; its localType decides which request loader
		// payWays starts.
		final FlowBuy flowBuy = (FlowBuy) getSerializable();
		Constants.PayCategory payCategory = flowBuy.localType;
		initView(view, flowBuy, payCategory);
		return view;
	}

	private void initView(View view, final FlowBuy flowBuy, final Constants.PayCategory payCategory) {

		TextView price = (TextView) view.findViewById(R.id.price);
		// A price of 30, for example, is shown as "¥30".
		price.setText("¥"+flowBuy.price);
		RelativeLayout rl_alipay = (RelativeLayout) view.findViewById(R.id.rl_alipay);
		rl_alipay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payWays(ALIPAY, flowBuy, payCategory);
			}
		});
		RelativeLayout rl_unionpay = (RelativeLayout) view.findViewById(R.id.rl_unionpay);
		rl_unionpay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The union-pay row only shows a toast and starts no request.
				ToastManager.showShort(getActivity(), getString(R.string.isdevelop));
			}
		});

	}

	private void payWays(String payType, FlowBuy flowBuy, Constants.PayCategory payCategory) {

		// On a repeat tap, dismissing the existing dialog fires the listener set by the previous
		// tap, which destroys the loaders started earlier before the new request begins.
		if(mProgressDialog!=null)
			mProgressDialog.dismiss();
		else
			mProgressDialog = new ProgressDialog(getActivity());

		mProgressDialog.setMessage(getString(R.string.roadlens_flow_pay_tips));
		mProgressDialog.show();
		// Every dismissal, whether by the user or by a load callback, destroys each tracked id
		// through the fragment's loader manager.
		mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				for (int id : mTaskId) {
					getLoaderManager().destroyLoader(id);
				}
			}
		});
		// A category other than these two starts no loader, and the dialog stays up.
		switch (payCategory) {
			case PAY_TYPE_FLOW_PKG:
				flowRequestLoader(payType, flowBuy);
				break;
			case PAY_TYPE_GLANCE_PKG:
				glanceRequestLoader(payType, flowBuy);
				break;
		}
		mTaskId.add(0);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The listener is cleared first so that dismiss does not run the destroy loop; the loop
		// below then runs it once.
		if (mProgressDialog != null) {
			mProgressDialog.setOnDismissListener(null);
			mProgressDialog.dismiss();
		}
		for (int id : mTaskId) {
			getLoaderManager().destroyLoader(id);
		}
	}

	private void flowRequestLoader(final String payType, final FlowBuy flowBuy){
		// Both flow and glance requests use id 0, so restarting replaces any pending payment
		// request with this one.
		getLoaderManager().restartLoader(0, null, new BaseLoaderCallbacks<PayInfoEntity>(){

			@Override
			public Loader<LoaderResult<PayInfoEntity>> onCreateLoader(int id, Bundle args) {

				String userId = flowBuy.userId;
				return new GetPayInfoLoader(getActivity(), userId,flowBuy.objid, flowBuy.packageId, "1", Constants.APP_NAME, payType);
			}

			@Override
			protected void onLoadFailure(
					Loader<LoaderResult<PayInfoEntity>> loader,
					Exception exception, boolean first) {

				// Dismissing here also destroys loader 0 through the dismiss listener.
				mProgressDialog.dismiss();
				LogManager.logE(RoadLensPayFragment.class, payType + "pay failed" + exception);
				ToastManager.showShort(getActivity(), Utilities.getExceptionMessage(exception));

			}

			@Override
			protected void onLoadSuccess(
					Loader<LoaderResult<PayInfoEntity>> loader,
					PayInfoEntity info, boolean first) {

				mProgressDialog.dismiss();
				// The channel is stamped so the PayInfo handed to the pay interface carries the
				// row that was tapped.
				PayInfo payInfo = info.detail;
				payInfo.payChannel = payType;
				startPay(payInfo);
			}
		});
	}

	private void glanceRequestLoader(final String payType, final FlowBuy flowBuy) {
		getLoaderManager().restartLoader(0, null, new BaseLoaderCallbacks<PayInfoEntity>(){

			@Override
			public Loader<LoaderResult<PayInfoEntity>> onCreateLoader(int id, Bundle args) {

				String userId = flowBuy.userId;
				// This request matches the flow request except that it does not pass objid.
				return new GetGlanceBuyLoader(getActivity(), userId, flowBuy.packageId, "1", Constants.APP_NAME, payType);
			}

			@Override
			protected void onLoadFailure(
					Loader<LoaderResult<PayInfoEntity>> loader,
					Exception exception, boolean first) {

				mProgressDialog.dismiss();
				LogManager.logE(RoadLensPayFragment.class, payType + "pay failed" + exception);
				ToastManager.showShort(getActivity(), Utilities.getExceptionMessage(exception));

			}

			@Override
			protected void onLoadSuccess(
					Loader<LoaderResult<PayInfoEntity>> loader,
					PayInfoEntity info, boolean first) {

				mProgressDialog.dismiss();
				PayInfo payInfo = info.detail;
				payInfo.payChannel = payType;
				startPay(payInfo);
			}
		});

	}

	//通知主平台支付结果
	private void notifySass(final String orderId, final String payment) {

		// Any earlier notification under id 1 is discarded so that the restart builds a loader
		// with this orderId and payment code.
		getActivity().getSupportLoaderManager().destroyLoader(1);
		mTaskId.add(1);
		// This loader runs on the activity's loader manager, not the fragment's, and both
		// callbacks ignore the result.
		getActivity().getSupportLoaderManager().restartLoader(1, null, new BaseLoaderCallbacks<SuperInfo>() {

			@Override
			public Loader<LoaderResult<SuperInfo>> onCreateLoader(int id, Bundle args) {

				return new GetNotifySaasPayMentLoader(getActivity(), orderId, payment);
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<SuperInfo>> loader, Exception exception, boolean first) {

			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<SuperInfo>> loader, SuperInfo info, boolean first) {

			}

		});
	}

	//唤起支付方式
	private void startPay(final PayInfo payinfo) {

		// Success broadcasts two refreshes and then posts what=1, and failure posts what=3. Cancel
		// does nothing, so the activity stays open with the dialog already dismissed.
		RoadlensPayCallBack callBack = new RoadlensPayCallBack() {

			@Override
			public void roadlensPaySuccess(String msg) {
				//支付成功交由mHandler处理
				GenericActivity.sendRefresh(RoadLensPayFragment.this.getActivity(), "TYPE_CHANGE_MYY",null);
				GenericActivity.sendRefresh(RoadLensPayFragment.this.getActivity(), "TYPE_BUY",null);
				// Routing through mHandler moves the handling onto its looper, whatever thread the
				// pay interface calls back on.
				Message msg1 = new Message();
				msg1.what = 1;
				msg1.obj = payinfo;
				mHandler.sendMessage(msg1);
			}


			@Override
			public void roadlensPayFailture(String msg) {
				Message msg1 = new Message();
				msg1.what = 3;
				msg1.obj = payinfo;
				mHandler.sendMessage(msg1);
			}

			@Override
			public void roadlensPayCancel() {}
		};

		RoadLensManager roadLensManager = RoadLensManager.getInstance(getActivity());
		// If no pay interface is registered, only a failure toast appears; nothing is reported and
		// the activity stays open.
		if(roadLensManager.getRoadLensPayInterface() != null){
			roadLensManager.getRoadLensPayInterface().roadlensPay(getActivity(), payinfo,callBack);
		}else{
			ToastManager.showShort(getActivity(), getString(R.string.pay_fail));
		}

	}

}

/*
 * Lets the user type or scan a device code and bind that device to a vehicle, then leave the
 * screen. The host activity must implement ParameterData, which supplies the plate number,
 * credentials, object id, user id and login state. The bind button posts a "bindDeviceVehicle"
 * request, and uiSuccess decides between finishing with credentials and opening the login screen.
 * Scanning is gated by the camera permission through EasyPermissions. The scanner's result, under
 * request code 100, fills the code field, and returning from the settings dialog retries the
 * permission check.
 */
package com.tordalia.app.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.NewRegisterActivity;
import com.tordalia.app.ui.activity.ScanActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.ParameterData;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;

import java.util.List;

public class BindingVehicleFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
	private EditText et_VerificationCode;
	private Button btn_Skip, btn_Binding, btn_barcode;
	private TextView tv_Lpno;
	private TextView tv_explain;
	/**
	 * Host activity cast to ParameterData; it is assigned in onActivityCreated and read later by
	 * the click handlers and uiSuccess.
	 */
	ParameterData fragmentListener;
	/**
	 * RC_CAMERA tags the runtime permission request and the annotated retry; RC_SETTINGS_CAMERA is
	 * the code the settings dialog comes back with in onActivityResult.
	 */
	private static final int RC_CAMERA = 0, RC_SETTINGS_CAMERA = 125;
	private String[] mPermissions = new String[] { Manifest.permission.CAMERA };

	public static BindingVehicleFragment newInstance() {
		BindingVehicleFragment f = new BindingVehicleFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bindingvehicle, container, false);
		et_VerificationCode = (EditText) v.findViewById(R.id.et_verificationcode);
		btn_Skip = (Button) v.findViewById(R.id.btn_skip);
		tv_Lpno = (TextView) v.findViewById(com.tordalia.vhr.R.id.lpno);
		tv_explain = (TextView) v.findViewById(R.id.explain);
		btn_Binding = (Button) v.findViewById(R.id.btn_binding);
		btn_barcode = (Button) v.findViewById(R.id.btn_barcode);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast throws ClassCastException if the host activity does not implement
		// ParameterData.
		fragmentListener = (ParameterData) getActivity();

		// Posted to the view's queue, so getLpno is read after the current UI work completes
		// rather than immediately.
		tv_Lpno.post(new Runnable() {
			public void run() {
				tv_Lpno.setText(fragmentListener.getLpno());
			}

		});

		btn_Skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skipping returns RESULT_OK with the same loginName and passWord extras as a
				// successful bind, without contacting the server.
				Intent intent = new Intent();
				intent.putExtra("loginName", fragmentListener.getUserName());
				intent.putExtra("passWord", fragmentListener.getPassWord());
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});

		btn_Binding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty code only shows a toast and sends no request.
				if (CheckUtil.isStringEmpty(et_VerificationCode.getText().toString())) {
					Toast.makeText(getActivity(), getActivity().getString(R.string.enter_binding_device_code), Toast.LENGTH_SHORT).show();
				} else {
					BindDeviceVehicle();
				}
			}
		});

		btn_barcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rcCamera();
			}
		});
	}

	// 绑定设备
	public void BindDeviceVehicle() {
		// Local cast shadows the field with the same host activity.
		ParameterData fragmentListener = (ParameterData) getActivity();
		showProgressHUD("", "bindDeviceVehicle");
		// Request body built from the entered code plus the host's object id and user id; the same
		// tag names the progress HUD and the network call.
		String params = PackagePostData.bindDeviceVehicleV1(et_VerificationCode.getText().toString(), fragmentListener.getObjId(), fragmentListener.getUserId_2());
		netPost("bindDeviceVehicle", params, OFBaseBean.class);

	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		OFBaseBean oFBaseBean = netMessage.responsebean;

		// Only result 0 is treated as success; any other result returns silently from this method.
		if (oFBaseBean.result == 0) {
			Toast.makeText(getActivity(), getActivity().getString(R.string.bindSuss), Toast.LENGTH_SHORT).show();

			// Outside the login flow, the cached default car is marked bound and the activity
			// finishes with the credentials; inside it, the login screen is started and this
			// activity stays open.
			if (!NewRegisterActivity.LOGINACTIVITY.equals(fragmentListener.getLoginState())) {
				if (MyApplication.getDefaultCar() != null) {
					MyApplication.getDefaultCar().isBind = 1;
				}
				Intent intent = new Intent();
				intent.putExtra("loginName", fragmentListener.getUserName());
				intent.putExtra("passWord", fragmentListener.getPassWord());
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else {
				Intent intent = new Intent(getActivity(), NewLoginActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		// Shows the server's resultNote text as the error message.
		Toast.makeText(getActivity(), netMessage.responsebean.resultNote, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// 100 is the code used by toScanActivity; a non-OK result leaves the field unchanged, and
		// an OK result replaces its text with the SCAN_RESULT extra.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");
				et_VerificationCode.setText(contents);
			}
		} else if (requestCode == RC_SETTINGS_CAMERA) {
			// Back from the app settings screen, the permission is checked again and the scanner
			// opens if it was granted there.
			rcCamera();
		}

	}

	private void toScanActivity() {
		Intent intent = new Intent(getActivity(), ScanActivity.class);
		startActivityForResult(intent, 100);
	}

	/**
	 * Tagged with RC_CAMERA so EasyPermissions can call this method again once that request is
	 * granted.
	 */
	@AfterPermissionGranted(RC_CAMERA)
	public void rcCamera() {
		if (EasyPermissions.hasPermissions(getActivity(), mPermissions)) {
			// Have permission, do the thing!
			toScanActivity();
		} else {
			// Request one permission
			EasyPermissions.requestPermissions(this, getString(R.string.camera_on), RC_CAMERA, mPermissions);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the system result to EasyPermissions, which dispatches it to onPermissionsGranted
		// or onPermissionsDenied.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// Some permissions have been granted; for RC_CAMERA the annotated rcCamera opens the scanner
		if (requestCode != RC_CAMERA) {
			// Any other granted request code opens the scanner directly.
			toScanActivity();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Some permissions have been denied
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			String permission = getString(R.string.camera_on);
			// The dialog carries RC_SETTINGS_CAMERA so its return reaches onActivityResult; the
			// negative button only dismisses.
			new AppSettingsDialog.Builder(this, permission).setTitle(getString(R.string.setting)).setPositiveButton(getString(R.string.setting))
					.setNegativeButton(getString(com.tordalia.vhr.R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setRequestCode(RC_SETTINGS_CAMERA).build().show();
		}
	}

}

/*
 * Shows a non-cancelable alert that explains a denied permission and sends the user to the app's
 * details page in the system settings. Builder gathers the host, rationale, optional labels,
 * negative listener and request code, and build() copies them into the immutable dialog. show()
 * then wires the positive button to openSettings(). The Context comes from
 * EasyPermissions.getContext(host), so a host of another type, or a Fragment with no Activity,
 * leaves it null and show() does nothing.
 */
package com.tordalia.app.utils.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * The dialog shown when a permission was denied for good: it explains why the permission is
 * needed and its positive button opens the app's page of the system settings (the answer comes
 * back to onActivityResult with the request code).
 */
public class AppSettingsDialog {

	/**
	 * Request code used for the settings screen when setRequestCode is never called; the host
	 * compares it in onActivityResult.
	 */
	public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

	private final Object mHost;
	private final Context mContext;
	private final String mRationale;
	private final String mTitle;
	private final String mPositiveButton;
	private final String mNegativeButton;
	private final DialogInterface.OnClickListener mNegativeListener;
	private final int mRequestCode;

	private AppSettingsDialog(Builder builder) {
		mHost = builder.mHost;
		mContext = builder.mContext;
		mRationale = builder.mRationale;
		mTitle = builder.mTitle;
		mPositiveButton = builder.mPositiveButton;
		mNegativeButton = builder.mNegativeButton;
		mNegativeListener = builder.mNegativeListener;
		mRequestCode = builder.mRequestCode;
	}

	public void show() {
		// Null when the host is neither an Activity, a Fragment attached to one, nor a Context; no
		// dialog can be built then.
		if (mContext == null) {
			return;
		}
		AlertDialog.Builder b = new AlertDialog.Builder(mContext);
		// Back key and outside taps do not close it, so the user has to pick one of the two
		// buttons.
		b.setCancelable(false);
		if (mTitle != null) {
			b.setTitle(mTitle);
		}
		b.setMessage(mRationale);
		b.setPositiveButton(mPositiveButton != null ? mPositiveButton : mContext.getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openSettings();
					}
				});
		// The negative listener may be null; the button then only dismisses the dialog.
		b.setNegativeButton(mNegativeButton != null ? mNegativeButton : mContext.getString(android.R.string.cancel), mNegativeListener);
		b.create().show();
	}

	private void openSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
		// Activity hosts and both Fragment kinds start settings for a result, so the return
		// arrives with mRequestCode; any other host, such as a plain Context, gets no result.
		if (mHost instanceof Activity) {
			((Activity) mHost).startActivityForResult(intent, mRequestCode);
		} else if (mHost instanceof Fragment) {
			((Fragment) mHost).startActivityForResult(intent, mRequestCode);
		} else if (mHost instanceof android.app.Fragment) {
			((android.app.Fragment) mHost).startActivityForResult(intent, mRequestCode);
		} else {
			// Starting an Activity from a context that is not an Activity requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	public static class Builder {

		private final Object mHost;
		private final Context mContext;
		private final String mRationale;
		private String mTitle;
		private String mPositiveButton;
		private String mNegativeButton;
		private DialogInterface.OnClickListener mNegativeListener;
		private int mRequestCode = DEFAULT_SETTINGS_REQ_CODE;

		/**
		 * host is the Activity or Fragment that gets the settings result.
		 */
		public Builder(Object host, String rationale) {
			mHost = host;
			mContext = EasyPermissions.getContext(host);
			mRationale = rationale;
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setPositiveButton(String text) {
			mPositiveButton = text;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			mNegativeButton = text;
			mNegativeListener = listener;
			return this;
		}

		public Builder setRequestCode(int requestCode) {
			mRequestCode = requestCode;
			return this;
		}

		public AppSettingsDialog build() {
			return new AppSettingsDialog(this);
		}
	}
}

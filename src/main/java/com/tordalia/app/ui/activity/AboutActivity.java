package com.tordalia.app.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CheckUpdateBean;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.Utils;
import com.tordalia.app.utils.download.OFDownloadListener;
import com.tordalia.app.utils.download.OFDownloadTask;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;

import java.io.File;

public class AboutActivity extends BaseActivtiy {
	private TextView mVersion;
	private TextView mCopyRight_text;
	private TextView mLastVersion;
	private int status = 0;//0没状态 1待安装 2待下载 3下载中
	/**
	 * path is the local APK read from preferences for installing; filePath is the download
	 * location taken from the server's update details.
	 */
	private String path, filePath;
	/**
	 * Read from preferences; 0 gives the optional download dialog, any other value gives the
	 * forced one.
	 */
	private int isForce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_help_about);
		setTitles(getString(R.string.about));
		mVersion = (TextView) findViewById(R.id.shelp_version);
		mLastVersion = (TextView) findViewById(R.id.tv_last_version);
		mLastVersion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only status 1 and 2 act on a tap; 0 (no update, or no reply yet) and 3 (download
				// running) ignore it.
				switch (status) {
				case 0:
					break;
				case 1:
					// The install dialog appears only when a saved APK path exists; its positive
					// button hands that path to AndroidUtils.update.
					if (!TextUtils.isEmpty(path)) {
						final OFAlertDialog dialog = new OFAlertDialog(AboutActivity.this);
						dialog.setTitles(getString(R.string.update_tip));
						dialog.setMessage(getString(R.string.update_new_version));
						dialog.setPositiveButton(R.string.right_update, new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								AndroidUtils.update(AboutActivity.this.getApplicationContext(), path);
							}
						});

						dialog.setNegativeButton(R.string.next_steup_say, new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
					break;
				case 2:
					if (isForce == 0) {
						showDownDialog(filePath);
					} else {
						showForceDialog(filePath);
					}
					break;
				case 3:
					break;
				default:
					break;
				}
			}
		});
		StringBuffer sb = new StringBuffer();
		sb.append("FOR ANDROID V");
		sb.append("1.0.0");
		mVersion.setText(sb.toString());

		mCopyRight_text = (TextView) findViewById(R.id.shelp_copyright_text);
		mCopyRight_text.setText(getString(R.string.copyright_text));
		// The check starts last, so mLastVersion is already bound when the reply sets its text.
		getLastVersion();
	}

	private void getLastVersion() {
		String params = PackagePostData.checkUpdate();
		netPost(NetNameID.checkUpdate, params, CheckUpdateBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// A successful check means no newer build, so status returns to 0 and taps do nothing.
		super.uiSuccess(msg);
		this.status = 0;
		mLastVersion.setText("无更新");
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// Any response without result 511 and update details leaves status and the label
		// unchanged.
		CheckUpdateBean bean = (CheckUpdateBean) msg.responsebean;
		if (bean != null && bean.result == 511 && bean.detail != null && bean.detail.update != null) {
			String latestVersion = bean.detail.update.latestVersion;
			SharedPreferences sharedPreferences = getSharedPreferences("download_new_apk", 0);
			// Values are read from the "download_new_apk" preferences; is_download equal to "1"
			// marks a finished download.
			String isDown = sharedPreferences.getString("is_download", "0");
			path = sharedPreferences.getString("path", "");
			filePath = bean.detail.update.filePath;
			isForce = sharedPreferences.getInt("isForce", 0);
			File filedir = new File(path);
			// The saved APK counts as ready only if the flag is "1", the file exists and
			// Utils.isApkCanInstall accepts it; a deleted file, for example, falls through to the
			// downloading or download state.
			if (isDown.equals("1") && filedir.exists() && Utils.isApkCanInstall(MyApplication.getInstance(), path)) {
				status = 1;
				mLastVersion.setText("待安装FOR ANDROID V" + latestVersion);
			} else {
				// is_downloading true means a download is still running, so status 3 makes taps do
				// nothing until the next check.
				boolean is_downloading = sharedPreferences.getBoolean("is_downloading", false);
				if (is_downloading) {
					status = 3;
					mLastVersion.setText("正在下载FOR ANDROID V" + latestVersion);
				} else {
					status = 2;
					mLastVersion.setText("去下载FOR ANDROID V" + latestVersion);
				}
			}
		}
	}

	/**
	 * Optional update dialog: confirming dismisses it and starts the download, while the negative
	 * button only dismisses it.
	 */
	private void showDownDialog(final String path) {

		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(getString(R.string.update_tip));
		dialog.setMessage(getString(R.string.update_new_version));
		dialog.setPositiveButton(R.string.right_update, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				showDownlaodNofi(path);
			}
		});

		dialog.setNegativeButton(R.string.next_steup_say, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Downloads the APK from filePath as updata.apk through OFDownloadTask, and once onDownSucess
	 * reports the saved file, installs it with AndroidUtils.update.
	 */
	private void showDownlaodNofi(String filePath) {
		Log.e(TAG, "update filepath=" + filePath);
		OFDownloadTask task = new OFDownloadTask(this);
		task.execute(new String[] { filePath, "updata.apk" });
		task.setDownloadListener(new OFDownloadListener() {

			@Override
			public void onDownSucess(String filepath) {
				AndroidUtils.update(AboutActivity.this.getApplicationContext(), filepath);
			}
		});
	}

	/**
	 * 强制更新
	 * @param filePath2
	 */
	public void showForceDialog(final String filePath2) {
		// Forced dialog: unlike the optional one, it sets no listener that lets the user decline.
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(getString(R.string.update_tip));
		dialog.setMessage(getString(R.string.update_force_version));
		dialog.setNegativeButton("");
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Disabling OK before starting the download keeps a second tap from launching
				// another OFDownloadTask; the dialog is not dismissed here.
				dialog.getOkButton().setEnabled(false);
				showDownlaodNofi(filePath2);
			}
		});
		dialog.show();
	}
}

/*
 * Shows an app-update prompt as its own activity. The first time the window gains focus, a
 * non-empty file_path extra leads to a download offer. Otherwise a non-empty path extra that
 * Utils.isApkCanInstall accepts leads to an install offer. With neither extra, or a file that
 * cannot be installed, the activity finishes. Each dialog finishes the activity when dismissed,
 * whichever button closed it.
 */
package com.tordalia.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.Utils;
import com.tordalia.app.utils.download.OFDownloadListener;
import com.tordalia.app.utils.download.OFDownloadTask;
import com.tordalia.oxygen.widget.OFAlertDialog;

public class ShowUpdateApkActivity extends BaseActivtiy
{
	/**
	 * Makes sure the dialog is built only on the first focus gain, not again when focus comes back
	 * after it closes.
	 */
	private boolean	isFirst	= true;
	String			path, filePath;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_update_apk);
		path = getIntent().getStringExtra("path");
		filePath = getIntent().getStringExtra("file_path");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isFirst)
		{
			isFirst = false;
			// When both extras are set, file_path takes priority over path.
			if (!TextUtils.isEmpty(filePath))
			{
				showDownDialog(filePath);
			} else if (!TextUtils.isEmpty(path))
			{
				if (Utils.isApkCanInstall(MyApplication.getInstance(), path))
				{
					final OFAlertDialog dialog = new OFAlertDialog(this);
					dialog.setTitles(getString(R.string.update_tip));
					dialog.setMessage(getString(R.string.update_new_version));
					dialog.setPositiveButton(R.string.right_update, new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
							// Dismissing first also fires the dismiss listener, which finishes the
							// activity, before the install is handed the local path.
							AndroidUtils.update(getApplicationContext(), path);
						}
					});
					dialog.setNegativeButton(R.string.next_steup_say, new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}
					});
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
					{

						@Override
						public void onDismiss(DialogInterface dialogInterface)
						{
							finish();
						}
					});
					dialog.show();
				} else
				{
					finish();
				}
			} else
			{
				finish();
			}
		}
	}

	/**
	 * The positive button dismisses the dialog, which finishes the activity, and then starts the
	 * download with this activity as context.
	 */
	private void showDownDialog(final String filePath)
	{
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(getString(R.string.update_download_tip));
		dialog.setMessage(getString(R.string.update_new_version));
		dialog.setPositiveButton(R.string.right_update, new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				showDownlaodNofi(filePath);
			}
		});
		dialog.setNegativeButton(R.string.next_steup_say, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{

			@Override
			public void onDismiss(DialogInterface dialogInterface)
			{
				finish();
			}
		});
		dialog.show();
	}

	private void showDownlaodNofi(String filePath)
	{
		OFDownloadTask task = new OFDownloadTask(this);
		// Downloads into a file named "updata.apk"; the listener is attached after execute has
		// started the task.
		task.execute(filePath, "updata.apk");
		task.setDownloadListener(new OFDownloadListener()
		{
			@Override
			public void onDownSucess(String filepath)
			{
				// The install uses the path reported by the task, not the filePath that was passed
				// in.
				AndroidUtils.update(getApplicationContext(), filepath);
			}
		});
	}
}

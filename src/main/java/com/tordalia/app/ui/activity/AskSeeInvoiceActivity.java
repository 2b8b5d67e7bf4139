/*
 * Shows an electronic invoice PDF for one order. onCreate reads the download URL and order id from
 * the launching intent, then downPdf fetches the file into the temp folder of external storage
 * unless it is already there. Every method builds the same local path, <external
 * storage>/temp/<orderId>.pdf, and that path is the only state linking download, reveal and open.
 * DownloadFileCallBack hides the progress HUD and, on success, shows the image and open button,
 * either of which hands the file to an external PDF viewer.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;
import com.lzy.okhttputils.request.BaseRequest;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class AskSeeInvoiceActivity extends BaseActivtiy {

	Intent			intent;
	String			electronicInvoice	= "";
	String			pdfName;								// 本地文件地址
	ImageView		imageView1;
	Button			openBtn;
	/**
	 * Names the saved file; a missing extra leaves it null, which string concatenation turns into
	 * null.pdf.
	 */
	public String	orderId				= "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_ask_see_invoice);
		setTitles(R.string.ask_see_invoice);
		setRightBtn(getString(R.string.download), new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read at click time, so the listener sees orderId and electronicInvoice as they
				// are set later in onCreate; an existing file is not downloaded again, and its
				// path is shown in a toast instead.
				File file = new File(Environment.getExternalStorageDirectory() + "/temp/" + orderId + ".pdf");
				if (!file.exists()) {
					downPdf(electronicInvoice);
				} else {
					Toast.makeText(AskSeeInvoiceActivity.this, Environment.getExternalStorageDirectory() + "/temp/" + orderId + ".pdf",
							Toast.LENGTH_LONG).show();
				}

			}

		});
		intent = getIntent();
		if (intent != null) {
			electronicInvoice = intent.getStringExtra("electronicInvoice");
			orderId = intent.getStringExtra("orderId");
		}

		// 得到路径之后便开始下载
		initView();
		// initView must come first: when the PDF already exists, downPdf at once sets visibility
		// on imageView1 and openBtn, which would still be null otherwise.
		initData();

	}

	private void initView() {
		imageView1 = (ImageView) findViewById(R.id.image_file);
		openBtn = (Button) findViewById(R.id.btn_open);
		imageView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openFilePdf();

			}

		});
		openBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openFilePdf();

			}

		});

	}

	private void initData() {
		downPdf(electronicInvoice);

	}

	/**
	 * Does nothing when the file is absent, and the controls that call it are only made visible
	 * once the file exists.
	 */
	private void openFilePdf() {

		File file = new File(Environment.getExternalStorageDirectory() + "/temp/" + orderId + ".pdf");

		if (file.exists()) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri uri = Uri.fromFile(file);
				intent.setDataAndType(uri, "application/pdf");
				startActivity(intent);
			} catch (Exception e) {
				// Reached when starting the viewer throws, for example ActivityNotFoundException
				// when no app handles application/pdf; the negative button's listener does nothing
				// itself.
				final OFAlertDialog tipDialog = new OFAlertDialog(this);
				tipDialog.setTitles(R.string.remind);
				tipDialog.setMessage(R.string.pdf_message);
				tipDialog.setNegativeButton(R.string.no_customer, new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
				tipDialog.show();

			}

		}

	}

	/**
	 * Either starts a GET tagged with this activity that writes into <external
	 * storage>/temp/<orderId>.pdf, so for orderId 42 that is temp/42.pdf, or, when that file
	 * exists, skips the network and reveals the open controls at once.
	 */
	public void downPdf(String downloadurl) {

		String path = Environment.getExternalStorageDirectory() + "/temp/" + orderId + ".pdf";
		File f = new File(path);
		if (!f.exists()) {
			showProgressHUD(getResources().getString(com.tordalia.vhr.R.string.downloading),
					getResources().getString(com.tordalia.vhr.R.string.downloading));
			OkHttpUtils.get(downloadurl).tag(this)
					.execute(new DownloadFileCallBack(Environment.getExternalStorageDirectory() + "/temp", orderId + ".pdf"));

		} else {

			imageView1.setVisibility(View.VISIBLE);
			openBtn.setVisibility(View.VISIBLE);
		}

	}

	private class DownloadFileCallBack extends FileCallback {

		public DownloadFileCallBack(String destFileDir, String destFileName) {
			super(destFileDir, destFileName);
		}

		@Override
		public void onBefore(BaseRequest request) {
		}

		@Override
		public void onResponse(boolean isFromCache, File file, Request request, @Nullable Response response) {
			Toast.makeText(AskSeeInvoiceActivity.this, getString(R.string.downLoad_finish), Toast.LENGTH_SHORT).show();

			dissmisProgressHUD();
			pdfName = Environment.getExternalStorageDirectory() + "/temp/" + orderId + ".pdf";
			imageView1.setVisibility(View.VISIBLE);
			openBtn.setVisibility(View.VISIBLE);
		}

		@Override
		public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
			// Only logs the raw byte counts, progress value and speed; nothing on screen reflects
			// progress.
			System.out.println("downloadProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);

			String currentSizeText = Formatter.formatFileSize(getApplicationContext(), currentSize);
			String totalSizeText = Formatter.formatFileSize(getApplicationContext(), totalSize);
			String networkSpeedText = Formatter.formatFileSize(getApplicationContext(), networkSpeed);
		}

		@Override
		public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
			// Dismisses the HUD as onResponse does but leaves the open controls hidden, so the
			// user can retry through the download button.
			super.onError(isFromCache, call, response, e);
			dissmisProgressHUD();
			Toast.makeText(AskSeeInvoiceActivity.this, getString(R.string.download_error), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}

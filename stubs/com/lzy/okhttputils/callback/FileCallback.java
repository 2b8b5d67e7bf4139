// Stand-in for the okhttputils library (not served by any registry): callback.FileCallback,
// writes the answer's body to destFileDir/destFileName and reports progress on the main thread.
package com.lzy.okhttputils.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final String destFileDir;
	private final String destFileName;

	public FileCallback(String destFileDir, String destFileName) {
		this.destFileDir = destFileDir;
		this.destFileName = destFileName;
	}

	@Override
	public File parseNetworkResponse(Response response) throws Exception {
		File dir = new File(destFileDir);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		String name = destFileName;
		if (name == null || name.length() == 0) {
			String path = response.request().url().encodedPath();
			name = path.substring(path.lastIndexOf('/') + 1);
			if (name.length() == 0) {
				name = "download";
			}
		}
		File file = new File(dir, name);
		File part = new File(dir, name + ".part");
		ResponseBody body = response.body();
		if (body == null) {
			throw new IOException("empty answer");
		}
		final long total = body.contentLength();
		long done = 0;
		long start = SystemClock.elapsedRealtime();
		long lastReport = 0;
		InputStream in = body.byteStream();
		FileOutputStream out = new FileOutputStream(part);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				long now = SystemClock.elapsedRealtime();
				if (now - lastReport >= 200 || done == total) {
					lastReport = now;
					report(done, total, start, now);
				}
			}
			out.flush();
		} finally {
			out.close();
			in.close();
		}
		if (file.exists() && !file.delete()) {
			throw new IOException("cannot replace " + file);
		}
		if (!part.renameTo(file)) {
			throw new IOException("cannot write " + file);
		}
		return file;
	}

	private void report(final long done, final long total, long start, long now) {
		long elapsed = Math.max(1, now - start);
		final long speed = done * 1000 / elapsed;
		final float progress = total > 0 ? done * 1f / total : 0f;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				downloadProgress(done, total, progress, speed);
			}
		});
	}
}

/*
 * Runs the download queue kept in FileInfoDao on one background thread. downloadFiles adds entries
 * and starts the service, and onStartCommand starts a worker when none is alive. work takes the
 * first queued download, fetches it, removes it from the queue and announces the change, until the
 * queue is empty or a stop is requested. Each file is written to a .part file, renamed when
 * complete, and its FileResource is then saved as downloaded. sStopped is shared by the static
 * calls and the worker, and setting it ends both the loop and a transfer in progress.
 */
package com.tordalia.roadlens.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.manager.DataBaseManager;
import com.tordalia.roadlens.util.download.FileInfo;
import com.tordalia.roadlens.util.download.FileInfoDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import xcoding.commons.ui.GenericActivity;

/**
 * Downloads the queued dash-cam files one by one into the app's "roadlens" files folder, records
 * each finished file in DataBaseManager and tells the screens by the refresh types
 * TYPE_DOWNLOAD_STATE_CHANGED (extra EXTRA_DOWNLOAD_STATE_ID) and TYPE_DOWNLOAD_PROGRESS_CHANGED.
 */
public class PhotoDownloadService extends Service {
	public static final String EXTRA_DOWNLOAD_STATE_ID = "EXTRA_DOWNLOAD_STATE_ID";
	public static final String EXTRA_DOWNLOAD_PROGRESS = "EXTRA_DOWNLOAD_PROGRESS";

	/**
	 * Static and volatile so that a stop requested from any thread is seen by the worker between
	 * reads.
	 */
	private static volatile boolean sStopped = false;
	/**
	 * The entry being transferred, or null between entries.
	 */
	private static volatile FileInfo sCurrent;
	private Thread mWorker;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Queues the files and starts the service when it is not running.
	 */
	public static void downloadFiles(List<FileInfo> infos, Context context) {
		// Clears an earlier stop so a new batch runs; FileInfoDao.insert drops an entry whose
		// resource and device are already queued.
		sStopped = false;
		for (FileInfo info : infos) {
			FileInfoDao.getInstance().insert(info);
		}
		context.startService(new Intent(context, PhotoDownloadService.class));
	}

	/**
	 * Empties the queue and ends the running transfer (on logout, password change, ...).
	 */
	public static void stopAllDownloadAndUpload() {
		// The worker sees this after its current read and deletes the partial file; emptying the
		// queue means no later entry is started.
		sStopped = true;
		FileInfoDao.getInstance().deleteAll();
	}

	/** the queued entry of a file, or null */
	public static FileInfo getQueued(String resourceId) {
		return FileInfoDao.getInstance().findByResourceId(resourceId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// When the worker is still alive nothing new starts; the worker finds the new entries
		// because work re-reads the queue on each pass.
		if (mWorker == null || !mWorker.isAlive()) {
			mWorker = new Thread(new Runnable() {
				@Override
				public void run() {
					work();
				}
			}, "roadlens-download");
			mWorker.start();
		}
		// START_NOT_STICKY: the system does not restart the service if the process is killed.
		return START_NOT_STICKY;
	}

	private void work() {
		while (!sStopped) {
			// A null device id matches every device, so downloads for all devices share this one
			// queue.
			List<FileInfo> queue = FileInfoDao.getInstance().findByTypeAndDeviceId(FileInfo.TYPE_DOWNLOAD, null);
			if (queue.isEmpty()) {
				break;
			}
			FileInfo info = queue.get(0);
			sCurrent = info;
			download(info);
			// The entry is removed whether the download succeeded or failed, so a failing file is
			// not retried endlessly.
			FileInfoDao.getInstance().delete(info);
			sCurrent = null;
			notifyState(info.getResourceid());
		}
		stopSelf();
	}

	private void download(FileInfo info) {
		if (TextUtils.isEmpty(info.getUrl())) {
			return;
		}
		// Falls back to internal storage when external app storage is not available.
		File dir = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(), "roadlens");
		dir.mkdirs();
		String name = TextUtils.isEmpty(info.getFileName()) ? info.getResourceid() : info.getFileName();
		// getName keeps only the last path element, so a name that contains folders still lands
		// directly in dir.
		File target = new File(dir, new File(name).getName());
		// Bytes go to a .part file first, so an interrupted transfer never leaves a partial file
		// under the final name.
		File part = new File(dir, target.getName() + ".part");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// getContentLength returns -1 when the server sends no length; no percent events are
			// sent then.
			info.setLength(conn.getContentLength());
			in = conn.getInputStream();
			out = new FileOutputStream(part);
			byte[] buf = new byte[16 * 1024];
			int len;
			long done = 0;
			int lastPercent = -1;
			while ((len = in.read(buf)) != -1) {
				// Checked after each read, so a stop takes effect within one buffer, and the catch
				// deletes the .part file.
				if (sStopped) {
					throw new InterruptedException("stopped");
				}
				out.write(buf, 0, len);
				done += len;
				info.setFinished(done);
				if (info.getLength() > 0) {
					// For example 4,000,000 of 10,000,000 bytes gives 40; an event is posted only
					// when the whole percent changes, so at most 101 per file.
					int percent = (int) (done * 100 / info.getLength());
					if (percent != lastPercent) {
						lastPercent = percent;
						notifyProgress(info.getResourceid(), percent);
					}
				}
			}
			// Closed before the rename so every byte is on disk; setting it to null keeps finally
			// from closing it again.
			out.close();
			out = null;
			// A failed rename is handled like any other failed download.
			if (!part.renameTo(target)) {
				throw new java.io.IOException("rename failed");
			}
			// Entries built without a FileResource are downloaded but not recorded in the
			// database.
			FileResource fr = info.getFileResource();
			if (fr != null) {
				fr.path = target.getAbsolutePath();
				fr.deviceId = info.getDeviceId();
				fr.isloaction = true;
				fr.checkStatus = false;
				fr.fullFileResources = null;
				fr.fileSize = String.valueOf(target.length());
				DataBaseManager.insertDownloaded(this, info.getDeviceId(), fr);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, a stop included, leaves no .part file and records nothing.
			part.delete();
		} finally {
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Sent after each entry leaves the queue, success or not, so screens can re-check the file
	 * with DownloadTask.checkStatus.
	 */
	private void notifyState(final String id) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString(EXTRA_DOWNLOAD_STATE_ID, id);
				GenericActivity.sendRefresh(PhotoDownloadService.this, "TYPE_DOWNLOAD_STATE_CHANGED", bundle);
			}
		});
	}

	private void notifyProgress(final String id, final int percent) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString(EXTRA_DOWNLOAD_STATE_ID, id);
				bundle.putInt(EXTRA_DOWNLOAD_PROGRESS, percent);
				GenericActivity.sendRefresh(PhotoDownloadService.this, "TYPE_DOWNLOAD_PROGRESS_CHANGED", bundle);
			}
		});
	}
}

package com.tordalia.roadlens.manager;

import android.content.Context;

import com.tordalia.roadlens.entity.Downloadedable;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.service.PhotoDownloadService;
import com.tordalia.roadlens.util.download.FileInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * A file on its way from the dash cam to the phone. checkStatus tells, for a file id, whether it
 * is being downloaded (a DownloadTask), already on the phone (a Downloadedable) or neither (null).
 */
public class DownloadTask {
	public final FileInfo fileInfo;

	public DownloadTask(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}

	public String getId() {
		return fileInfo.getResourceid();
	}

	public int getProgress() {
		return fileInfo.getLength() <= 0 ? 0 : (int) (fileInfo.getFinished() * 100 / fileInfo.getLength());
	}

	public static Object checkStatus(Context context, String id) {
		if (id == null) {
			return null;
		}
		FileInfo queued = PhotoDownloadService.getQueued(id);
		if (queued != null) {
			return new DownloadTask(queued);
		}
		ArrayList<FileResource> list = DataBaseManager.queryDownloadedByServerId(context, id);
		for (FileResource fr : list) {
			if (fr.path != null && new File(fr.path).exists()) {
				return fr;
			}
		}
		return null;
	}

	/**
	 * The downloaded form of a device file: the file with its local path (or the path it would
	 * have when path is null).
	 */
	public static Downloadedable createDownloadedable(String deviceId, FileResource fileResource, long size, String path) {
		FileResource fr = fileResource;
		fr.deviceId = deviceId;
		if (path != null) {
			fr.path = path;
		}
		if (size >= 0) {
			fr.fileSize = String.valueOf(size);
		}
		return fr;
	}

	/**
	 * Removes a downloaded file from the phone and from the list of downloads.
	 */
	public static void deleteDownloadedable(Context context, Downloadedable downloadedable) {
		if (downloadedable == null) {
			return;
		}
		String deviceId = downloadedable instanceof FileResource ? ((FileResource) downloadedable).deviceId : null;
		ArrayList<FileResource> list = DataBaseManager.queryDownloadedByServerId(context, downloadedable.getId());
		for (FileResource fr : list) {
			if (deviceId == null || deviceId.equals(fr.deviceId)) {
				if (fr.path != null) {
					new File(fr.path).delete();
				}
				DataBaseManager.deleteDownloaded(context, fr.resourceId, fr.deviceId == null ? deviceId : fr.deviceId);
			}
		}
		if (downloadedable.getPath() != null) {
			new File(downloadedable.getPath()).delete();
		}
	}
}

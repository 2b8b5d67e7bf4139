/*
 * Keeps the download queue in memory as one process-wide list behind a lazily created singleton.
 * Every method is synchronized on that instance, so the service's worker and the screens can read
 * and change the queue from different threads. An entry is unique by resource id and device id,
 * and the list queries return new lists rather than the queue itself.
 */
package com.tordalia.roadlens.util.download;

import java.util.ArrayList;
import java.util.List;

/**
 * The download queue: entries stay here from queuing until they end.
 */
public class FileInfoDao {
	private static FileInfoDao instance;
	private final List<FileInfo> infos = new ArrayList<FileInfo>();

	private FileInfoDao() {
	}

	public static synchronized FileInfoDao getInstance() {
		if (instance == null) {
			instance = new FileInfoDao();
		}
		return instance;
	}

	public synchronized void insert(FileInfo info) {
		// A second entry for the same resource and device is ignored, and the first one stays.
		if (find(info.getResourceid(), info.getDeviceId()) == null) {
			infos.add(info);
		}
	}

	public synchronized void delete(FileInfo info) {
		// FileInfo does not override equals, so only that same object is removed.
		infos.remove(info);
	}

	public synchronized void deleteAll() {
		infos.clear();
	}

	public synchronized FileInfo find(String resourceId, String deviceId) {
		for (FileInfo info : infos) {
			// A null deviceId matches any device.
			if (info.getResourceid() != null && info.getResourceid().equals(resourceId)
					&& (deviceId == null || deviceId.equals(info.getDeviceId()))) {
				return info;
			}
		}
		return null;
	}

	public synchronized FileInfo findByResourceId(String resourceId) {
		return find(resourceId, null);
	}

	/**
	 * Queued entries of one kind for one device.
	 */
	public synchronized List<FileInfo> findByTypeAndDeviceId(int type, String deviceId) {
		// A new list is returned so callers can iterate over it while other threads change the
		// queue.
		List<FileInfo> list = new ArrayList<FileInfo>();
		for (FileInfo info : infos) {
			if (info.getType() == type && (deviceId == null || deviceId.equals(info.getDeviceId()))) {
				list.add(info);
			}
		}
		return list;
	}

	public synchronized List<FileInfo> findAll() {
		return new ArrayList<FileInfo>(infos);
	}
}

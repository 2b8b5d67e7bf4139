/*
 * Builds a multipart/form-data body by hand and streams it over HttpURLConnection in chunks. The
 * body holds each non-null text parameter, then one part per FileUploadInfo with its file or PNG
 * bytes, then the closing boundary. The total file size is measured first so that the listener can
 * get percentages and stop the upload. The reply body is read whole, from the error stream when
 * the status is 400 or more, and the connection is disconnected on every path.
 */
package com.tordalia.roadlens.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Sends text fields and files as one multipart/form-data POST and returns the answer's bytes.
 */
public class FileUploadUtil {

	/**
	 * Told as the body goes out; returning false stops the upload.
	 */
	public interface FileUploadListener {
		/**
		 * progress is the percent of all file bytes sent, and uploadSize and sumSize are byte
		 * counts cast to int.
		 */
		boolean onProgressUpdate(int progress, int uploadSize, int sumSize);
	}

	/**
	 * One file part: a file or a bitmap (sent as PNG) under a form name and a file name.
	 */
	public static class FileUploadInfo {
		private String fileFormName;
		private String fileNewName;
		private File uploadFile;
		private Bitmap uploadBitmap;

		public String getFileFormName() {
			return fileFormName;
		}

		public void setFileFormName(String fileFormName) {
			this.fileFormName = fileFormName;
		}

		public String getFileNewName() {
			return fileNewName;
		}

		public void setFileNewName(String fileNewName) {
			this.fileNewName = fileNewName;
		}

		public File getUploadFile() {
			return uploadFile;
		}

		public void setUploadFile(File uploadFile) {
			this.uploadFile = uploadFile;
		}

		public Bitmap getUploadBitmap() {
			return uploadBitmap;
		}

		public void setUploadBitmap(Bitmap uploadBitmap) {
			this.uploadBitmap = uploadBitmap;
		}

		/**
		 * Compresses the bitmap again on every call; PNG is lossless and ignores the quality
		 * value.
		 */
		byte[] bitmapBytes() {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			uploadBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			return baos.toByteArray();
		}
	}

	public static byte[] uploadForm(Map<String, String> params, String url, FileUploadListener listener, FileUploadInfo... infos) throws IOException {
		// A random boundary is unlikely to appear inside the field or file data.
		String boundary = "----" + UUID.randomUUID().toString();
		String end = "\r\n";
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(60000);
		conn.setRequestMethod("POST");
		// Chunked mode streams the body without buffering it whole, so its length need not be
		// known in advance and large files need not fit in memory.
		conn.setChunkedStreamingMode(16 * 1024);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		long sum = 0;
		if (infos != null) {
			for (FileUploadInfo info : infos) {
				if (info == null)
					continue;
				// Bitmaps are compressed here only to count their bytes, and again when they are
				// sent.
				sum += info.getUploadFile() != null ? info.getUploadFile().length() : (info.getUploadBitmap() != null ? info.bitmapBytes().length : 0);
			}
		}
		try {
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		try {
			if (params != null) {
				for (Map.Entry<String, String> p : params.entrySet()) {
					// Null values are skipped, so a missing optional field produces no part at all
					// rather than the text null.
					if (p.getValue() == null)
						continue;
					out.writeBytes("--" + boundary + end);
					out.writeBytes("Content-Disposition: form-data; name=\"" + p.getKey() + "\"" + end + end);
					// Values are written as UTF-8; writeBytes keeps only the low byte of each
					// char, so it is used only for the ASCII framing.
					out.write(p.getValue().getBytes("UTF-8"));
					out.writeBytes(end);
				}
			}
			long sent = 0;
			if (infos != null) {
				for (FileUploadInfo info : infos) {
					if (info == null)
						continue;
					out.writeBytes("--" + boundary + end);
					// The part header goes through UTF-8 so non-ASCII file names are kept intact.
					out.write(("Content-Disposition: form-data; name=\"" + info.getFileFormName() + "\"; filename=\"" + info.getFileNewName() + "\"" + end)
							.getBytes("UTF-8"));
					out.writeBytes("Content-Type: application/octet-stream" + end + end);
					InputStream in = info.getUploadFile() != null ? new FileInputStream(info.getUploadFile())
							: new java.io.ByteArrayInputStream(info.getUploadBitmap() != null ? info.bitmapBytes() : new byte[0]);
					try {
						byte[] buf = new byte[8192];
						int len;
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
							sent += len;
							// With sum 0, for example when only empty parts are sent, no progress
							// is reported, which also avoids dividing by zero.
							if (listener != null && sum > 0) {
								// Returning false aborts the upload; the IOException closes the
								// streams and disconnects.
								if (!listener.onProgressUpdate((int) (sent * 100 / sum), (int) sent, (int) sum)) {
									throw new IOException("upload stopped");
								}
							}
						}
					} finally {
						in.close();
					}
					out.writeBytes(end);
				}
			}
			out.writeBytes("--" + boundary + "--" + end);
			out.flush();
		} finally {
			out.close();
		}
		// Below 400 the normal stream is read; otherwise the error stream, which may be null and
		// then gives an empty array.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[4096];
			int len;
			try {
				while ((len = in.read(buf)) != -1) {
					result.write(buf, 0, len);
				}
			} finally {
				in.close();
			}
		}
		return result.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}

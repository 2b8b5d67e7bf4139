package com.tordalia.client.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.tordalia.app.MyApplication;

/**
 * Uploads a file to the file server (MyApplication.UPFILE_URL). The body is a JSON head with the
 * file's name, type and size, followed by the file's bytes; the answer is JSON with "fileUrl" and
 * "thumbnailUrl".
 */
public class OFFileUpHttpHelp {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static final CloseableHttpClient CLIENT = HttpClients.createDefault();

	/**
	 * The JSON head of an upload. isPicture asks the server for a thumbnail as well.
	 */
	public static String uploadfileParam(String fileName, String fileType, String objId, String describe, long fileSize, boolean isPicture) {
		JSONObject json = new JSONObject();
		try {
			json.put("fileName", fileName);
			json.put("fileType", fileType);
			json.put("objId", objId);
			json.put("describe", describe);
			json.put("fileSize", fileSize);
			json.put("thumbnail", isPicture ? 1 : 0);
			if (MyApplication.getPref() != null) {
				json.put("userName", MyApplication.getPref().username);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** The file's extension in lower case ("jpg"), or "" without one. */
	public static String getFileType(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(java.util.Locale.US);
	}

	/** The file's content; null when it cannot be read. */
	public static byte[] filetobyte(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(32, file.length()));
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** The upload body: the JSON head followed by the file's bytes. */
	public static byte[] postOflineParam(String jsparam, byte[] fbyte) {
		byte[] head = jsparam.getBytes(UTF8);
		int len = fbyte == null ? 0 : fbyte.length;
		byte[] body = new byte[head.length + len];
		System.arraycopy(head, 0, body, 0, head.length);
		if (len > 0) {
			System.arraycopy(fbyte, 0, body, head.length, len);
		}
		return body;
	}

	/** Posts the body; null when the server cannot be reached. The answer is read in full and the connection released. */
	public static HttpResponse httpPost(String url, byte[] body) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new ByteArrayEntity(body == null ? new byte[0] : body));
			post.setHeader("Content-Type", "application/octet-stream");
			CloseableHttpResponse response = CLIENT.execute(post);
			try {
				if (response.getEntity() != null) {
					response.setEntity(new BufferedHttpEntity(response.getEntity()));
				}
			} finally {
				response.close();
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Posts the body and answers {status code, answer text}; the text is "" unless the status is
	 * 200.
	 */
	public static String[] postResponse(String url, byte[] body) {
		String[] result = new String[] { "", "" };
		HttpResponse response = httpPost(url, body);
		if (response != null) {
			int status = response.getStatusLine().getStatusCode();
			result[0] = String.valueOf(status);
			if (status == 200) {
				try {
					result[1] = EntityUtils.toString(response.getEntity(), "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}

/*
 * Sends text fields plus images or video files to a URL as one multipart/form-data POST and
 * reports the outcome as a two-element string array. uploadForm writes every text parameter as its
 * own part. It then writes one part per PictureBean, whose bytes come either from a bitmap
 * compressed to JPEG by bitmap2InputStream or from a file opened by getFileInputstream, and ends
 * the body with the closing boundary. Element 0 of the result holds one of the NET_ status
 * constants; element 1 holds the response body, the HTTP code or the exception class name.
 */
package com.tordalia.myyAggregation.util;

import android.graphics.Bitmap;
import android.util.Log;

import com.tordalia.myyAggregation.bean.PictureBean;
import com.tordalia.myyAggregation.net.L;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class PictureUpDataUtils {
    /**
     * Separates the parts of the body and must equal the boundary announced in the Content-Type
     * header; it must not occur inside any part's data.
     */
    private static final String BOUNDARY = "----WebKitFormBoundaryT1HoybnYeFOGFlBR";
    public static final String CHARSET_NAME = "UTF-8";
    public static final String NET_SUCCESS = "netSuccess";
    public static final String NET_EXCEPTION = "netException";
    public static final String NET_FAIL = "netFail";

    /**
     * 以multipart表单上传文本参数和图片/视频
     * 
     */
    public static String[] uploadForm(Map<String, String> textParams, List<PictureBean> bitmaps, String strUrlPath) {
        Log.e("uploadForm", "urlStr:" + strUrlPath);
        // Filled as [status, detail] on every path except the early null return for an unreadable
        // file.
        String[] strings = new String[2];
        HttpURLConnection urlConnection = null;
        try {
            StringBuffer data = new StringBuffer();
            // Each key gives a part of boundary line, Content-Disposition naming the key, blank
            // line, then value, e.g. {"uid":"7"} gives "--BOUNDARY\r\nContent-Disposition:
            // form-data; name=\"uid\"\r\n\r\n7\r\n"; a null map throws here and is reported as
            // NET_EXCEPTION.
            for (String key : textParams.keySet()) {
                // 第一行：--分隔符
                data.append("--" + BOUNDARY + "\r\n");
                // 第二行：内容描述
                data.append("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n");
                // 第三行：空行
                data.append("\r\n");
                // 第四行：内容值
                data.append(textParams.get(key) + "\r\n");
            }
            byte[] textPartEntityBytes = data.toString().getBytes(CHARSET_NAME);
            // The closing delimiter is the boundary followed by two dashes, written once after
            // every part.
            byte[] end_data = ("--" + BOUNDARY + "--" + "\r\n").getBytes(CHARSET_NAME);
            URL url = new URL(strUrlPath);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // Output must be enabled before getOutputStream can carry the request body.
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            OutputStream out = urlConnection.getOutputStream();
            // All text parts are written first, so every text field comes before every file part.
            out.write(textPartEntityBytes);
            // 逐个写入每个文件部分
            for (final PictureBean pictureBean : bitmaps) {
                StringBuilder sBuilder = new StringBuilder("");
                sBuilder.append("--" + BOUNDARY + "\r\n");
                // Field name and filename are both "pic" plus the bean's num, e.g. num 2 gives
                // name="pic2"; filename="pic2", so two beans with the same num share a field name.
                sBuilder.append("Content-Disposition: form-data; name=\"" + createName(pictureBean) + "\"; filename=\""
                        + createName(pictureBean) + "\"" + "\r\n");
                // 文件类型
                sBuilder.append("Content-Type: application/octet-stream" + "\r\n");
                sBuilder.append("\r\n");
                byte[] pFileEntity = sBuilder.toString().getBytes(CHARSET_NAME);
                out.write(pFileEntity);
                InputStream in = null;
                // Pictures are compressed to JPEG at quality 100 in memory; videos are streamed
                // from videoPath; any other fileType leaves the stream null.
                if (pictureBean.fileType == PictureBean.FILE_TYPE_PIC) {
                    in = bitmap2InputStream(pictureBean.bmp, 100);
                } else if (pictureBean.fileType == PictureBean.FILE_TYPE_VIDEO) {
                    in = PictureUpDataUtils.getFileInputstream(pictureBean.videoPath);
                }
                // A missing video file or unknown type ends the upload with a null result instead
                // of the status array, so callers must check for null; the finally block still
                // disconnects.
                if (in == null) {
                    return null;
                }
                int len = 0;
                byte[] bytes = new byte[1024];
                try {
                    while ((len = in.read(bytes)) != -1) {
                        out.write(bytes, 0, len);
                    }
                } finally {
                    // The source stream is closed even when writing to the connection fails.
                    in.close();
                }
                // CRLF ends the file data before the next boundary or the closing delimiter.
                out.write("\r\n".getBytes(CHARSET_NAME));
            }
            out.write(end_data);
            out.close();
            // Reading the response code completes the request and waits for the server's reply.
            int responseCode = urlConnection.getResponseCode();
            // Only 200 counts as success; any other code, including other 2xx codes, gives
            // NET_FAIL with the code as text, e.g. "500".
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = urlConnection.getInputStream();
                int ch;
                ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
                byte[] datas = new byte[1024];
                // The whole response body is collected in memory and then decoded as UTF-8.
                while ((ch = is.read(datas)) != -1) {
                    bytestream.write(datas, 0, ch);
                }
                byte[] result = bytestream.toByteArray();
                strings[0] = NET_SUCCESS;
                strings[1] = new String(result, "UTF-8");
            } else {
                strings[0] = NET_FAIL;
                strings[1] = responseCode + "";
                L.i("请求失败，code=" + responseCode);
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL, a network error or null arguments, is
            // reported by class name, e.g. "java.net.UnknownHostException".
            strings[0] = NET_EXCEPTION;
            strings[1] = e.getClass().getName();
            return strings;
        } finally {
            // Runs on every exit, including the early null return.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return strings;
    }

    /**
     * 将Bitmap压缩为JPEG并转为输入流
     * 
     */
    private static InputStream bitmap2InputStream(Bitmap bm, int quality) {
        // The entire compressed JPEG is held as a byte array before it is wrapped in a stream.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        return is;
    }

    private static String createFileName(PictureBean pictureBean) {
        // A fileType of 0 gives a name ending in ".jpeg"; every other type gives ".mp4". Both
        // start with the current time in milliseconds.
        if (pictureBean.fileType == 0) {
            return System.currentTimeMillis() + pictureBean.num + ".jpeg";
        } else {
            return System.currentTimeMillis() + ".mp4";
        }
    }

    private static String createName(PictureBean pictureBean) {
        return "pic" + pictureBean.num;
    }

    /** 根据路径获取文件流 */
    private static InputStream getFileInputstream(String filePath) {
        // Returns null when the file does not exist or cannot be opened; uploadForm treats null as
        // a reason to stop.
        InputStream input = null;
        File file = new File(filePath);
        if (file.exists()) {
            try {
                input = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return input;
    }
}

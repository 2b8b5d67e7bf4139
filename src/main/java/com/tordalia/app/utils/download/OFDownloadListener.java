package com.tordalia.app.utils.download;

/**
 * Told the path of the file once OFDownloadTask has downloaded it.
 */
public interface OFDownloadListener {

	void onDownSucess(String path);
}

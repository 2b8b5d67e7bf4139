package com.tordalia.oxygen.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

/**
 * The intents that the share screens hand to the phone's share sheet: a picture (a file, or one
 * held in memory) or a text. Each answers null when there is nothing to share.
 */
public class ShareIntents {

	/** A picture file, with the text when given; null when the file is missing. */
	public static Intent image(String text, File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		Intent intent = image(text, Uri.fromFile(file));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}

	/**
	 * A picture held in memory: it is put into the phone's pictures under the name first; null
	 * when there is no picture or it could not be stored.
	 */
	public static Intent image(Context context, String text, Bitmap bitmap, String name) {
		if (bitmap == null) {
			return null;
		}
		String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, text);
		if (url == null) {
			return null;
		}
		return image(text, Uri.parse(url));
	}

	private static Intent image(String text, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		if (!TextUtils.isEmpty(text)) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		return intent;
	}

	/** A plain text under a subject. */
	public static Intent text(String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return intent;
	}

	/** A link: the title and the content, each on its own line when given, then the address. */
	public static Intent link(String content, String url, String title) {
		StringBuilder text = new StringBuilder();
		if (!TextUtils.isEmpty(title)) {
			text.append(title).append('\n');
		}
		if (!TextUtils.isEmpty(content)) {
			text.append(content).append('\n');
		}
		text.append(url);
		return text(title, text.toString());
	}
}

/*
 * Builds a thumbnail bitmap from a file path in doInBackground and passes it to a ThumbCallBack in
 * onPostExecute. Only the first path is used, scaled by AndroidUtils.thumbPic to 640 by 360, and a
 * null result is still delivered when a callback is set.
 */
package com.tordalia.myyAggregation.util;

import android.graphics.Bitmap;

import java.io.File;

import xcoding.commons.util.OptionalExecutorTask;

public class ThumbAsyncTask extends OptionalExecutorTask<String, Void, Bitmap> {
    ThumbCallBack callback;

    public ThumbAsyncTask(ThumbCallBack callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        // Calling execute with no arguments throws here, since index 0 is read without a length
        // check.
        String file = strings[0];
        if (file != null) {
            return AndroidUtils.thumbPic(new File(file), 640, 360);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (callback != null) {
            callback.createThumb(bitmap);
        }
    }

    public interface ThumbCallBack {
        void createThumb(Bitmap bitmap);
    }
}

/*
 * Opens the phone dialer pre-filled from a URI string, without placing the call itself.
 */
package com.selmeza.didilibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SystemOperation {
    /**
     * 调用电话
     *
     * @param context   上下文
     * @param uriString 拨号Uri
     */

    public static void doCall(Context context, String uriString) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uriString));
        // NEW_TASK lets this start from a non-Activity context such as a service or the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

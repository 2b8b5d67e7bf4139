// Stand-in for the xcoding commons library (not served by any registry): ui.ToastManager,
// shows a toast at once and returns it.
package xcoding.commons.ui;

import android.content.Context;
import android.widget.Toast;

public final class ToastManager {

	private ToastManager() {
	}

	public static Toast showShort(Context context, CharSequence text) {
		return show(context, text, Toast.LENGTH_SHORT);
	}

	public static Toast showShort(Context context, int resId) {
		return show(context, context.getText(resId), Toast.LENGTH_SHORT);
	}

	public static Toast showLong(Context context, CharSequence text) {
		return show(context, text, Toast.LENGTH_LONG);
	}

	public static Toast showLong(Context context, int resId) {
		return show(context, context.getText(resId), Toast.LENGTH_LONG);
	}

	private static Toast show(Context context, CharSequence text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
		return toast;
	}
}

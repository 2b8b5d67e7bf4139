// Stand-in for the xcoding commons library (not served by any registry): ui.dialog.DialogManager,
// shows an alert dialog whose buttons are, in order, positive, negative and neutral.
package xcoding.commons.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogManager {

	private DialogManager() {
	}

	/**
	 * buttonIds are string resources of the positive, negative and neutral buttons (as many as
	 * given); cancelable lets back close it, canceledOnTouchOutside a tap outside.
	 */
	public static AlertDialog showAlertDialog(Context context, int titleId, int messageId, int[] buttonIds,
			DialogInterface.OnClickListener listener, boolean cancelable, boolean canceledOnTouchOutside) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(titleId).setMessage(messageId)
				.setCancelable(cancelable);
		if (buttonIds != null) {
			if (buttonIds.length > 0) {
				builder.setPositiveButton(buttonIds[0], listener);
			}
			if (buttonIds.length > 1) {
				builder.setNegativeButton(buttonIds[1], listener);
			}
			if (buttonIds.length > 2) {
				builder.setNeutralButton(buttonIds[2], listener);
			}
		}
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
		return dialog;
	}
}

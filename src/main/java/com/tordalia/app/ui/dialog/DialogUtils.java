/*
 * Static factories that build CustomAlertDialog instances through its Builder, either from a
 * message string or from a caller-supplied content view, with one or two buttons. Each shortcut
 * fixes the orientation argument, 0 for the vertical variants and 1 for the horizontal ones, and
 * delegates to a matching general method. Most shortcuts also turn the close image on with a
 * listener whose onClick does nothing. The general methods chain the builder setters and return
 * the result of create(); none of them calls show(), so callers must display the returned Dialog
 * themselves.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtils {
	
	/**
	 * 自定义对话框-垂直
	 * 
	 * @param negativeButtonText
	 * @param negativeListener
	 * 
	 */
	public static Dialog showVerticalCustomDialog(Context context, String content, String negativeButtonText,
		DialogInterface.OnClickListener negativeListener) {
		// Orientation 0 selects the vertical layout. Close-image visibility and its listener stay
		// at the builder's defaults, because this overload never sets them.
		return showCustomDialog(context, content, negativeButtonText, negativeListener, 0);
	}

	/**
	 * 自定义对话框-横向
	 * 
	 * @param negativeButtonText
	 * @param negativeListener
	 * 
	 */
	public static Dialog showHorizontalCustomDialog(Context context, String content, String negativeButtonText,
		DialogInterface.OnClickListener negativeListener) {
		// Same as the vertical single-button form except that it passes orientation 1.
		return showCustomDialog(context, content, negativeButtonText, negativeListener, 1);
	}

	/**
	 * 自定义对话框
	 * 
	 * @param negativeButtonText
	 * @param negativeListener
	 * @param orientation
	 */
	public static Dialog showCustomDialog(Context context, String content, String negativeButtonText,
		DialogInterface.OnClickListener negativeListener, int orientation) {
		// Only the message, the negative button and the orientation are configured; this overload
		// has no positive button.
		CustomAlertDialog alertDialog = new CustomAlertDialog.Builder(context).setMessage(content).setNegativeButton(
			negativeButtonText, negativeListener).setOrientation(orientation).create();
		return alertDialog;
	}
	/**
	 * 自定义对话框-带确认按钮-垂直
	 * 
	 * @param positiveButtonText
	 * @param positiveListener
	 * @param negativeButtonText
	 * @param negativeListener
	 */
	public static Dialog showVerticalCustomDialog(Context context, String content, String positiveButtonText,
		DialogInterface.OnClickListener positiveListener, String negativeButtonText,
		DialogInterface.OnClickListener negativeListener) {
		// Forces the close image visible; its listener has an empty onClick, so a tap on it runs
		// no caller code here.
		return showCustomDialog(context, content, positiveButtonText, positiveListener, negativeButtonText,
			negativeListener, 0, true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
	}
	
	/**
	 * 自定义对话框-带确认按钮-横向
	 * 
	 * @param positiveButtonText
	 * @param positiveListener
	 * @param negativeButtonText
	 * @param negativeListener
	 */
	public static Dialog showHorizontalCustomDialog(Context context, String content, String positiveButtonText,
		DialogInterface.OnClickListener positiveListener, String negativeButtonText,
		DialogInterface.OnClickListener negativeListener) {
		// Horizontal twin of the method above, differing only in passing orientation 1.
		return showCustomDialog(context, content, positiveButtonText, positiveListener, negativeButtonText,
			negativeListener, 1, true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
	}
	
	/**
	 * 自定义对话框-带确认按钮
	 * 
	 * @param positiveButtonText
	 * @param positiveListener
	 * @param negativeButtonText
	 * @param negativeListener
	 * @param orientation
	 * @param imgCloseVisible
	 * @param clickListener
	 * 
	 */
	public static Dialog showCustomDialog(Context context, String content, String positiveButtonText,
		DialogInterface.OnClickListener positiveListener, String negativeButtonText,
		DialogInterface.OnClickListener negativeListener, int orientation,
		boolean imgCloseVisible, View.OnClickListener clickListener) {
		// The builder calls run as one chain; the dialog is built as a CustomAlertDialog but
		// returned as a plain Dialog.
		CustomAlertDialog alertDialog = new CustomAlertDialog.Builder(context).setMessage(content).setPositiveButton(
			positiveButtonText, positiveListener).setNegativeButton(negativeButtonText, negativeListener)
			.setOrientation(orientation).setImgCloseVisibility(imgCloseVisible).setImgCloseClickListener(clickListener)
			.create();
		return alertDialog;
	}
	/**
	 * 自定义对话框-垂直
	 * 
	 * @param view
	 * @param negativeButtonText
	 * @param negativeListener
	 * 
	 */
	public static Dialog showVerticalCustomDialogContent(Context context, View view, String negativeButtonText,
		DialogInterface.OnClickListener negativeListener) {
		// The content-view shortcuts take a View instead of a message string and turn the close
		// image on.
		return showCustomDialogContent(context, view, negativeButtonText, negativeListener, 0,
			true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
	}

	/**
	 * 自定义对话框-横向
	 * 
	 * @param view
	 * @param negativeButtonText
	 * @param negativeListener
	 * 
	 */
	public static Dialog showHorizontalCustomDialogContent(Context context, View view, String negativeButtonText,
		DialogInterface.OnClickListener negativeListener) {
		// Orientation 1 is the only difference from the vertical content-view shortcut.
		return showCustomDialogContent(context, view, negativeButtonText, negativeListener, 1,
			true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
	}

	/**
	 * 自定义对话框(自定义view弹窗)
	 * 
	 * @param view
	 * @param negativeButtonText
	 * @param negativeListener
	 * @param orientation
	 * @param imgCloseVisible
	 * @param clickListener
	 */
	public static Dialog showCustomDialogContent(Context context, View view, String negativeButtonText,
		DialogInterface.OnClickListener negativeListener, int orientation, boolean imgCloseVisible,
		View.OnClickListener clickListener) {
		// The caller's view goes to the builder through setContentView, where the message variants
		// call setMessage.
		CustomAlertDialog alertDialog = new CustomAlertDialog.Builder(context).setContentView(view).setNegativeButton(
			negativeButtonText, negativeListener).setOrientation(orientation).setImgCloseVisibility(imgCloseVisible)
			.setImgCloseClickListener(clickListener).create();
		return alertDialog;
	}
	/**
	 * 自定义对话框-带确认按钮-垂直
	 * 
	 * @param view
	 * @param positiveButtonText
	 * @param positiveListener
	 * @param negativeButtonText
	 * @param negativeListener
	 */
	public static Dialog showVerticalCustomDialogContent(Context context, View view, String positiveButtonText,
		DialogInterface.OnClickListener positiveListener, String negativeButtonText,
		DialogInterface.OnClickListener negativeListener) {
		// Two-button content-view form: vertical (orientation 0), with the close image on and a
		// no-op listener.
		return showCustomDialogContent(context, view, positiveButtonText, positiveListener, negativeButtonText,
			negativeListener, 0, true, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
	}

	/**
	 * 自定义对话框-带确认按钮-横向
	 * 
	 * @param view
	 * @param positiveButtonText
	 * @param positiveListener
	 * @param negativeButtonText
	 * @param negativeListener
	 */
	public static Dialog showHorizontalCustomDialogContent(Context context, View view, String positiveButtonText,
		DialogInterface.OnClickListener positiveListener, String negativeButtonText,
		DialogInterface.OnClickListener negativeListener) {
		// Horizontal counterpart of the method above, passing orientation 1.
		return showCustomDialogContent(context, view, positiveButtonText, positiveListener, negativeButtonText,
			negativeListener, 1, true, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
	}

	/**
	 * 自定义对话框-带确认按钮(自定义view弹窗的)
	 * 
	 * @param view
	 * @param positiveButtonText
	 * @param positiveListener
	 * @param negativeButtonText
	 * @param negativeListener
	 * @param orientation
	 * @param imgCloseVisible
	 * @param clickListener
	 */
	public static Dialog showCustomDialogContent(Context context, View view, String positiveButtonText,
		DialogInterface.OnClickListener positiveListener, String negativeButtonText,
		DialogInterface.OnClickListener negativeListener, int orientation,
		boolean imgCloseVisible, View.OnClickListener clickListener) {
		// The fullest builder chain: content view, both buttons, orientation, close-image
		// visibility and its listener, in that order.
		CustomAlertDialog alertDialog = new CustomAlertDialog.Builder(context).setContentView(view).setPositiveButton(
			positiveButtonText, positiveListener).setNegativeButton(negativeButtonText, negativeListener)
			.setOrientation(orientation).setImgCloseVisibility(imgCloseVisible).setImgCloseClickListener(clickListener)
			.create();
		return alertDialog;
	}
}

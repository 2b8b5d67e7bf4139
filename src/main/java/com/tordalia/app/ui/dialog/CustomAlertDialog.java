/*
 * Builds a dialog entirely in code from the Builder's settings. create lays out a white, rounded,
 * vertical panel: first the close image if one was asked for, then the content view or else the
 * message text, then the buttons from addButton in a row or a column. The window's own background
 * is made transparent so that only the rounded panel shows. Each setter returns the builder, so
 * calls can be chained before create.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A rounded alert with a message (or any content view), up to two buttons laid out side by side
 * (orientation 1) or one above the other (orientation 0), and an optional close image in the
 * corner. Built with CustomAlertDialog.Builder.
 */
public class CustomAlertDialog extends Dialog {

	public CustomAlertDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context					context;
		private String							message;
		private View							contentView;
		private String							positiveButtonText;
		private String							negativeButtonText;
		private DialogInterface.OnClickListener	positiveListener;
		private DialogInterface.OnClickListener	negativeListener;
		/**
		 * Defaults to 0, so buttons stack unless 1 is set; any value other than 1 also stacks
		 * them.
		 */
		private int								orientation;
		private boolean							imgCloseVisible;
		private View.OnClickListener			imgCloseClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setContentView(View view) {
			this.contentView = view;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeListener = listener;
			return this;
		}

		/** 0: buttons one above the other; 1: side by side. */
		public Builder setOrientation(int orientation) {
			this.orientation = orientation;
			return this;
		}

		public Builder setImgCloseVisibility(boolean visible) {
			this.imgCloseVisible = visible;
			return this;
		}

		public Builder setImgCloseClickListener(View.OnClickListener listener) {
			this.imgCloseClickListener = listener;
			return this;
		}

		public CustomAlertDialog create() {
			final CustomAlertDialog dialog = new CustomAlertDialog(context);
			// Removing the title must happen before setContentView further down, because the
			// platform rejects window features requested after content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			float density = context.getResources().getDisplayMetrics().density;
			// Sizes are given in dp and scaled by screen density: at density 2 the padding is 32
			// px, the corner radius 16 px and the minimum width 560 px.
			int pad = (int) (16 * density);

			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setCornerRadius(8 * density);
			root.setBackground(bg);
			// The top padding is half the others, which keeps the close image near the top edge.
			root.setPadding(pad, pad / 2, pad, pad);
			root.setMinimumWidth((int) (280 * density));

			if (imgCloseVisible) {
				ImageView close = new ImageView(context);
				close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed first, and only then does the extra listener get
						// the click.
						dialog.dismiss();
						if (imgCloseClickListener != null) {
							imgCloseClickListener.onClick(v);
						}
					}
				});
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.END;
				root.addView(close, lp);
			}

			if (contentView != null) {
				// A view can have only one parent, so it is detached from any earlier parent
				// first; otherwise addView would throw.
				if (contentView.getParent() instanceof ViewGroup) {
					((ViewGroup) contentView.getParent()).removeView(contentView);
				}
				root.addView(contentView);
			} else {
				// Without a content view the message is shown; a null message leaves an empty text
				// line.
				TextView text = new TextView(context);
				text.setText(message);
				text.setTextColor(Color.DKGRAY);
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				text.setGravity(Gravity.CENTER);
				text.setPadding(0, pad, 0, pad);
				root.addView(text);
			}

			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(orientation == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
			// The positive button is added first, so it sits left of, or above, the negative one.
			addButton(dialog, buttons, positiveButtonText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			addButton(dialog, buttons, negativeButtonText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			root.addView(buttons);

			dialog.setContentView(root);
			if (dialog.getWindow() != null) {
				dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
			}
			return dialog;
		}

		private void addButton(final CustomAlertDialog dialog, LinearLayout parent, String text, final DialogInterface.OnClickListener listener, final int which) {
			// A null or empty text means no button; when both texts are empty, the button layout
			// stays empty.
			if (TextUtils.isEmpty(text)) {
				return;
			}
			Button button = new Button(context);
			// The fixed platform ids button1 and button2 let callers find the buttons in the view
			// tree.
			button.setId(which == DialogInterface.BUTTON_POSITIVE ? android.R.id.button1 : android.R.id.button2);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A button with a listener does not close the dialog, so that listener has to
					// dismiss it; only a button without a listener closes it here.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			LinearLayout.LayoutParams lp;
			if (parent.getOrientation() == LinearLayout.HORIZONTAL) {
				// Width 0 with weight 1 splits the row evenly between the buttons.
				lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
			} else {
				lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			parent.addView(button, lp);
		}
	}
}

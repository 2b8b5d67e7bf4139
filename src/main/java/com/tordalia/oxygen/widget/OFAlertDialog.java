package com.tordalia.oxygen.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.oxygen.R;

/**
 * The layout must provide alertTitle, icon, titleDivider, message, contentPanel, customPanel and
 * button1 to button3. The constructor dereferences the three buttons, so a layout without them
 * throws NullPointerException.
 */
public class OFAlertDialog extends Dialog {

    private Context mContext;

	private TextView mTitle, mMessage;
	private ImageView mIcon;
	private View mDivider;
	private View mContentPanel, mCustomPanel;
	private Button mPositiveBtn, mNegativeBtn, mNeutralBtn;

    private View.OnClickListener mPositionBtnListener, mNegativeBtnListener,
            mNeutralBtnListener;

	public OFAlertDialog(Context context) {
		this(context, R.layout.of_alert_dialog);
	}

	public OFAlertDialog(Context context, int layout) {
		super(context, R.style.OF_AlertDialog);
        mContext = context;
		setContentView(layout);
		// Tapping outside closes the dialog without calling any button listener.
		setCanceledOnTouchOutside(true);

		mTitle = (TextView) findViewById(R.id.alertTitle);
		mIcon = (ImageView) findViewById(R.id.icon);
		mDivider = findViewById(R.id.titleDivider);
		mMessage = (TextView) findViewById(R.id.message);

		mContentPanel = findViewById(R.id.contentPanel);
		mCustomPanel = findViewById(R.id.customPanel);

		mPositiveBtn = (Button) findViewById(R.id.button1);
		mNegativeBtn = (Button) findViewById(R.id.button2);
		mNeutralBtn = (Button) findViewById(R.id.button3);

		mPositiveBtn.setOnClickListener(mButtonListener);
		mNegativeBtn.setOnClickListener(mButtonListener);
		mNeutralBtn.setOnClickListener(mButtonListener);
	}

	public OFAlertDialog setIcon(int iconId) {
		// An id of 0 hides the icon. A non-zero id sets the image but does not make a previously
		// hidden icon visible again.
		if (iconId != 0) {
			mIcon.setImageResource(iconId);
		} else {
			mIcon.setVisibility(View.GONE);
		}

		return this;
	}

    public OFAlertDialog setDividerColor(String color) {
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named color, and throws
        // IllegalArgumentException for anything else.
        mDivider.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public OFAlertDialog setTitles(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    public OFAlertDialog setTitles(int titleId) {
        mTitle.setText(titleId);
        return this;
    }

    /**
     * The message and the custom view are mutually exclusive, and whichever was set last is shown.
     */
    public OFAlertDialog setMessage(CharSequence message) {
        mContentPanel.setVisibility(View.VISIBLE);
        mCustomPanel.setVisibility(View.GONE);
        mMessage.setText(message);
        return this;
    }

    public OFAlertDialog setMessage(int msgId) {
        mContentPanel.setVisibility(View.VISIBLE);
        mCustomPanel.setVisibility(View.GONE);
        mMessage.setText(msgId);
        return this;
    }

    public OFAlertDialog setCustomView(int resId) {
        mContentPanel.setVisibility(View.GONE);
        mCustomPanel.setVisibility(View.VISIBLE);
        View v = View.inflate(mContext, resId, null);
        ((FrameLayout) mCustomPanel).addView(v);
        return this;
    }

    /**
     * This returns the container panel, not the view inflated into it.
     */
    public View getCustomView() {
        return mCustomPanel;
    }

	public OFAlertDialog setPositiveButton(int textId,
            View.OnClickListener listener) {
		mPositiveBtn.setVisibility(View.VISIBLE);
		mPositiveBtn.setText(textId);
        mPositionBtnListener = listener;

		return this;
	}

    public OFAlertDialog setPositiveButton(String text) {

        // The String variants leave the listener unchanged. An empty or null text hides the
        // button.
        if (TextUtils.isEmpty(text)) {
            mPositiveBtn.setVisibility(View.GONE);
        } else {
		mPositiveBtn.setVisibility(View.VISIBLE);
		mPositiveBtn.setText(text);
		}
        return this;
    }

	public OFAlertDialog setPositiveButtonListener(
            View.OnClickListener listener) {
		mPositionBtnListener = listener;

		return this;
	}

	public Button getOkButton() {
		return mPositiveBtn;
	}

	public OFAlertDialog setNegativeButton(int textId,
            View.OnClickListener listener) {
		mNegativeBtn.setVisibility(View.VISIBLE);
		mNegativeBtn.setText(textId);
        mNegativeBtnListener = listener;

		return this;
	}

    public OFAlertDialog setNegativeButton(String text) {
        if (TextUtils.isEmpty(text)) {
            mNegativeBtn.setVisibility(View.GONE);
        } else {
            mNegativeBtn.setVisibility(View.VISIBLE);
            mNegativeBtn.setText(text);
        }
        return this;
    }

	public OFAlertDialog setNegativeButtonListener(
            View.OnClickListener listener) {
		mNegativeBtnListener = listener;

		return this;
	}

	public OFAlertDialog setNeutralButton(int textId,
            View.OnClickListener listener) {
		mNeutralBtn.setVisibility(View.VISIBLE);
		mNeutralBtn.setText(textId);
        mNeutralBtnListener = listener;

		return this;
	}

    public OFAlertDialog setNeutralButton(String text) {
        if (TextUtils.isEmpty(text)) {
            mNeutralBtn.setVisibility(View.GONE);
        } else {
		mNeutralBtn.setVisibility(View.VISIBLE);
		mNeutralBtn.setText(text);
		}
        return this;
    }

	public OFAlertDialog setNeutralButtonListener(
            View.OnClickListener listener) {
		mNeutralBtnListener = listener;

		return this;
	}

    private View.OnClickListener mButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
            // The matching listener runs first. Every button then dismisses the dialog, even when
            // no listener is set.
            if (v.equals(mPositiveBtn)) {
                if (mPositionBtnListener != null) {
                    mPositionBtnListener.onClick(v);
                }
            } else if (v.equals(mNegativeBtn)) {
                if (mNegativeBtnListener != null) {
                    mNegativeBtnListener.onClick(v);
                }
            } else if (v.equals(mNeutralBtn)) {
                if (mNeutralBtnListener != null) {
                    mNeutralBtnListener.onClick(v);
                }
            }
			dismiss();
		}
	};
}

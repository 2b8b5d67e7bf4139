package com.tordalia.oxygen.xthird.slidingpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * A panel that folds its content in and out under a handle. The first child is the handle and the
 * second the content (a single child is content without a handle). Tapping the handle toggles the
 * panel; opening and closing animate the content's height with the set interpolator.
 */
public class SlidingPanel extends LinearLayout {

	public interface OnPanelListener {
		void onPanelClosed(SlidingPanel panel);

		void onPanelOpened(SlidingPanel panel);
	}

	private static final int DEFAULT_DURATION = 750;

	private View mHandle;
	private View mContent;
	private boolean mIsOpen = true;
	private Interpolator mInterpolator;
	private OnPanelListener mPanelListener;
	private int mDuration = DEFAULT_DURATION;
	private ValueAnimator mAnimator;
	/** The content's height from its layout, restored after each animation. */
	private int mContentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

	public SlidingPanel(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() >= 2) {
			mHandle = getChildAt(0);
			mContent = getChildAt(1);
		} else if (getChildCount() == 1) {
			mContent = getChildAt(0);
		}
		if (mContent != null && mContent.getLayoutParams() != null) {
			mContentHeight = mContent.getLayoutParams().height;
		}
		if (mHandle != null) {
			mHandle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setOpen(!mIsOpen, true);
				}
			});
		}
	}

	public View getHandle() {
		return mHandle;
	}

	public View getContent() {
		return mContent;
	}

	public void setInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	public void setAnimationDuration(int duration) {
		mDuration = duration;
	}

	public void setOnPanelListener(OnPanelListener listener) {
		mPanelListener = listener;
	}

	public boolean isOpen() {
		return mIsOpen;
	}

	/**
	 * Opens or closes the panel. Without animation the change is immediate; either way the
	 * listener is told once the panel has reached the new state. Asking for the state the panel
	 * is already in does nothing.
	 */
	public boolean setOpen(boolean open, boolean animate) {
		if (mIsOpen == open) {
			return false;
		}
		mIsOpen = open;
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
		if (mContent == null) {
			notifyListener();
			return true;
		}
		if (!animate) {
			resetContentHeight();
			mContent.setVisibility(open ? VISIBLE : GONE);
			notifyListener();
			return true;
		}
		mContent.setVisibility(VISIBLE);
		mContent.measure(MeasureSpec.makeMeasureSpec(getWidth() > 0 ? getWidth() : 0,
				getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		final int full = mContent.getMeasuredHeight();
		mAnimator = open ? ValueAnimator.ofInt(0, full) : ValueAnimator.ofInt(full, 0);
		mAnimator.setDuration(mDuration);
		if (mInterpolator != null) {
			mAnimator.setInterpolator(mInterpolator);
		}
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ViewGroup.LayoutParams lp = mContent.getLayoutParams();
				lp.height = (Integer) animation.getAnimatedValue();
				mContent.setLayoutParams(lp);
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				resetContentHeight();
				if (!cancelled) {
					mContent.setVisibility(mIsOpen ? VISIBLE : GONE);
					notifyListener();
				}
			}
		});
		mAnimator.start();
		return true;
	}

	private void resetContentHeight() {
		ViewGroup.LayoutParams lp = mContent.getLayoutParams();
		if (lp != null) {
			lp.height = mContentHeight;
			mContent.setLayoutParams(lp);
		}
	}

	private void notifyListener() {
		if (mPanelListener != null) {
			if (mIsOpen) {
				mPanelListener.onPanelOpened(this);
			} else {
				mPanelListener.onPanelClosed(this);
			}
		}
	}
}

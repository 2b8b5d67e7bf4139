/*
 * Two full-size holders stacked in this frame carry the menu (behind) and the content (above), and
 * every position is the above holder's translationX, from 0 when closed to menuOpenX() when open.
 * updatePositions moves the content and works out the behind holder's lag, visibility and fade
 * from that one value, and dispatchDraw paints the shadow at the content's left edge. Touch
 * handling runs intercept first, then tracking: onInterceptTouchEvent decides whether a gesture
 * belongs to the menu, onTouchEvent drags the content, and on release showMenu or showContent
 * settles it. mMenuShowing holds the state last asked for, not the live position during a drag.
 */
package com.tordalia.oxygen.xthird.slidemenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu lying behind the content: the content slides right to uncover the menu, leaving
 * behindOffset pixels of the content in sight. The content casts a shadow onto the menu, and the
 * menu fades in as it is uncovered. The content can be dragged open from its left edge
 * (TOUCHMODE_MARGIN), from anywhere (TOUCHMODE_FULLSCREEN) or not at all (TOUCHMODE_NONE); while
 * the menu shows, a tap on the content closes it.
 */
public class SlidingMenu extends FrameLayout {
	/**
	 * Read by canStartDrag only while the menu is closed; any value other than FULLSCREEN or
	 * MARGIN, NONE included, refuses a drag.
	 */
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	/**
	 * Length of a slideTo animation, in milliseconds.
	 */
	private static final int ANIMATION_DURATION = 250;

	/**
	 * Both holders are made once and stay the only direct children; setMenu and setContent only
	 * swap what is inside them.
	 */
	private final FrameLayout mBehindHolder;
	private final FrameLayout mAboveHolder;
	private View mMenu;
	private View mContent;
	/**
	 * Pixels of content left in sight when open; menuOpenX subtracts it from the width.
	 */
	private int mBehindOffset;
	/**
	 * Fraction of the remaining distance by which the menu lags behind the content: with open at
	 * 600 and the content at 300, the menu sits at -(600 - 300) * 0.33 = -99 px.
	 */
	private float mBehindScrollScale = 0.33f;
	/**
	 * Dimming when fully covered: alpha runs from 1 - 0.33 = 0.67 when closed up to 1 when open.
	 */
	private float mFadeDegree = 0.33f;
	private boolean mFadeEnabled = true;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private boolean mMenuShowing = false;

	private final int mTouchSlop;
	/**
	 * Width of the left-edge zone, 48 dp in pixels, inside which TOUCHMODE_MARGIN lets a drag
	 * start.
	 */
	private final int mMarginThreshold;
	/**
	 * mInitialX is the down position, used for the slop test; mLastX is the previous event's
	 * position, used for per-event deltas.
	 */
	private float mInitialX;
	private float mLastX;
	/**
	 * mIsTracking means this gesture may move the menu; mIsDragging means it has also passed the
	 * touch slop.
	 */
	private boolean mIsDragging;
	private boolean mIsTracking;
	/**
	 * Obtained on the first tracked event and recycled on up or cancel.
	 */
	private VelocityTracker mVelocityTracker;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBehindHolder = new FrameLayout(context);
		mAboveHolder = new FrameLayout(context);
		// The behind holder is added first so it is drawn under the above holder.
		super.addView(mBehindHolder, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		super.addView(mAboveHolder, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMarginThreshold = (int) (48 * getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	public SlidingMenu(Activity activity, int slideStyle) {
		this(activity, (AttributeSet) null);
		attachToActivity(activity, slideStyle);
	}

	/**
	 * Puts the menu into the activity: the activity's content view becomes this menu's content
	 * and this menu takes its place.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// Already in a hierarchy, so the call does nothing instead of moving the view.
		if (getParent() != null) {
			return;
		}
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		// The first child of the activity's content frame, if any, becomes the content; with none
		// the menu is attached with an empty above holder.
		View content = contentParent.getChildCount() > 0 ? contentParent.getChildAt(0) : null;
		if (content != null) {
			contentParent.removeView(content);
		}
		// The old content is taken out first so this view takes its place as the frame's child.
		contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (content != null) {
			setContent(content);
		}
	}

	public void setContent(View view) {
		// A view can have only one parent, so it is detached before going into the holder, which
		// is emptied so it holds one content view at a time.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mAboveHolder.removeAllViews();
		mContent = view;
		mAboveHolder.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Re-applies the current state so new content starts in the right place; before layout the
		// width is 0 and menuOpenX gives 0.
		updatePositions(mMenuShowing ? menuOpenX() : 0);
	}

	public View getContent() {
		return mContent;
	}

	public void setMenu(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mBehindHolder.removeAllViews();
		mMenu = view;
		mBehindHolder.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		updatePositions(mMenuShowing ? menuOpenX() : 0);
	}

	public View getMenu() {
		return mMenu;
	}

	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		// Positions are not recomputed here; the new offset is picked up by menuOpenX on the next
		// slide, drag or size change.
		requestLayout();
	}

	public void setBehindOffsetRes(int resId) {
		// getDimension gives pixels as a float; the cast truncates.
		setBehindOffset((int) getResources().getDimension(resId));
	}

	public int getBehindOffset() {
		return mBehindOffset;
	}

	/** Sets how wide the uncovered menu is, as the rest of the width left to the content. */
	public void setBehindWidth(final int width) {
		// Posted so getWidth is read after layout: width 800 and a 600 px menu give an offset of
		// 200, and a menu wider than the view gives 0.
		post(new Runnable() {
			@Override
			public void run() {
				setBehindOffset(Math.max(0, getWidth() - width));
			}
		});
	}

	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public void setShadowDrawable(int resId) {
		setShadowDrawable(getResources().getDrawable(resId));
	}

	public void setShadowDrawable(Drawable d) {
		mShadowDrawable = d;
		invalidate();
	}

	public void setShadowWidth(int pixels) {
		mShadowWidth = pixels;
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		setShadowWidth((int) getResources().getDimension(resId));
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public int getTouchModeAbove() {
		return mTouchModeAbove;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public boolean isSecondaryMenuShowing() {
		return false;
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		mMenuShowing = true;
		// The flag is set before sliding so the deferred placement in slideTo uses the new state.
		slideTo(menuOpenX(), animate);
	}

	/** There is no menu on the right side, so this shows the left one. */
	public void showSecondaryMenu() {
		showMenu(true);
	}

	public void showSecondaryMenu(boolean animate) {
		showMenu(animate);
	}

	public void showContent() {
		showContent(true);
	}

	public void showContent(boolean animate) {
		mMenuShowing = false;
		slideTo(0, animate);
	}

	public void toggle() {
		toggle(true);
	}

	public void toggle(boolean animate) {
		if (mMenuShowing) {
			showContent(animate);
		} else {
			showMenu(animate);
		}
	}

	/**
	 * Open position of the content's left edge: width 720 with offset 120 gives 600; it is clamped
	 * to 0 before layout or when the offset exceeds the width.
	 */
	private int menuOpenX() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private void slideTo(final float x, boolean animate) {
		if (getWidth() == 0) {
			// Not laid out yet: place it once the size is known.
			post(new Runnable() {
				@Override
				public void run() {
					// The target x is dropped and worked out again from mMenuShowing once the
					// width is known.
					updatePositions(mMenuShowing ? menuOpenX() : 0);
				}
			});
			return;
		}
		// Stops any running slide so two animations never compete for translationX; a cancelled
		// one leaves the content where it stopped.
		mAboveHolder.animate().cancel();
		if (animate) {
			// The animator moves only the above holder; the listener recomputes the behind holder
			// from the live translation on every frame.
			mAboveHolder.animate().translationX(x).setDuration(ANIMATION_DURATION)
					.setUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(android.animation.ValueAnimator animation) {
							updateBehind(mAboveHolder.getTranslationX());
						}
					}).start();
		} else {
			updatePositions(x);
		}
	}

	private void updatePositions(float x) {
		mAboveHolder.setTranslationX(x);
		updateBehind(x);
	}

	private void updateBehind(float x) {
		int open = menuOpenX();
		// Progress from 0 (closed) to 1 (open), guarded so an unlaid-out view does not divide by
		// zero.
		float ratio = open > 0 ? x / open : 0;
		mBehindHolder.setTranslationX(-(open - x) * mBehindScrollScale);
		// Hidden when fully closed so the covered menu is not drawn.
		mBehindHolder.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
		if (mFadeEnabled) {
			// Applied only while fading is on; turning it off keeps the last alpha set.
			mBehindHolder.setAlpha(1f - mFadeDegree * (1f - ratio));
		}
		// Redraws so dispatchDraw moves the shadow with the content.
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size moves menuOpenX, so an open menu is pinned again at the new open position.
		updatePositions(mMenuShowing ? menuOpenX() : 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float x = mAboveHolder.getTranslationX();
		// Drawn after the children so it lies over the menu and ends at the content's left edge:
		// content at 600 with a 16 px shadow covers 584 to 600.
		if (mShadowDrawable != null && mShadowWidth > 0 && x > 0) {
			int left = (int) x - mShadowWidth;
			mShadowDrawable.setBounds(left, 0, (int) x, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}

	private boolean canStartDrag(float x) {
		if (mMenuShowing) {
			// While open, only touches on the content strip (at or right of its left edge) are
			// taken; touches on the menu go to its own views.
			return x >= mAboveHolder.getTranslationX();
		}
		switch (mTouchModeAbove) {
		case TOUCHMODE_FULLSCREEN:
			return true;
		case TOUCHMODE_MARGIN:
			return x <= mMarginThreshold;
		default:
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Every gesture starts from scratch at its down event.
			mInitialX = mLastX = ev.getX();
			mIsDragging = false;
			mIsTracking = canStartDrag(ev.getX());
			// A touch on the uncovered content while the menu shows closes it.
			if (mMenuShowing && mIsTracking) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The gesture is taken from the children only after horizontal travel passes the slop,
			// so taps and vertical scrolls still reach the content.
			if (mIsTracking && Math.abs(ev.getX() - mInitialX) > mTouchSlop) {
				mIsDragging = true;
				// Reset so the first delta in onTouchEvent is measured from here and the content
				// does not jump by the slop.
				mLastX = ev.getX();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Gestures that canStartDrag refused are not consumed.
		if (!mIsTracking) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE: {
			float dx = ev.getX() - mLastX;
			mLastX = ev.getX();
			if (!mIsDragging && Math.abs(ev.getX() - mInitialX) > mTouchSlop) {
				mIsDragging = true;
			}
			if (mIsDragging) {
				// Moves the content by the finger's delta, clamped between 0 (closed) and the open
				// position.
				float x = Math.max(0, Math.min(menuOpenX(), mAboveHolder.getTranslationX() + dx));
				updatePositions(x);
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			if (mIsDragging) {
				// Velocity in pixels per second.
				mVelocityTracker.computeCurrentVelocity(1000);
				float v = mVelocityTracker.getXVelocity();
				float x = mAboveHolder.getTranslationX();
				// A fling faster than 500 px/s decides by its direction; otherwise the nearer end
				// wins: with open at 600, a slow release at 350 opens because 350 > 300.
				boolean open = Math.abs(v) > 500 ? v > 0 : x > menuOpenX() / 2f;
				if (open) {
					showMenu();
				} else {
					showContent();
				}
			} else if (mMenuShowing) {
				showContent();
			}
			mIsDragging = false;
			mIsTracking = false;
			// The tracker goes back to the pool, and the next gesture obtains a new one.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			return true;
		}
		default:
			return true;
		}
	}
}

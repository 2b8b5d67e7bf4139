/*
 * Fills a frame with a SurfaceView for the camera preview and places a focus indicator view above
 * it. Touches on the frame drive tap-to-focus and pinch-to-zoom on the Camera passed to setCamera.
 * A single-finger release maps the last touch point into a focus square and starts auto-focus. A
 * second finger cancels focus and lets the scale detector step the zoom up or down.
 * setIsFocusReady(true) must be called before a tap will focus, and canFoucus gates focusing,
 * focus cancelling and zooming.
 */
package com.tordalia.myyAggregation.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.net.Logs;

import java.util.ArrayList;
import java.util.List;

public class SquareCameraPreview extends FrameLayout {
	public static final String TAG = SquareCameraPreview.class.getSimpleName();
	private static final double ASPECT_RATIO = 3.0 / 4;

	// Focus
	private static final int FOCUS_MAX_BOUND = 1000;
	private static final int FOCUS_MIN_BOUND = -1000;
	/**
	 * Side length of the focus square in those camera coordinates.
	 */
	private static final int FOCUS_SQR_SIZE = 100;
	SurfaceView surfaceView;
	private View vHolderView;
	private Camera mCamera;
	private boolean mIsFocus;
	private boolean mIsFocusReady;

	// Pinch to Zoom
	private static final int INVALID_POINTER_ID = -1;
	private static final int ZOOM_IN = 1;
	private static final int ZOOM_OUT = 0;
	private static final int ZOOM_DELTA = 1;
	private ScaleGestureDetector mScaleDetector;
	private boolean mIsZoomSupported;
	private int mMaxZoom;
	private float mLastTouchX;
	private float mLastTouchY;
	private int mActivePointerId = INVALID_POINTER_ID;
	/**
	 * Holds the truncated scale factor. 1 means zoom in and 0 means zoom out.
	 */
	private int mScaleFactor = 1;

	/**
	 * A single area object, kept in mFocusAreas, whose rect is rewritten on each tap and then
	 * passed to the camera.
	 */
	private Camera.Area mFocusArea;
	private ArrayList<Camera.Area> mFocusAreas;
	
	private boolean canFoucus = true;
	static final int msgId = 1;

	// Removes the focus indicator when a message arrives
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			removeHolderView();
		}
	};

	public SquareCameraPreview(Context context) {
		super(context);
		init(context);
	}

	public SquareCameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SquareCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		surfaceView = new SurfaceView(context);
		LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		surfaceView.setLayoutParams(llp);
		vHolderView = View.inflate(getContext(), R.layout.holder_view, null);
		LayoutParams llp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		vHolderView.setVisibility(View.INVISIBLE);
		vHolderView.setLayoutParams(llp2);
		// The surface is added first so the indicator draws above it.
		addView(surfaceView);
		addView(vHolderView);

		// focus area
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		// An area weight of 1000 is the highest weight Camera.Area accepts.
		mFocusArea = new Camera.Area(new Rect(), 1000);
		mFocusAreas = new ArrayList<Camera.Area>();
		mFocusAreas.add(mFocusArea);
	}

	/**
	 * 返回预览的SurfaceView
	 * 
	 * @return SurfaceView
	 */
	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public int getViewWidth() {
		return getWidth();
	}

	public int getViewHeight() {
		return getHeight();
	}

	/**
	 * 把camera传入此SquareCameraPreview中，以供数码变焦
	 * 
	 * @param camera
	 */
	public void setCamera(Camera camera) {
		// Zoom support and the zoom limit are read once here. Zooming needs this call first, and
		// mMaxZoom stays 0 if zoom is not supported.
		mCamera = camera;
		if (mCamera != null) {
			// Camera Parameters
			Camera.Parameters params = mCamera.getParameters();

			// Zoom params
			mIsZoomSupported = params.isZoomSupported();
			if (mIsZoomSupported) {
				mMaxZoom = params.getMaxZoom();
			}
		}
	}
	
	private void removeHolderView(){
		if(vHolderView != null){
			ViewGroup vg = (ViewGroup) this.getParent();
			vg.removeView(vHolderView);
			vHolderView = null;
		}
	}
	
	/**
	 * Clamps the center so the whole indicator stays inside this view. It then shrinks the
	 * indicator from 1 to 0.6 scale and blinks its alpha three times, with each step lasting 400
	 * ms. At the end it hides the indicator.
	 */
	private void setHolderView(float x, float y){
		vHolderView.setVisibility(VISIBLE);
		
		if(x < vHolderView.getWidth()/2)
			x = vHolderView.getWidth()/2;
		if(x > this.getWidth() - vHolderView.getWidth()/2)
			x = this.getWidth() - vHolderView.getWidth()/2;

			if(y < vHolderView.getWidth()/2)
				y = vHolderView.getWidth()/2;
			if(y > this.getHeight() - vHolderView.getWidth()/2)
				y = this.getHeight() - vHolderView.getWidth()/2;
		
			// setX/setY place the top-left corner, so half the indicator's size is subtracted from
			// the center.
			vHolderView.setX(x - vHolderView.getWidth()/2);
			vHolderView.setY(y - vHolderView.getHeight()/2);
			Log.e(TAG, "setHolderView: " + getHeight() + "--" + getWidth());
			requestLayout();

		ObjectAnimator oa = ObjectAnimator.ofFloat(vHolderView, "scaleX", 1f,
				0.6f);
		ObjectAnimator oa1 = ObjectAnimator.ofFloat(vHolderView, "scaleY", 1f,
				0.6f);
		 ObjectAnimator oa2 = ObjectAnimator.ofFloat(vHolderView, "alpha",
		 1f,0.4f,1f,0.4f,1f,0.4f,1f);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(oa).with(oa1).before(oa2);
		animatorSet.setDuration(400L);
		animatorSet.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator a) {
				vHolderView.setVisibility(INVISIBLE);
			}
		});
		animatorSet.start();
	}
	
	public void setIsFocusReady(boolean mIsFocusReady){
		this.mIsFocusReady = mIsFocusReady;
	}
	
	public void setCanFoucus(boolean can){
		canFoucus = can;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event, so pinches are tracked alongside the tap handling
		// below.
		mScaleDetector.onTouchEvent(event);

		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			// Remember where the touch started
			mIsFocus = true;
			mLastTouchX = event.getX();
			mLastTouchY = event.getY();
			if(event.getPointerCount() < 2)
			setHolderView(mLastTouchX, mLastTouchY);
			// Save the ID of this pointer
			mActivePointerId = event.getPointerId(0);
			break;
		}

		case MotionEvent.ACTION_UP: {
			// Focus runs only when the gesture stayed single-finger, the owner has marked focus as
			// ready and focusing is enabled.
			if (mIsFocus && mIsFocusReady && canFoucus) {
				handleFocus();
			}
			mActivePointerId = INVALID_POINTER_ID;
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			mActivePointerId = INVALID_POINTER_ID;
			break;
		}

		// A second finger turns the gesture into a pinch. Any running auto-focus is cancelled, and
		// focusing on release is blocked.
		case MotionEvent.ACTION_POINTER_DOWN: {
			if(canFoucus)
			mCamera.cancelAutoFocus();
			mIsFocus = false;
			break;
		}
		}
		return true;
	}

	/**
	 * Moves the zoom one step and keeps it within 0..mMaxZoom. A scale factor that truncated to
	 * neither 0 nor 1 leaves the zoom where it is.
	 */
	private void handleZoom(Camera.Parameters params) {
		int zoom = params.getZoom();
		if (mScaleFactor == ZOOM_IN) {
			if (zoom < mMaxZoom)
				zoom += ZOOM_DELTA;
		} else if (mScaleFactor == ZOOM_OUT) {
			if (zoom > 0)
				zoom -= ZOOM_DELTA;
		}
		params.setZoom(zoom);
		mCamera.setParameters(params);
	}
	
	private void handleFocus() {
		try{
			final Camera.Parameters params = mCamera.getParameters();
		// Maps the touch point linearly into the camera range. For example, x = 0 becomes -1000
		// and x = width/2 becomes 0 on a view of any width.
		float x = mLastTouchX * 2f * FOCUS_MAX_BOUND / getWidth() - FOCUS_MAX_BOUND;
		float y = mLastTouchY * 2f * FOCUS_MAX_BOUND / getHeight() - FOCUS_MAX_BOUND;
		// Clamps the center to ±950 so the 100-unit square around it stays within ±1000.
		x = Math.max(FOCUS_MIN_BOUND + FOCUS_SQR_SIZE / 2, Math.min(FOCUS_MAX_BOUND - FOCUS_SQR_SIZE / 2, x));
		y = Math.max(FOCUS_MIN_BOUND + FOCUS_SQR_SIZE / 2, Math.min(FOCUS_MAX_BOUND - FOCUS_SQR_SIZE / 2, y));

		// Touch to Focus
		if (setFocusBound(x, y)) {
			List<String> supportedFocusModes = params.getSupportedFocusModes();
			if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				Log.d(TAG, mFocusAreas.size() + "");
				params.setFocusAreas(mFocusAreas);
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				mCamera.setParameters(params);
				// Any exception from the camera calls is caught below and logged, so a failed
				// focus does not crash the touch handling.
				mCamera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
					}
				});
			}
		}
		}catch(Exception e){
			Logs.e(TAG, "handle focus wrong:"+e);
		}
	}

	/**
	 * 根据触摸的点计算框的四个顶点
	 * 
	 * @param centerX
	 * @param centerY
	 * @return
	 */
	private boolean setFocusBound(float centerX, float centerY) {
		// Builds the square 50 units to each side of the center, truncating each edge to int.
		int left = (int) (centerX - FOCUS_SQR_SIZE / 2);
		int right = (int) (centerX + FOCUS_SQR_SIZE / 2);
		int top = (int) (centerY - FOCUS_SQR_SIZE / 2);
		int bottom = (int) (centerY + FOCUS_SQR_SIZE / 2);

		// Verify it's a legit focus area, Return if not
		if (!(FOCUS_MIN_BOUND <= left && left <= FOCUS_MAX_BOUND && FOCUS_MIN_BOUND <= right && right <= FOCUS_MAX_BOUND && FOCUS_MIN_BOUND <= top && top <= FOCUS_MAX_BOUND
				&& FOCUS_MIN_BOUND <= bottom && bottom <= FOCUS_MAX_BOUND)) {
			return false;
		}
		mFocusArea.rect.set(left, top, right, bottom);

		return true;
	}

	/**
	 * 数码变焦的手势监听
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if(canFoucus){
			// Truncation turns a slight spread such as 1.05 into 1, which zooms in, and a slight
			// pinch such as 0.95 into 0, which zooms out.
			mScaleFactor = (int) detector.getScaleFactor();
			Camera.Parameters params = mCamera.getParameters();
			handleZoom(params);
			}
			return true;
		}
	}
}

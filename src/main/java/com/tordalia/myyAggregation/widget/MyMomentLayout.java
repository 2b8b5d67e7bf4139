/*
 * Slides itself up from below its parent and back down by stepping bottomMargin in
 * RelativeLayout.LayoutParams, so it must sit directly in a RelativeLayout. It also reports
 * vertical swipes. show and hide post to a main-thread Handler. Each message moves the margin one
 * step and re-sends itself 5 ms later until the margin reaches 0 or -height, and then the stored
 * listener is called. state is 0 when hidden, 1 when shown and 2 while stepping, and show and hide
 * return at once in state 2. onInterceptTouchEvent takes vertical drags from children and
 * onTouchEvent reports them as UP or DOWN on release.
 */
package com.tordalia.myyAggregation.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tordalia.myyAggregation.util.DensityUtil;

public class MyMomentLayout extends FrameLayout {
    private static final String TAG = MyMomentLayout.class.getSimpleName();
    /**
     * 每次移动的大小
     */
    private int slideSize = 45;

    /**
     * 触发滑动事件的最小距离
     */
    private int slideEventMinDistance;

    /**
     * 记录按下时的Y坐标
     */
    private int downRawY;

    /**
     * 记录按下时的X坐标
     */
    private int downRawX;

    /**
     * 当前View的状态
     * 0为消失 1为显示 2为操作中不可打断
     */
    private int state;

    /**
     * 滑动距离的阈值，在此阈值内就算是点击事件
     */
    private int scaledTouchSlop;

    /**
     * show and hide store these listeners, and handleMessage calls them when a slide ends; each
     * call replaces the previous listener.
     */
    private OnShowListener onShowListener;
    private OnHideListener onHideListener;

    /**
     * 在UI线程中刷新UI
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        // what 1 is a show step and what 0 a hide step. With height 600 and slideSize 135, showing
        // goes -600, -465, -330, -195, -60, then 75 is clamped to 0, which takes five messages.
        public void handleMessage(Message msg) {

            // State 2 is set on every step so that show or hide called during a slide returns
            // early.
            state = 2;//操作中不能被打断

            boolean isContinue = true;

            // The cast only succeeds when the parent lays this view out with RelativeLayout
            // params.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
            int height = getHeight();

            //隐藏
            if (msg.what == 0) {
                lp.bottomMargin -= slideSize;
                if (lp.bottomMargin <= -height) {
                    lp.bottomMargin = -height;
                    isContinue = false;
                }
            } else if (msg.what == 1) {
                lp.bottomMargin += slideSize;
                if (lp.bottomMargin >= 0) {
                    lp.bottomMargin = 0;
                    isContinue = false;
                }
            }
            setLayoutParams(lp);

            if (isContinue) {
                sendEmptyMessageDelayed(msg.what, 5);
            } else {
                // At the clamp the state becomes 0 or 1 and only the matching listener fires.
                state = msg.what == 0 ? 0 : 1;
                if (msg.what == 1 && onShowListener != null) {
                    onShowListener.onShowFinished();
                }

                if (msg.what == 0 && onHideListener != null) {
                    onHideListener.onHideFinished();
                }
            }
        }
    };


    public MyMomentLayout(Context context) {
        super(context);
        init(context);
    }

    public MyMomentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyMomentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 滑动事件类型（向上下的滑动）
     * UP 向上滑动 DOWN 向下滑动
     */
    public enum SlideType {
        UP,DOWN
    }

    private OnSlideListener onSlideListener;

    public OnSlideListener getOnSlideListener() {
        return onSlideListener;
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    /**
     * 滑动事件
     */
    public interface OnSlideListener {
        void onSlide(SlideType slideType);
    }

    /**
     * 初始View，获取滑动距离的阈值
     *
     * @param context
     */
    private void init(Context context) {
        // Thresholds: 30 dp before intercepting and 37 dp for a swipe, both converted to pixels
        // for the current density. slideSize is 45 passed through DensityUtil.dp2px.
        scaledTouchSlop = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources()
                        .getDisplayMetrics());
        slideEventMinDistance = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 37, context.getResources()
                        .getDisplayMetrics());

        slideSize = DensityUtil.dp2px(context, slideSize);
    }


    /**
     * Ensures the first layout alone pushes the view down. Later layouts, including those caused
     * by setLayoutParams during a slide, keep the current margin.
     */
    private boolean isDoFirstHide = false;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (!isDoFirstHide) {
            //隐藏当前的view
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
            int height = getMeasuredHeight();
            // A margin of -height puts the view just below the parent's bottom edge, which matches
            // the default state of 0.
            lp.bottomMargin = -height;
            setLayoutParams(lp);
            isDoFirstHide = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isIntercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, so they do not shift when this view's margin
                // changes.
                downRawY = (int) ev.getRawY();
                downRawX = (int) ev.getRawX();
                isIntercept = false;
                break;
            case MotionEvent.ACTION_MOVE:

                //scaledTouchSlop 滑动距离阈值，当竖直方向滑动的距离大于水平滑动的距离，则认为是垂直滑动
                int distanceY = (int) (ev.getRawY() - downRawY);
                int distanceX = (int) (ev.getRawX() - downRawX);
                // Nothing is intercepted until the finger is 30 dp away on either axis. After
                // that, vertical must exceed horizontal: dy 40 with dx 20 is taken, while dx 40
                // with dy 20 stays with the children.
                if (Math.abs(distanceY) >= scaledTouchSlop || Math.abs(distanceX) >= scaledTouchSlop) {
                    isIntercept = Math.abs(distanceY) > Math.abs(distanceX);

                }
                break;
            case MotionEvent.ACTION_UP:
                isIntercept = false;
                break;
        }
        return isIntercept;
    }

    /**
     * Receives intercepted gestures and gestures no child handled. Returning true keeps the rest
     * of the gesture coming here.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                int distanceY = (int) (ev.getRawY() - downRawY);
                // A positive distance means the finger moved down the screen, which gives DOWN.
                // Drags shorter than 37 dp report nothing.
                if (Math.abs(distanceY) >= slideEventMinDistance && onSlideListener != null) {
                    onSlideListener.onSlide(distanceY > 0 ? SlideType.DOWN : SlideType.UP);
                }
                break;
        }

        return true;
    }

    /**
     * 显现出来
     */
    public void show(final OnShowListener onShowListener) {


        // Calls made during a slide are dropped, and so is their listener.
        if (state == 2) {//处于操作
            return;
        }

        //显示
        if (state == 1) {
            // When already shown, the listener is posted rather than called directly, so it runs
            // on the main thread after the caller returns, as it does after a slide.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onShowListener != null) {
                        onShowListener.onShowFinished();
                    }
                }
            });
            return;
        }

        if (state == 0) {//隐藏时才处理显示操作
            this.onShowListener = onShowListener;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    //隐藏当前的view
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                    // The margin is reset to -height before stepping, so the slide always starts
                    // fully hidden.
                    int height = getHeight();
                    lp.bottomMargin = -height;
                    setLayoutParams(lp);
                    setVisibility(VISIBLE);
                    //每5毫秒更改一次View的位置，每次移动slideSize
                    uiHandler.sendEmptyMessage(1);//调用显示
                }
            });
        }

    }


    /**
     * 缩下去
     */
    public void hide(final OnHideListener onHideListener) {

        if (state == 2) {//处于操作
            return;
        }

        //隐藏
        if (state == 0) {
            // When already hidden, the listener is posted, just as show does for the shown state.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onHideListener != null) {
                        onHideListener.onHideFinished();
                    }
                }
            });
            return;
        }

        if (state == 1) {//显示状态才处理隐藏操作
            this.onHideListener = onHideListener;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {


                    //显示当前的view
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                    // The margin is reset to 0 before stepping down, so the slide always starts
                    // fully shown.
                    lp.bottomMargin = 0;
                    setLayoutParams(lp);
                    setVisibility(VISIBLE);
                    uiHandler.sendEmptyMessage(0);//调用隐藏
                }
            });
        }

    }

    /**
     * 出现完毕回调
     */
    public interface OnShowListener {
        void onShowFinished();
    }

    /**
     * 隐藏完毕回调
     */
    public interface OnHideListener {
        void onHideFinished();
    }
}

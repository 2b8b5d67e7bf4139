/*
 * Draws a round shutter control made of two concentric circles, plus a progress arc while
 * recording, and turns a touch into either a photo request or a timed recording reported through
 * cameraShotCallBack. A press sets the status to click. If recording is enabled and the finger is
 * held for TIME_DELAY ms without moving, longpressAni grows the outer circle and shrinks the inner
 * one. When that growth ends with the finger still down, startTimer runs RecorderTimer, whose
 * ticks set the arc angle. Release, cancel or the timer's end all go through handleReleaseTouch,
 * which picks the photo or finish callback from curStatus and runs narrowAni to spring the circles
 * back.
 */
package com.tordalia.myyAggregation.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

public class CameraShotButton extends View implements View.OnClickListener {
    /**
     * Measured pixel size, set in onSizeChanged. Every radius and the stroke width are scaled from
     * width.
     */
    float width;
    float height;
    private static final String TAG = "CameraShotButton";
    /**
     * curStatus moves from NORMAL to CLICK on press, to LONGPRESEE when growth starts, and to
     * RECORDERING when the timer starts. handleReleaseTouch puts it back to NORMAL.
     */
    private static final int STATUS_NORMAL = 1; //正常状态
    private static final int STATUS_CLICK = 2;//按下还没有确定进入录制
    private static final int STATUS_LONGPRESEE = 3; //长按变大长按放大
    private static final int STATUS_RECORDERING = 4; //录像
    /**
     * TIME_ANIMATE is the length of both the grow and the shrink animation. TIME_DELAY is both the
     * hold needed before growing and the pause after release before shrinking.
     */
    private static final long TIME_ANIMATE = 150;
    private static final long TIME_DELAY = 100;
    private int curStatus = STATUS_NORMAL; //当前状态
    Paint mCriclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * For a 300 px wide view the outer radius goes from 100 to 150 px and the inner radius from 75
     * to 60 px. The arc stroke is about 21.4 px.
     */
    float normalBigCricleRatio = 0.33333334f;//标准大圆的半径比值
    float enlargeBigCricleRatio = 0.5f;//放大的半径比值
    float normalSmallCricleRatio = 0.25f;//标准小圆半径的比
    float narrowSmallCricleRatio = 0.2f;//按下去之后缩小的圆半径比
    float arcStrokeRatio = 0.071428575f;//进度条圆弧的宽度与控件宽度的比值
    float radiusBigCricle;
    float radiusSmallCricle;
    float arcStroke; //进度条圆弧的宽度
    /**
     * color1 fills the outer circle and color2 the inner one. The value of color3 given here is
     * replaced in init before it is used.
     */
    int color1 = Color.parseColor("#f8f8f8");
    int color2 = Color.parseColor("#dfdfdf");
    int color3 = Color.parseColor("#1fd4af");
    /**
     * Distance in pixels from ViewConfiguration; isMove compares a finger move against it.
     */
    int touchSlop;
    /**
     * True from ACTION_DOWN until UP, CANCEL or detach. The end of the grow animation reads it,
     * and so does the delayed run in narrowAni.
     */
    boolean isPress = false;
    float pressX;
    float pressY;
    /**
     * The length of RecorderTimer and also the denominator of the arc angle, in milliseconds.
     */
    private int recorderTime = 10 * 1000;// 录制时间总长
    /**
     * Arc angle in degrees, from 0 to 360, reset to 0 on every press.
     */
    float sweepAnger;//进度条圆弧的圆心角
    private RecorderTimer timer;
    RectF rectF = new RectF();//绘制圆弧的矩形范围
    /**
     * The animation sets are kept in fields so onDetachedFromWindow can cancel them.
     */
    AnimatorSet animatorSet1;
    ValueAnimator animatorArc;
    AnimatorSet animatorSet2;
    /**
     * Until setCallBack replaces it, this default only shows toasts. A null callback is allowed
     * because every call site checks for null.
     */
    cameraShotCallBack callBack = new cameraShotCallBack() {
        @Override
        public void recorderStart() {
            Toast("recorderStart");
        }

        @Override
        public void recorderfinish(long recorderTime) {
            Toast("recorderfinish");
        }

        @Override
        public void photoStart() {
            Toast("photoStart");
        }
    };

    public void setCallBack(cameraShotCallBack callBack) {
        this.callBack = callBack;
    }

    private void Toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public CameraShotButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    //长按放大动画
    private void longpressAni() {

        ValueAnimator.AnimatorUpdateListener enlargeListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the radius field that onDraw reads, then requests a redraw.
                radiusBigCricle = (float) animation.getAnimatedValue();
                invalidate();
            }
        };
        // Grows the outer radius from 1/3 to 1/2 of the width while animator2 shrinks the inner
        // radius from 1/4 to 1/5; both run together.
        ValueAnimator animator1 = ValueAnimator.ofFloat(width * normalBigCricleRatio, width * enlargeBigCricleRatio);
        animator1.addUpdateListener(enlargeListener);

        ValueAnimator.AnimatorUpdateListener narrowListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radiusSmallCricle = (float) animation.getAnimatedValue();
                invalidate();
            }
        };
        ValueAnimator animator2 = ValueAnimator.ofFloat(width * normalSmallCricleRatio, width * narrowSmallCricleRatio);
        animator2.addUpdateListener(narrowListener);

        animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(animator1, animator2);
        animatorSet1.setDuration(TIME_ANIMATE);
        animatorSet1.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Recording starts only if the finger is still down. If it lifted during the 150
                // ms growth, handleReleaseTouch has already taken the photo path.
                if (isPress) {// 在动画执行完执行，如果在动画未执行完就取消，会保留中间的状态
                    startTimer();
                }
            }
        });
        animatorSet1.start();
        // The status is set as soon as growth starts. A release during the animation is then
        // treated as an enlarged press and gets the spring-back.
        curStatus = STATUS_LONGPRESEE;
    }


    //短暂延时，结束录制或者拍照 缩小
    private void narrowAni() {
        // The shrink starts TIME_DELAY ms after release.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // handleReleaseTouch already reset the status. It is set again after the delay
                // only when no new press is in progress.
                if (!isPress) curStatus = STATUS_NORMAL;//当状态还原为标准状态
                ValueAnimator.AnimatorUpdateListener listerner1 = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        radiusBigCricle = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                };
                // Reverses longpressAni. It starts from the fully enlarged radii whether or not
                // the growth finished.
                ValueAnimator animator1 = ValueAnimator.ofFloat(width * enlargeBigCricleRatio, width * normalBigCricleRatio);
                animator1.addUpdateListener(listerner1);

                ValueAnimator.AnimatorUpdateListener listerner2 = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        radiusSmallCricle = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                };
                ValueAnimator animator2 = ValueAnimator.ofFloat(width * narrowSmallCricleRatio, width * normalSmallCricleRatio);
                animator2.addUpdateListener(listerner2);

                animatorSet2 = new AnimatorSet();
                animatorSet2.playTogether(animator1, animator2);
                animatorSet2.setDuration(TIME_ANIMATE);
                animatorSet2.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        invalidate();
                    }
                });
                animatorSet2.start();

            }
        }, TIME_DELAY);
    }


    /**
     * photoEnable only gates the photoStart callback. recorderEnable decides whether a held press
     * may grow into a recording at all.
     */
    boolean photoEnable = true;
    boolean recorderEnable = true;

    public interface cameraShotCallBack {
        void recorderStart();//开始录像

        void recorderfinish(long recorderTime);//结束录像

        void photoStart();//拍照
    }


    public void setPhotoEnable(boolean photoEnable) {
        this.photoEnable = photoEnable;
    }

    public void setReorderEnable(boolean videoEnable) {
        this.recorderEnable = videoEnable;
    }

    private void startTimer() {
        if (timer != null) {
            // The status is set before the timer starts so that the first tick already draws the
            // arc; recorderStart follows.
            curStatus = STATUS_RECORDERING;
            timer.start();
            if (callBack != null) {
                callBack.recorderStart();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onMeasure has already made the height equal to the width, so the view is square.
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        radiusBigCricle = width * normalBigCricleRatio;
        radiusSmallCricle = width * normalSmallCricleRatio;
        arcStroke = width * arcStrokeRatio;
        mArcPaint.setStrokeWidth(arcStroke);
        // The rectangle is inset by padding plus half the stroke, because the stroke is centred on
        // the arc's path. For width 300, no padding and a 21.4 px stroke, it spans 10.7 to 289.3.
        rectF.set(getPaddingLeft() + arcStroke / 2
                , getPaddingTop() + arcStroke / 2
                , width - getPaddingRight() - arcStroke / 2
                , height - getPaddingBottom() - arcStroke / 2);
    }


    //更新视图
    private void updateProgress(long time) {
        // The cast to float comes before the division; integer division would give 0. For example,
        // 2500 ms of 10000 gives 0.25 × 360 = 90 degrees.
        sweepAnger = (float) time / recorderTime * 360;
        invalidate();
    }

    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        mCriclePaint.setColor(Color.WHITE);
        mCriclePaint.setStyle(Paint.Style.FILL);
        color3 = Color.argb(120, 0, 255, 0);
        mArcPaint.setColor(color3);
        mArcPaint.setStyle(Paint.Style.STROKE);
        // One timer lasting 10000 ms and ticking every 50 ms is reused; stopTimer cancels it and
        // the next start runs the full length again.
        timer = new RecorderTimer(recorderTime, 50);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredHeight() != getMeasuredWidth()) {
            // Forces a square of the measured width, whatever height the layout offered.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }

    private boolean isRecordering() {
        return curStatus == STATUS_RECORDERING;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle paint's colour is switched for each circle on every draw.
        mCriclePaint.setColor(color1);
        canvas.drawCircle(width / 2, height / 2, radiusBigCricle, mCriclePaint);
        mCriclePaint.setColor(color2);

        canvas.drawCircle(width / 2, height / 2, radiusSmallCricle, mCriclePaint);

        // The arc starts at -90 degrees (the top) and runs clockwise by sweepAnger, only while
        // recording.
        if (isRecordering())
            canvas.drawArc(rectF, -90, sweepAnger, false, mArcPaint);
    }

    /**
     * The squared distance is compared with the squared touchSlop. With touchSlop 16, a 5 px move
     * (25 < 256) does not count as movement.
     */
    private boolean isMove(float currentX, float currentY) {

        float deltaX = Math.abs(currentX - pressX);
        float deltaY = Math.abs(currentY - pressY);
        return Math.abs(deltaX * deltaX + deltaY * deltaY) > (float) touchSlop * touchSlop;
    }

    /**
     * A single Runnable instance, so removeCallbacks can cancel exactly this pending long press.
     */
    private Runnable delayRunable = new Runnable() {
        @Override
        public void run() {
            longpressAni();
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPress = true;
                // Resets the progress and records the origin for isMove. The long press is
                // scheduled only when recording is enabled; otherwise the status stays CLICK and
                // release gives a photo.
                sweepAnger = 0;
                pressX = event.getX();
                pressY = event.getY();
                curStatus = STATUS_CLICK;
                if (recorderEnable) // 可以录像时才延时进入长按
                    postDelayed(delayRunable, TIME_DELAY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving beyond the slop within the first 100 ms cancels the long press. Once
                // growth has begun, movement changes nothing.
                if (isMove(event.getX(), event.getY())) {
                    removeCallbacks(delayRunable);// 有移动动作就将这个延时任务从队列中移除
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // UP and CANCEL take the same release path.
                isPress = false;
                handleReleaseTouch();
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void handleReleaseTouch() {
        // Pending work is cancelled first so that nothing grows or records after the release.
        removeCallbacks(delayRunable);
        stopTimer();
        // While recording, the circles shrink and the callback gets the elapsed milliseconds from
        // the last tick.
        if (isRecordering()) {
            narrowAni();
            if (callBack != null) {
                callBack.recorderfinish(timer.curRecorderTime);
            }
        } else {// 未在录像
            // CLICK gives a photo with no animation. LONGPRESEE means growth began but recording
            // did not, so the circles spring back and a photo is requested.
            if (curStatus == STATUS_CLICK || curStatus == STATUS_LONGPRESEE) {//进行拍照
                // 已经长按放大过，需要回弹
                if (curStatus == STATUS_LONGPRESEE) {
                    narrowAni();
                }
                if (photoEnable && callBack != null) {
                    callBack.photoStart();
                }
            }
        }
        // The status is reset only after the branches above have read it.
        curStatus = STATUS_NORMAL;
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the press, the pending long press, the timer and both animations, so that no
        // callback redraws the view after it leaves the window.
        isPress = false;
        removeCallbacks(delayRunable);
        stopTimer();
        if (animatorSet1 != null) {
            animatorSet1.cancel();
        }
        if (animatorSet2 != null) {
            animatorSet2.cancel();
        }
        curStatus = STATUS_NORMAL;
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        Log.e(TAG, "onClick");
    }

    private class RecorderTimer extends CountDownTimer {
        long curRecorderTime;

        public RecorderTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed time is the total minus the remaining time. For example, 7500 ms remaining
            // gives 2500 ms elapsed, which is a 90 degree arc.
            curRecorderTime = recorderTime - millisUntilFinished;
            updateProgress(curRecorderTime);
        }

        @Override
        public void onFinish() {
            // Fills the arc to 360 degrees, then ends the recording through the same path as
            // lifting the finger; isPress stays as it was.
            updateProgress(recorderTime);
            handleReleaseTouch();
        }
    }
}

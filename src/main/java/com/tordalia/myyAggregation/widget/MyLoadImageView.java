/*
 * Shows a looping loading image by switching between three drawables. startAnim starts a
 * java.util.Timer whose background task sends the indexes 0, 1, 2 in turn to a Handler, and the
 * Handler sets the matching drawable. stopAnim cancels the timer, and isStart stops a second
 * startAnim from creating a second timer.
 */
package com.tordalia.myyAggregation.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tordalia.myyAggregation.R;

import java.util.Timer;
import java.util.TimerTask;

public class MyLoadImageView extends AppCompatImageView {
    int[] images = {R.drawable.myy_add_load1, R.drawable.myy_add_load2, R.drawable.myy_add_load3,};
    boolean isStart = false;
    int i = 0;
    Timer timer = null;
    /**
     * A Handler built with no looper argument binds to the thread that constructs the view, so
     * setImageResource runs there and not on the Timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                setImageResource(images[0]);
            } else if (msg.what == 1) {
                setImageResource(images[1]);
            } else if (msg.what == 2) {
                setImageResource(images[2]);
            }
        }
    };

    public MyLoadImageView(Context context) {
        this(context, null);
    }

    public MyLoadImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLoadImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The first frame is shown before any start, centred and not scaled.
        setImageResource(images[0]);
        setScaleType(ImageView.ScaleType.CENTER);
    }

    public void startAnim() {
        if (!isStart) {
            isStart = true;
            i = 0;
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // Keeps i within 0 to 2 before it is used, so the messages repeat 0, 1, 2, 0.
                    // startAnim resets i to 0.
                    i = i % 3;
                    if (i == 0) {
                        handler.sendEmptyMessage(0);
                    } else if (i == 1) {
                        handler.sendEmptyMessage(1);
                    } else if (i == 2) {
                        handler.sendEmptyMessage(2);
                    }
                    i++;
                }
            }, 100, 200);
        }
    }

    public void stopAnim() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so it is dropped and startAnim builds a
            // new one.
            timer.cancel();
            timer = null;
        }
        isStart = false;
    }
}

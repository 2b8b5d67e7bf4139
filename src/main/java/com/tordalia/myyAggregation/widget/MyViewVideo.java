package com.tordalia.myyAggregation.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

/**
 * VideoView that keeps the prepared MediaPlayer so volume can be set.
 */
public class MyViewVideo extends VideoView {
    private MediaPlayer.OnPreparedListener srcPreparedListener;
    private MediaPlayer player;
    private float left = -1, right = -1;

    public MyViewVideo(Context context) {
        super(context);
        init();
    }

    public MyViewVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyViewVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MyViewVideo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The wrapper is the only listener given to VideoView. Callers' listeners are chained
        // through srcPreparedListener.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                // -1 marks no pending volume. A pending value is applied once, then cleared.
                if (left != -1 && right != -1) {
                    player.setVolume(left, right);
                    left = -1;
                    right = -1;
                }
                if (srcPreparedListener != null) {
                    srcPreparedListener.onPrepared(mp);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Always consumes the event and reports a click on ACTION_UP.
        super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP)
            performClick();
        return true;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        srcPreparedListener = l;

    }

    //未播放时先保存音量，准备完成后再设置
    public void setVolume(float left, float right) {
        // When not playing, including when paused, the value waits for the next onPrepared.
        if (isPlaying()) {
            player.setVolume(left, right);
        } else {
            this.left = left;
            this.right = right;
        }
    }
}

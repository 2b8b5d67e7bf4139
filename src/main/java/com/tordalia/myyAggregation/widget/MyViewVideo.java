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
                // -1 marks no volume set. A set value is applied to every prepared player: a new
                // clip and the player VideoView makes again on resume start at full volume.
                if (left != -1 && right != -1) {
                    player.setVolume(left, right);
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
        // With a prepared player, including when paused, the value is applied at once; it is
        // kept for every later onPrepared too.
        if (player != null) {
            try {
                player.setVolume(left, right);
            } catch (IllegalStateException e) {
                // The kept player was released; the next onPrepared applies the value.
            }
        }
        this.left = left;
        this.right = right;
    }
}

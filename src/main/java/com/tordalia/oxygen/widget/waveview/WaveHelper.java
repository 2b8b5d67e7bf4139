package com.tordalia.oxygen.widget.waveview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates a WaveView for a score of 0 to 100: the water rises from empty to score percent, and
 * the wave keeps moving and swelling until cancel().
 */
public class WaveHelper {
	private WaveView mWaveView;
	private float mLevel;
	private long mShiftDuration;
	private boolean mSwell;
	private AnimatorSet mAnimatorSet;

	public WaveHelper(WaveView waveView, int score) {
		this(waveView, Math.max(0, Math.min(100, score)) / 100f, 1000, true);
	}

	/**
	 * level: the water level to rise to, 0..1. shiftDuration: the time in ms in which the wave
	 * moves by one wave length. swell: whether the wave's height swells and ebbs.
	 */
	protected WaveHelper(WaveView waveView, float level, long shiftDuration, boolean swell) {
		mWaveView = waveView;
		mLevel = level;
		mShiftDuration = shiftDuration;
		mSwell = swell;
		initAnimation();
	}

	private void initAnimation() {
		List<Animator> animators = new ArrayList<Animator>();

		ObjectAnimator waveShift = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
		waveShift.setRepeatCount(ValueAnimator.INFINITE);
		waveShift.setDuration(mShiftDuration);
		waveShift.setInterpolator(new LinearInterpolator());
		animators.add(waveShift);

		ObjectAnimator waterLevel = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", 0f, mLevel);
		waterLevel.setDuration(1500);
		waterLevel.setInterpolator(new DecelerateInterpolator());
		animators.add(waterLevel);

		if (mSwell) {
			ObjectAnimator amplitude = ObjectAnimator.ofFloat(mWaveView, "amplitudeRatio", 0.02f, 0.05f);
			amplitude.setRepeatCount(ValueAnimator.INFINITE);
			amplitude.setRepeatMode(ValueAnimator.REVERSE);
			amplitude.setDuration(5000);
			amplitude.setInterpolator(new LinearInterpolator());
			animators.add(amplitude);
		}

		mAnimatorSet = new AnimatorSet();
		mAnimatorSet.playTogether(animators);
	}

	public void start() {
		if (mWaveView == null) {
			return;
		}
		mWaveView.setShowWave(true);
		if (mAnimatorSet != null) {
			mAnimatorSet.start();
		}
	}

	public void cancel() {
		if (mAnimatorSet != null) {
			mAnimatorSet.end();
		}
	}
}

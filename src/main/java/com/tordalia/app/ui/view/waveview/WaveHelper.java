package com.tordalia.app.ui.view.waveview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a WaveView up to a score (0..100) and keeps its waves moving until cancel().
 */
public class WaveHelper {

	private final WaveView	mWaveView;
	private final float		mLevel;
	private AnimatorSet		mAnimatorSet;

	public WaveHelper(WaveView waveView, float score) {
		mWaveView = waveView;
		float level = score / 100f;
		mLevel = Math.max(0f, Math.min(1f, level));
		initAnimation();
	}

	private void initAnimation() {
		List<Animator> animators = new ArrayList<Animator>();

		ObjectAnimator shift = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
		shift.setRepeatCount(ValueAnimator.INFINITE);
		shift.setDuration(1500);
		shift.setInterpolator(new LinearInterpolator());
		animators.add(shift);

		ObjectAnimator level = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", 0f, mLevel);
		level.setDuration(1500);
		level.setInterpolator(new DecelerateInterpolator());
		animators.add(level);

		mAnimatorSet = new AnimatorSet();
		mAnimatorSet.playTogether(animators);
	}

	public void start() {
		if (mWaveView == null) {
			return;
		}
		mWaveView.setWaterLevelRatio(0f);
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

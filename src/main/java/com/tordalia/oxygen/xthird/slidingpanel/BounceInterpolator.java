package com.tordalia.oxygen.xthird.slidingpanel;

import android.view.animation.Interpolator;

/**
 * Bounce easing: with OUT the motion overshoots the end and bounces back a few times, with IN it
 * does so at the start, with INOUT at both ends.
 */
public class BounceInterpolator implements Interpolator {
	private final EasingType.Type type;

	public BounceInterpolator(EasingType.Type type) {
		this.type = type;
	}

	@Override
	public float getInterpolation(float t) {
		if (type == EasingType.Type.IN) {
			return in(t);
		} else if (type == EasingType.Type.OUT) {
			return out(t);
		} else {
			return inout(t);
		}
	}

	private float out(float t) {
		if (t < (1 / 2.75)) {
			return 7.5625f * t * t;
		} else if (t < (2 / 2.75)) {
			t -= (1.5f / 2.75f);
			return 7.5625f * t * t + 0.75f;
		} else if (t < (2.5 / 2.75)) {
			t -= (2.25f / 2.75f);
			return 7.5625f * t * t + 0.9375f;
		} else {
			t -= (2.625f / 2.75f);
			return 7.5625f * t * t + 0.984375f;
		}
	}

	private float in(float t) {
		return 1 - out(1 - t);
	}

	private float inout(float t) {
		if (t < 0.5f) {
			return in(t * 2) * 0.5f;
		} else {
			return out(t * 2 - 1) * 0.5f + 0.5f;
		}
	}
}

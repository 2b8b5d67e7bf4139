// Stand-in for the AMap SDK (com.amap.api.maps.model.animation.Animation): a marker animation.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {
	private long duration = 500;
	/**
	 * Nothing here reads this, so markers jump at the end instead of easing as in the SDK.
	 */
	private Interpolator interpolator;
	private AnimationListener listener;

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getDuration() {
		return duration;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public Interpolator getInterpolator() {
		return interpolator;
	}

	public void setAnimationListener(AnimationListener listener) {
		this.listener = listener;
	}

	public AnimationListener getAnimationListener() {
		return listener;
	}

	public interface AnimationListener {
		void onAnimationStart();

		void onAnimationEnd();
	}
}

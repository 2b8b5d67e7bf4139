// Stand-in for the AMap SDK (com.amap.api.maps.model.Marker): a point on the map that remembers its
// options, position, visibility and attached object.
// Its fields are transient: an opaque SDK handle that the app's beans (MyMarker) carry and Gson must pass over.
package com.amap.api.maps.model;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

import java.util.ArrayList;

public final class Marker {
	private static int sNextId = 1;

	private transient final String id;
	private transient final OverlayHost host;
	private transient final MarkerOptions options;
	private transient LatLng position;
	private transient String title;
	private transient String snippet;
	private transient BitmapDescriptor icon;
	private transient ArrayList<BitmapDescriptor> icons;
	private transient float anchorU;
	private transient float anchorV;
	private transient boolean visible;
	private transient float rotateAngle;
	private transient Object object;
	private transient Animation animation;
	private transient boolean removed;

	public Marker(OverlayHost host, MarkerOptions options) {
		synchronized (Marker.class) {
			this.id = "Marker" + (sNextId++);
		}
		this.host = host;
		this.options = options == null ? new MarkerOptions() : options;
		this.position = this.options.getPosition();
		this.title = this.options.getTitle();
		this.snippet = this.options.getSnippet();
		this.icon = this.options.getIcon();
		// Unlike the SDK, which switches the marker's image through this icon list every period,
		// this stub keeps the list but never cycles it, so only the first icon is shown.
		this.icons = this.options.getIcons();
		this.anchorU = this.options.getAnchorU();
		this.anchorV = this.options.getAnchorV();
		this.visible = true;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		changed();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		this.icons = null;
		changed();
	}

	public float getAnchorU() {
		return anchorU;
	}

	public float getAnchorV() {
		return anchorV;
	}

	public void setAnchor(float u, float v) {
		this.anchorU = u;
		this.anchorV = v;
		changed();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (!visible) {
			hideInfoWindow();
		}
		changed();
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	public void setRotateAngle(float rotateAngle) {
		this.rotateAngle = rotateAngle;
		changed();
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public void setToTop() {
		if (host != null && !removed) host.bringToTop(this);
	}

	public void showInfoWindow() {
		if (host != null && !removed && visible) host.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		if (host != null) host.hideInfoWindow(this);
	}

	public boolean isInfoWindowShown() {
		return host != null && !removed && host.isInfoWindowShown(this);
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	/**
	 * Runs the set animation: the listener hears the start at once and the end after the animation's
	 * duration; a translate animation leaves the marker at its target.
	 */
	public boolean startAnimation() {
		final Animation anim = animation;
		if (anim == null) return false;
		final Animation.AnimationListener listener = anim.getAnimationListener();
		if (listener != null) listener.onAnimationStart();
		// Unlike the SDK, which moves a translated marker gradually over the duration and through
		// the interpolator, this stub leaves the position alone until the delay ends and then
		// jumps to the target. A ScaleAnimation changes nothing here and only fires the listener.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (anim instanceof TranslateAnimation && !removed) {
					setPosition(((TranslateAnimation) anim).getTarget());
				}
				if (listener != null) listener.onAnimationEnd();
			}
		}, Math.max(0, anim.getDuration()));
		return true;
	}

	public void remove() {
		if (removed) return;
		hideInfoWindow();
		removed = true;
		if (host != null) host.removeOverlay(this);
	}

	public void destroy() {
		remove();
	}

	private void changed() {
		if (host != null && !removed) host.overlayChanged();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Marker && ((Marker) o).id.equals(id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}

// Stand-in for webrtc's video renderer (not served by any registry): ViERenderer. Gives plain
// SurfaceViews; nothing is drawn into them.
package org.webrtc.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public final class ViERenderer {

	private ViERenderer() {
	}

	public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
		return new SurfaceView(context);
	}

	public static SurfaceView CreateLocalRenderer(Context context) {
		return new SurfaceView(context);
	}
}

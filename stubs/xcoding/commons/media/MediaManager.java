// Stand-in for the xcoding commons library (not served by any registry): media.MediaManager,
// picks a camera video size.
package xcoding.commons.media;

import android.hardware.Camera;

import java.util.List;

public final class MediaManager {

	private MediaManager() {
	}

	/**
	 * The largest size the camera records (its preview sizes when it lists no video sizes) whose
	 * pixel count is at most maxPixels; the smallest one when none is that small; null when the
	 * camera lists none.
	 */
	@SuppressWarnings("deprecation")
	public static Camera.Size getCameraVideoSize(Camera camera, int maxPixels) {
		Camera.Parameters parameters = camera.getParameters();
		List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
		if (sizes == null || sizes.isEmpty()) {
			sizes = parameters.getSupportedPreviewSizes();
		}
		if (sizes == null || sizes.isEmpty()) {
			return null;
		}
		Camera.Size best = null;
		Camera.Size smallest = null;
		for (Camera.Size s : sizes) {
			int pixels = s.width * s.height;
			if (smallest == null || pixels < smallest.width * smallest.height) {
				smallest = s;
			}
			if (pixels <= maxPixels && (best == null || pixels > best.width * best.height)) {
				best = s;
			}
		}
		return best != null ? best : smallest;
	}
}

package com.tordalia.app.ui.view.waveview;

/**
 * Fills a WaveView up to a score (0..100) and keeps its waves moving until cancel(): the
 * toolkit's WaveHelper, with a slower wave of a steady height.
 */
public class WaveHelper extends com.tordalia.oxygen.widget.waveview.WaveHelper {

	public WaveHelper(WaveView waveView, float score) {
		super(waveView, Math.max(0f, Math.min(1f, score / 100f)), 1500, false);
	}
}

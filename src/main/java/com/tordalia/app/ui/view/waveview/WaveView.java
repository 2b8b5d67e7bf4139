package com.tordalia.app.ui.view.waveview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A circle filled with water up to a level (0..1), its surface a sine wave that can be shifted
 * sideways. The toolkit's WaveView draws it; this one has blue waves, which show on a light page,
 * and no border. WaveHelper animates it.
 */
public class WaveView extends com.tordalia.oxygen.widget.waveview.WaveView {

	private static final int	DEFAULT_BEHIND_COLOR	= Color.parseColor("#8087BEE6");
	private static final int	DEFAULT_FRONT_COLOR		= Color.parseColor("#C04A90D0");

	public WaveView(Context context) {
		super(context);
		init();
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWaveColor(DEFAULT_BEHIND_COLOR, DEFAULT_FRONT_COLOR);
		setBorder(0, Color.TRANSPARENT);
	}
}

package com.tordalia.myyAggregation.widget.cardswipelayout;

/**
 * Look of the card stack.
 */
public final class CardConfig {

	/** Cards drawn at once; the others wait below. */
	public static final int		MAX_SHOW_COUNT	= 3;
	/** Each card under the top one is this much smaller. */
	public static final float	SCALE_GAP		= 0.05f;
	/** And this many dp lower. */
	public static final int		TRANS_Y_GAP_DP	= 12;
	/** Tilt of the top card at a full swipe, in degrees. */
	public static final float	ROTATION_DEGREE	= 15f;
	/** A drag beyond this share of the width counts as a swipe. */
	public static final float	SWIPE_THRESHOLD	= 0.3f;

	private CardConfig() {
	}
}

package com.tordalia.oxygen.event;

/**
 * EventBus event posted after the vehicle list was first loaded; isCarHasChange tells whether the
 * default vehicle is now a different one.
 */
public class UpdateCarInfoFirstEvent {
	public boolean isCarHasChange;

	public UpdateCarInfoFirstEvent() {
	}

	public UpdateCarInfoFirstEvent(boolean isCarHasChange) {
		this.isCarHasChange = isCarHasChange;
	}
}

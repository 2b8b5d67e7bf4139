package com.tordalia.app.event;

/**
 * Posted after a vehicle exam: carries the new exam score.
 */
public class UpdateDetectionEvent {

	public String scoreValue;

	public UpdateDetectionEvent(String scoreValue) {
		this.scoreValue = scoreValue;
	}
}

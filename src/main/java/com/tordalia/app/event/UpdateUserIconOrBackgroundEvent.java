package com.tordalia.app.event;

/**
 * Posted when the user's avatar (flag 0), background (flag 1) or nick name (flag 2) changed; eventValue is the new picture address or name.
 */
public class UpdateUserIconOrBackgroundEvent {

	public String eventValue;
	public int flag;

	public UpdateUserIconOrBackgroundEvent(String eventValue, int flag) {
		this.eventValue = eventValue;
		this.flag = flag;
	}
}

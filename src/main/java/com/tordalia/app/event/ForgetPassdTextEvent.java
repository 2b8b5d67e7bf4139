package com.tordalia.app.event;

/**
 * Carries the account typed in the forgotten-password screen to the page that needs it.
 */
public class ForgetPassdTextEvent {

	private String text;

	public ForgetPassdTextEvent(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}

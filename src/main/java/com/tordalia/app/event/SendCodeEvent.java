package com.tordalia.app.event;

/**
 * Posted when the forgotten-password flow has sent the verification code and the code page must show.
 */
public class SendCodeEvent {
}

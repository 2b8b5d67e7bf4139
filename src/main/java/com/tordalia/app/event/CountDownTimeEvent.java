package com.tordalia.app.event;

/**
 * Posted every second by the countdown notification service; listeners refresh their countdowns.
 */
public class CountDownTimeEvent {
}

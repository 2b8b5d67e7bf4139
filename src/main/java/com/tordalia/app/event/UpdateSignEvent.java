package com.tordalia.app.event;

/**
 * Posted after the daily sign-in (attendance) changed: the user card reloads.
 */
public class UpdateSignEvent {
}

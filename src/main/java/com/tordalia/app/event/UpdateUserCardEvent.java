package com.tordalia.app.event;

/**
 * Posted when the user's card (points, level, name) changed and must be reloaded.
 */
public class UpdateUserCardEvent {
}

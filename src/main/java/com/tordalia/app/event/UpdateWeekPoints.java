package com.tordalia.app.event;

/**
 * Posted when the week statistics must be reloaded.
 */
public class UpdateWeekPoints {
}

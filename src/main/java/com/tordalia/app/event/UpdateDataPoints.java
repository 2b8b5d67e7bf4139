package com.tordalia.app.event;

/**
 * Posted when the day statistics must be reloaded.
 */
public class UpdateDataPoints {
}

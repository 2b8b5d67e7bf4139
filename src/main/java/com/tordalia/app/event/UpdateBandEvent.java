package com.tordalia.app.event;

/**
 * Posted when a device was bound or unbound: the home screen reloads the car data.
 */
public class UpdateBandEvent {
}

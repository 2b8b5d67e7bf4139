package com.tordalia.oxygen.event;

/**
 * EventBus event posted when the current vehicle was switched or its data changed.
 */
public class UpdateCarChangeEvent {
}

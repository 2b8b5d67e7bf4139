package com.tordalia.oxygen.event;

/**
 * EventBus event posted after the user did something that may earn task points, so the screens
 * showing the points reload them.
 */
public class UpTaskpointsEvent {
}

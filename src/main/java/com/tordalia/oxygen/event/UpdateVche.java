package com.tordalia.oxygen.event;

/**
 * EventBus event posted after the action bar reloaded the user's vehicles, so screens showing the
 * vehicle list refresh it.
 */
public class UpdateVche {
}

package com.tordalia.app.event;

/**
 * Posted after a sign-in or registration: the home screens reload their data.
 */
public class NoticeRefreshDataEvent {
}

package com.rallevan.body.events;

/**
 * Fired when Calendar should be hiding
 */
public class CloseCalendarEvent {
}

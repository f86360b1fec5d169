package com.rallevan.body.events;

/**
 * Fired when Calendar should be visible
 */
public class ShowCalendarEvent {
}

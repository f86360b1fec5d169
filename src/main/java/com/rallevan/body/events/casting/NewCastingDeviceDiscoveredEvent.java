package com.rallevan.body.events.casting;

/**
 * Fired when new casting device is found;
 */
public class NewCastingDeviceDiscoveredEvent {
}

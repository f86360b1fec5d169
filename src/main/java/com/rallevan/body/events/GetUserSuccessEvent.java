package com.rallevan.body.events;

/**
 * Marker class with no fields, so it carries no user data.
 */
public class GetUserSuccessEvent {
}

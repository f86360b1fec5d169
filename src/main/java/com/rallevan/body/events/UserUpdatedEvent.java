/*
 * Empty class with no fields; only its type carries meaning.
 */
package com.rallevan.body.events;

public class UserUpdatedEvent {
}

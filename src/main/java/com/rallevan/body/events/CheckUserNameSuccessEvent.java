/*
 * Marker class with no fields; receivers learn everything from its type.
 */
package com.rallevan.body.events;

public class CheckUserNameSuccessEvent {
}

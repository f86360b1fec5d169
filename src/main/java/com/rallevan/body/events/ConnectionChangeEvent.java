/*
 * Fieldless marker type; it carries no details about the connection itself.
 */
package com.rallevan.body.events;

public class ConnectionChangeEvent {
}

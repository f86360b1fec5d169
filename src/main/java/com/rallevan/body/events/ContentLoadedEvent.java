/*
 * Empty class with no data; only its type carries meaning.
 */
package com.rallevan.body.events;

public class ContentLoadedEvent {
}

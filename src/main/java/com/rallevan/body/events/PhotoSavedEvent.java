/*
 * Marker type with no fields, so no photo details travel with it.
 */
package com.rallevan.body.events;

public class PhotoSavedEvent {

}

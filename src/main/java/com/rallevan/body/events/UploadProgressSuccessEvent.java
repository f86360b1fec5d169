/*
 * Fieldless marker class; its type is the only information it carries.
 */
package com.rallevan.body.events;

public class UploadProgressSuccessEvent {
}

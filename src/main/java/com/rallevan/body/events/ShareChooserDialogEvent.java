/*
 * Empty marker class; instances are distinguished solely by type.
 */
package com.rallevan.body.events;

public class ShareChooserDialogEvent {
}

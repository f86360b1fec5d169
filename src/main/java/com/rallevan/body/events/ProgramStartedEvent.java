package com.rallevan.body.events;

/**
 * Fired when a program is started
 */
public class ProgramStartedEvent {

}

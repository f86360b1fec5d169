package com.rallevan.body.events;

/**
 * Fired when a challenge is started
 */
public class ChallengeStartedEvent {

}

/*
 * Fieldless marker class; only its type is meaningful to a receiver.
 */
package com.rallevan.body.events;

public class OpenChallengesListEvent {
}

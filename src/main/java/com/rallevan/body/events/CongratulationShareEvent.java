/*
 * Holds no state; an instance is distinguished only by its class.
 */
package com.rallevan.body.events;

public class CongratulationShareEvent {
}

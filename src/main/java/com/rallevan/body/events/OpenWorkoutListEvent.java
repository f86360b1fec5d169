/*
 * Empty class holding no state; its type is its whole content.
 */
package com.rallevan.body.events;

public class OpenWorkoutListEvent {

}

/*
 * Marker type holding no statistics itself; only its class is significant.
 */
package com.rallevan.body.events;

public class WorkoutStatisticsLoadedEvent {
}

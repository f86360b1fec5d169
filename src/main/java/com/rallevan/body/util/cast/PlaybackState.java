/*
 * Lists the four states a player can report, from playing to idle.
 */
package com.rallevan.body.util.cast;

public enum PlaybackState {
    PLAYING,
    PAUSED,
    BUFFERING,
    IDLE
}

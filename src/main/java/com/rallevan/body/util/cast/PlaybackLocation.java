/*
 * Lists the three places where playback can run: locally or on one of two remote targets.
 */
package com.rallevan.body.util.cast;

public enum PlaybackLocation {
    LOCAL,
    REMOTE_CHOROMECAST,
    REMOTE_DLNA
}

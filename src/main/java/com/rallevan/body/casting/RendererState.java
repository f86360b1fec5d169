/*
 * Keeps the renderer's last polled transport state and position, starting as STOP at 0 of 0
 * seconds, and notifies observers only when something actually changes.
 */
package com.rallevan.body.casting;

/**
 * Holds what RendererCommand polled from the renderer and notifies the observers when a value changes.
 */
public class RendererState extends ARendererState {
    private State state = State.STOP;
    private long durationSeconds;
    private long elapsedSeconds;

    @Override
    public State getState() {
        return state;
    }

    @Override
    public long getDurationSeconds() {
        return durationSeconds;
    }

    @Override
    public long getElapsedSeconds() {
        return elapsedSeconds;
    }

    public void setState(State state) {
        if (this.state != state) {
            this.state = state;
            notifyAllObservers();
        }
    }

    public void setPosition(long durationSeconds, long elapsedSeconds) {
        // Both values are compared and stored together so a change gives one notification; during
        // playback the elapsed time moves, so about one notification per poll.
        if (this.durationSeconds != durationSeconds || this.elapsedSeconds != elapsedSeconds) {
            this.durationSeconds = durationSeconds;
            this.elapsedSeconds = elapsedSeconds;
            notifyAllObservers();
        }
    }
}

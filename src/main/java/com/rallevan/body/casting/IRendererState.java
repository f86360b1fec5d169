package com.rallevan.body.casting;

/**
 * Transport state of the selected renderer as last polled, with times in seconds.
 */
public interface IRendererState {

    public enum State {
        PLAY, PAUSE, STOP
    }

    public State getState();

    public long getDurationSeconds();

    public long getElapsedSeconds();
}

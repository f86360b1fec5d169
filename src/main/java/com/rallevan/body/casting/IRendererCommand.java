/*
 * Commands for a UPnP media renderer: play, pause, stop and toggle, seeking to a position given as
 * a string, volume and mute, and launching an IDIDLItem. The update methods refresh the renderer's
 * status, position and volume.
 */
package com.rallevan.body.casting;

public interface IRendererCommand {
    public void commandPlay();

    public void commandPause();

    public void commandStop();

    public void commandToggle();

    public void resume();

    public void pause();

    public void commandSeek(final String position);

    public void setVolume(int progress);

    public void launchItem(final IDIDLItem item);

    public void toggleMute();

    public void updateStatus();

    public void updatePosition();

    public void updateFull();

    public void updateVolume();

    public void setMute(boolean mute);
}

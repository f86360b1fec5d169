package com.rallevan.body.casting;

import android.app.Activity;

import java.util.Observer;

/**
 * App-wide DLNA controller: binds the UPnP service while an activity is resumed, owns the renderer discovery and
 * keeps the selected renderer.
 */
public interface IUpnpServiceController {

    public IServiceListener getServiceListener();

    public RendererDiscovery getRendererDiscovery();

    public IUpnpDevice getSelectedRenderer();

    public void setSelectedRenderer(final IUpnpDevice renderer);

    /**
     * @param allowDirectCallbacksFromThisThreadOnly true when the calling thread acts on the new renderer itself, so
     *                                               the selected-renderer observers are not notified
     */
    public void setSelectedRenderer(final IUpnpDevice renderer, boolean allowDirectCallbacksFromThisThreadOnly);

    public void addSelectedRendererObserver(final Observer observer);

    public void delSelectedRendererObserver(final Observer observer);

    public void resume(final Activity activity);

    public void pause();
}

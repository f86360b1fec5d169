/*
 * Implements the app-wide UPnP controller. It owns one ServiceListener and the RendererDiscovery
 * built on it, keeps the selected renderer and tells selected-renderer observers when it is set.
 * resume binds the UPnP service to an activity and pause unbinds it, so the calls are meant to
 * come in resume and pause pairs.
 */
package com.rallevan.body.casting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;

import java.util.Observer;

public class ServiceController implements IUpnpServiceController {
    private final ServiceListener serviceListener = new ServiceListener();
    /**
     * Field initialisers run in source order, so serviceListener already exists when the discovery
     * registers its listener on it.
     */
    private final RendererDiscovery rendererDiscovery = new RendererDiscovery(serviceListener);
    private final CObservable selectedRendererObservable = new CObservable();
    private IUpnpDevice selectedRenderer;
    private Activity activity;

    @Override
    public IServiceListener getServiceListener() {
        return serviceListener;
    }

    @Override
    public RendererDiscovery getRendererDiscovery() {
        return rendererDiscovery;
    }

    @Override
    public IUpnpDevice getSelectedRenderer() {
        return selectedRenderer;
    }

    @Override
    public void setSelectedRenderer(final IUpnpDevice renderer) {
        setSelectedRenderer(renderer, false);
    }

    @Override
    public void setSelectedRenderer(final IUpnpDevice renderer, boolean allowDirectCallbacksFromThisThreadOnly) {
        // Null clears the selection; observers are notified on every call, even when the same
        // renderer is set again, unless the flag suppresses it.
        selectedRenderer = renderer;
        if (!allowDirectCallbacksFromThisThreadOnly) {
            selectedRendererObservable.notifyAllObservers();
        }
    }

    @Override
    public void addSelectedRendererObserver(final Observer observer) {
        selectedRendererObservable.addObserver(observer);
    }

    @Override
    public void delSelectedRendererObserver(final Observer observer) {
        selectedRendererObservable.deleteObserver(observer);
    }

    /**
     * Binds the UPnP service to the activity; the service listener gets the connection.
     */
    @Override
    public void resume(final Activity activity) {
        // Only one activity is remembered; a second resume without pause replaces it, and pause
        // then unbinds only from the newer one.
        this.activity = activity;
        activity.bindService(new Intent(activity, AndroidUpnpServiceImpl.class), serviceListener.getServiceConnexion(), Context.BIND_AUTO_CREATE);
    }

    @Override
    public void pause() {
        // Does nothing without a prior resume; clearing the field makes a repeated pause a no-op
        // instead of a second unbind.
        if (activity != null) {
            activity.unbindService(serviceListener.getServiceConnexion());
            activity = null;
        }
    }
}

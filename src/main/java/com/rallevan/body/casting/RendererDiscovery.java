/*
 * Specializes device discovery for media renderers: it supplies a renderer filter and keeps
 * selection state in the application-wide UPnP service controller, so the base discovery flow
 * reads, sets and clears the selected renderer there rather than holding it locally.
 */
package com.rallevan.body.casting;

import com.rallevan.body.BodyApplication;

public class RendererDiscovery extends DeviceDiscovery {
    protected static final String TAG = "RendererDeviceFragment";

    public RendererDiscovery(IServiceListener serviceListener) {
        super(serviceListener);
    }

    @Override
    protected ICallableFilter getCallableFilter() {
        return new CallableRendererFilter();
    }

    /**
     * A missing controller or no current selection counts as not selected, so the equals check
     * only ever compares against a real renderer.
     */
    @Override
    protected boolean isSelected(IUpnpDevice device) {
        if (BodyApplication.getInstance().getUpnpServiceController() == null
                || BodyApplication.getInstance().getUpnpServiceController().getSelectedRenderer() == null)
            return false;
        return device.equals(BodyApplication.getInstance().getUpnpServiceController().getSelectedRenderer());
    }

    @Override
    protected void select(IUpnpDevice device) {
        select(device, false);
    }

    @Override
    protected void select(IUpnpDevice device, boolean allowDirectCallbacksFromThisThreadOnly) {
        BodyApplication.getInstance().getUpnpServiceController().setSelectedRenderer(device, allowDirectCallbacksFromThisThreadOnly);
    }

    /**
     * Clears the controller's selection only when the vanished device is the one currently
     * selected; removing any other device leaves the selection unchanged.
     */
    @Override
    protected void removed(IUpnpDevice device) {
        if (BodyApplication.getInstance().getUpnpServiceController() != null
                && BodyApplication.getInstance().getUpnpServiceController().getSelectedRenderer() != null) {
            if (device.equals(BodyApplication.getInstance().getUpnpServiceController().getSelectedRenderer())) {
                BodyApplication.getInstance().getUpnpServiceController().setSelectedRenderer(null);
            }
        }
    }
}

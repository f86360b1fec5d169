/*
 * Builds casting objects: a UPnP service controller, a fresh renderer state, and a renderer
 * command bound to the running UPnP control point.
 */
package com.rallevan.body.casting;

import com.rallevan.body.BodyApplication;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.controlpoint.ControlPoint;

public class Factory {

    /**
     * Returns null when the UPnP service or its control point is not available; the controller's
     * service listener must be a ServiceListener and rendererState a RendererState, or the casts
     * throw.
     */
    public IRendererCommand createRendererCommand(final IRendererState rendererState) {
        IRendererCommand result = null;
        final AndroidUpnpService androidUpnpService = ((ServiceListener) BodyApplication.getInstance().getUpnpServiceController().getServiceListener()).getUpnpService();
        ControlPoint controlPoint = null;
        if (null != androidUpnpService) {
            controlPoint = androidUpnpService.getControlPoint();
        }
        if (null != controlPoint) {
            result = new RendererCommand(controlPoint, (RendererState) rendererState);
        }
        return result;
    }

    public IUpnpServiceController createUpnpServiceController() {
        return new ServiceController();
    }

    public ARendererState createRendererState() {
        return new RendererState();
    }

}

package com.rallevan.body.casting;

/**
 * Accepts a device when it is a media renderer, i.e. it offers an AVTransport service.
 */
public class CallableRendererFilter implements ICallableFilter {
    public static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";

    private IUpnpDevice device;

    @Override
    public void setDevice(final IUpnpDevice device) {
        this.device = device;
    }

    @Override
    public Boolean call() {
        return ((CDevice) device).getDevice().findService(AV_TRANSPORT) != null;
    }
}

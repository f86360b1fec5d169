/*
 * Stores the IUpnpDevice passed in; the package-private field lets same-package code bypass
 * getUpnpDevice() and even reassign it.
 */
package com.rallevan.body.events.casting;

import com.rallevan.body.casting.IUpnpDevice;

/**
 * Fired when casting;
 */
public class CastStartedDLNAEvent {

    IUpnpDevice upnpDevice;

    public CastStartedDLNAEvent(IUpnpDevice upnpDevice) {
        this.upnpDevice = upnpDevice;
    }

    public IUpnpDevice getUpnpDevice() {
        return upnpDevice;
    }
}

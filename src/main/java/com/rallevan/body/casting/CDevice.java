/*
 * Adapts a cling Device to the app's IUpnpDevice, passing name calls through and exposing the
 * wrapped device for service lookups.
 */
package com.rallevan.body.casting;

import org.fourthline.cling.model.meta.Device;

/**
 * Wraps a cling device; equal to any wrapper of a device with the same UDN.
 */
public class CDevice implements IUpnpDevice {
    private final Device device;

    public CDevice(final Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    @Override
    public String getFriendlyName() {
        return device.getFriendlyName();
    }

    @Override
    public String getDisplayString() {
        return device.getDisplayString();
    }

    @Override
    public boolean equals(Object o) {
        // ServiceListener makes a new wrapper for each registry event, so comparing by reference
        // would fail; the UDN lets a removal wrapper match the wrapper from the earlier add.
        return o instanceof CDevice && device.getUdn().equals(((CDevice) o).device.getUdn());
    }

    @Override
    public int hashCode() {
        // Hashes the same UDN that equals compares, so hashed collections agree with equals.
        return device.getUdn().hashCode();
    }
}

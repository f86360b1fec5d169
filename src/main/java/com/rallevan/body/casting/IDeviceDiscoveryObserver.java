/*
 * Callback pair, called when a UPnP device is found or is lost during discovery.
 */
package com.rallevan.body.casting;

public interface IDeviceDiscoveryObserver {

    public void addedDevice(IUpnpDevice device);

    public void removedDevice(IUpnpDevice device);
}

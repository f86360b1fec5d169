/*
 * Called for each UPnP device added to or removed from the registry.
 */
package com.rallevan.body.casting;

public interface IRegistryListener {
    public void deviceAdded(final IUpnpDevice device);
    public void deviceRemoved(final IUpnpDevice device);
}

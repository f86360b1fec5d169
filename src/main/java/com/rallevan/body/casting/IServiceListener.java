package com.rallevan.body.casting;

import android.content.ServiceConnection;

import java.util.Collection;

public interface IServiceListener {

    public void refresh();

    public void clearListener();

    /**
     * Register a registry listener.
     *
     * @param registryListener IRegistryListener
     */
    public void addListener(final IRegistryListener registryListener);

    /**
     * Unregister a registry listener.
     *
     * @param registryListener IRegistryListener
     */
    public void removeListener(final IRegistryListener registryListener);

    /**
     * Return the discovered devices accepted by the given filter
     *
     * @return Collection<IUpnpDevice>
     */
    public Collection<IUpnpDevice> getFilteredDeviceList(final ICallableFilter filter);

    /**
     * Return the devices currently discovered
     *
     * @return Collection<IUpnpDevice>
     */
    public Collection<IUpnpDevice> getDeviceList();

    public ServiceConnection getServiceConnexion();
}

/*
 * Bridges cling's Android UPnP service to the app's registry-listener interface. The service
 * connection stores the bound service, hooks a registry listener into its registry, replays the
 * devices already known and starts a search. Each registry add or removal is wrapped in a new
 * CDevice and relayed to every registered listener. Device lists are built fresh from the registry
 * on each call and are empty while no service is bound.
 */
package com.rallevan.body.casting;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the bound UPnP service and forwards its registry's device changes to the registry listeners. Listeners may be
 * added before the service is connected; on connection they are told of every device already known.
 */
public class ServiceListener implements IServiceListener {
    private static final String TAG = "ServiceListener";
    /**
     * Null before connection and after disconnection; every use below checks it first.
     */
    private AndroidUpnpService upnpService;
    /**
     * Copy-on-write, so a listener added or removed during a relay does not disturb the iteration
     * in progress.
     */
    private final List<IRegistryListener> listeners = new CopyOnWriteArrayList<>();

    private final DefaultRegistryListener registryListener = new DefaultRegistryListener() {
        @Override
        public void deviceAdded(Registry registry, Device device) {
            for (IRegistryListener listener : listeners) {
                // A new wrapper per event; receivers match devices through CDevice's UDN-based
                // equality.
                listener.deviceAdded(new CDevice(device));
            }
        }

        @Override
        public void deviceRemoved(Registry registry, Device device) {
            for (IRegistryListener listener : listeners) {
                listener.deviceRemoved(new CDevice(device));
            }
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // A binder that is not cling's UPnP service is ignored, and upnpService stays null.
            if (!(service instanceof AndroidUpnpService)) {
                return;
            }
            upnpService = (AndroidUpnpService) service;
            // The listener is added first, then the registry's current devices are replayed
            // through the same callback, so app listeners see them as ordinary adds.
            upnpService.getRegistry().addListener(registryListener);
            for (Device device : upnpService.getRegistry().getDevices()) {
                registryListener.deviceAdded(upnpService.getRegistry(), device);
            }
            // Sends a discovery search so devices not yet in the registry answer and arrive
            // through deviceAdded.
            upnpService.getControlPoint().search();
        }

        /**
         * Also called by hand with a null name when the activity pauses.
         */
        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (upnpService != null) {
                upnpService.getRegistry().removeListener(registryListener);
            }
            // App listeners are not told of any removals here; they keep whatever devices they
            // were last told of.
            upnpService = null;
        }
    };

    public AndroidUpnpService getUpnpService() {
        return upnpService;
    }

    @Override
    public void refresh() {
        if (upnpService != null) {
            // A no-op while no service is bound.
            upnpService.getControlPoint().search();
        }
    }

    @Override
    public void clearListener() {
        // This also drops DeviceDiscovery's listener, which then receives no further events.
        listeners.clear();
    }

    @Override
    public void addListener(final IRegistryListener registryListener) {
        listeners.add(registryListener);
    }

    @Override
    public void removeListener(final IRegistryListener registryListener) {
        listeners.remove(registryListener);
    }

    @Override
    public Collection<IUpnpDevice> getFilteredDeviceList(final ICallableFilter filter) {
        List<IUpnpDevice> result = new ArrayList<>();
        for (IUpnpDevice device : getDeviceList()) {
            // One filter instance is reused, with the device set before each call; a throwing
            // filter is logged and that device is left out.
            filter.setDevice(device);
            try {
                if (filter.call()) {
                    result.add(device);
                }
            } catch (Exception e) {
                Log.e(TAG, "Filter failed on " + device.getDisplayString(), e);
            }
        }
        return result;
    }

    @Override
    public Collection<IUpnpDevice> getDeviceList() {
        List<IUpnpDevice> result = new ArrayList<>();
        if (upnpService != null) {
            for (Device device : upnpService.getRegistry().getDevices()) {
                // A new wrapper for each device on each call, so callers compare the results with
                // equals, not by reference.
                result.add(new CDevice(device));
            }
        }
        return result;
    }

    @Override
    public ServiceConnection getServiceConnexion() {
        return serviceConnection;
    }
}

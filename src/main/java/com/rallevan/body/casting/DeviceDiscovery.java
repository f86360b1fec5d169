/*
 * Turns the service listener's raw device events into filtered events for observers. One registry
 * listener is registered at construction, and each event's device is run through the subclass
 * filter before accepted adds and removals are relayed. Subclasses supply the filter and handle
 * selection and the cleanup after an accepted device leaves.
 */
package com.rallevan.body.casting;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its observers of the devices the filter accepts as they appear and leave. A new observer is first told of the
 * accepted devices already known.
 */
public abstract class DeviceDiscovery {
    private static final String TAG = "DeviceDiscovery";

    private final IServiceListener serviceListener;
    /**
     * Copy-on-write iteration works on a snapshot, so observers can be added or removed while an
     * event is being relayed.
     */
    private final List<IDeviceDiscoveryObserver> observers = new CopyOnWriteArrayList<>();

    public DeviceDiscovery(IServiceListener serviceListener) {
        this.serviceListener = serviceListener;
        serviceListener.addListener(new IRegistryListener() {
            @Override
            public void deviceAdded(final IUpnpDevice device) {
                if (accepts(device)) {
                    for (IDeviceDiscoveryObserver observer : observers) {
                        observer.addedDevice(device);
                    }
                }
            }

            @Override
            public void deviceRemoved(final IUpnpDevice device) {
                if (accepts(device)) {
                    for (IDeviceDiscoveryObserver observer : observers) {
                        observer.removedDevice(device);
                    }
                    // Observers are told first, and only then does the subclass clean up, for
                    // example dropping a selection.
                    removed(device);
                }
            }
        });
    }

    public void addObserver(IDeviceDiscoveryObserver observer) {
        observers.add(observer);
        // The observer is registered before the replay; with ServiceListener the replayed list is
        // empty until the UPnP service is connected.
        for (IUpnpDevice device : serviceListener.getFilteredDeviceList(getCallableFilter())) {
            observer.addedDevice(device);
        }
    }

    public void removeObserver(IDeviceDiscoveryObserver observer) {
        observers.remove(observer);
    }

    private boolean accepts(IUpnpDevice device) {
        // A fresh call per check, and the device is set on the filter just before the filter is
        // run.
        ICallableFilter filter = getCallableFilter();
        filter.setDevice(device);
        try {
            return filter.call();
        } catch (Exception e) {
            Log.e(TAG, "Filter failed on " + device.getDisplayString(), e);
            return false;
        }
    }

    protected abstract ICallableFilter getCallableFilter();

    protected abstract boolean isSelected(IUpnpDevice device);

    protected abstract void select(IUpnpDevice device);

    protected abstract void select(IUpnpDevice device, boolean allowDirectCallbacksFromThisThreadOnly);

    protected abstract void removed(IUpnpDevice device);
}

// Stand-in for org.fourthline.cling.registry.Registry (cling 2.x). With no network stack, every Registry is a view on
// one in-process device table that stands in for the LAN: a device added to any registry (for example a
// StandInRenderer) is discovered by all of them, and their listeners are told on the adding thread.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {
    private static final Map<String, Device> DEVICES = new LinkedHashMap<>();
    private static final List<DefaultRegistryListener> LISTENERS = new CopyOnWriteArrayList<>();

    public void addListener(DefaultRegistryListener listener) {
        LISTENERS.add(listener);
    }

    public void removeListener(DefaultRegistryListener listener) {
        LISTENERS.remove(listener);
    }

    public Collection<Device> getDevices() {
        synchronized (DEVICES) {
            return new ArrayList<>(DEVICES.values());
        }
    }

    public void addDevice(Device device) {
        synchronized (DEVICES) {
            DEVICES.put(device.getUdn(), device);
        }
        for (DefaultRegistryListener listener : LISTENERS) {
            listener.deviceAdded(this, device);
        }
    }

    public void removeDevice(Device device) {
        synchronized (DEVICES) {
            if (DEVICES.remove(device.getUdn()) == null) {
                return;
            }
        }
        for (DefaultRegistryListener listener : LISTENERS) {
            listener.deviceRemoved(this, device);
        }
    }
}

// Stand-in for org.fourthline.cling.registry.DefaultRegistryListener (cling 2.x): told when a device appears in or
// leaves the registry. Only the two callbacks the app uses.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;

public class DefaultRegistryListener {
    public void deviceAdded(Registry registry, Device device) {
    }

    public void deviceRemoved(Registry registry, Device device) {
    }
}

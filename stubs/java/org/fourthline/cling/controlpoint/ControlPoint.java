// Stand-in for org.fourthline.cling.controlpoint.ControlPoint (cling 2.x): runs actions on devices of its registry.
// The devices are in-process, so an action runs at once on the calling thread.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.registry.Registry;

public class ControlPoint {
    private final Registry registry;

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public Registry getRegistry() {
        return registry;
    }

    /** No network to search: the in-process devices are known to the registry as soon as they are added. */
    public void search() {
    }

    public void execute(ActionCallback callback) {
        callback.run();
    }
}

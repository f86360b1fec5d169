// Stand-in for org.fourthline.cling.model.meta.Service (cling 2.x), in a plain form: a service of a device, identified
// by its service type URN, that runs named actions with string arguments.
package org.fourthline.cling.model.meta;

import java.util.Map;

public abstract class Service {
    private final String serviceType;

    protected Service(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public abstract Map<String, String> invoke(String action, Map<String, String> input) throws Exception;
}

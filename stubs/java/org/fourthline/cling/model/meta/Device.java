// Stand-in for org.fourthline.cling.model.meta.Device (cling 2.x), in a plain form: a UPnP device with its UDN,
// device type, friendly name and services.
package org.fourthline.cling.model.meta;

public class Device {
    private final String udn;
    private final String type;
    private final String friendlyName;
    private final Service[] services;

    public Device(String udn, String type, String friendlyName, Service... services) {
        this.udn = udn;
        this.type = type;
        this.friendlyName = friendlyName;
        this.services = services;
    }

    public String getUdn() {
        return udn;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getDisplayString() {
        return friendlyName + " (" + type + ", " + udn + ")";
    }

    public Service findService(String serviceType) {
        for (Service service : services) {
            if (service.getServiceType().equals(serviceType)) {
                return service;
            }
        }
        return null;
    }
}

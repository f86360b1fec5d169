package com.rallevan.body.casting;

/**
 * One discovered UPnP device. Implementations compare by the device's identity (UDN), so two wrappers of the same
 * device are equal.
 */
public interface IUpnpDevice {

    public String getFriendlyName();

    public String getDisplayString();
}

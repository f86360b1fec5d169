/*
 * Describes one casting target for display: a name and a type, plus a UPnP device for DLNA, or a
 * Cast device and media route for Chromecast. The two static from methods build it, each filling
 * only the fields for its type and taking the name from the device's friendly name. Equality and
 * hashing look only at the two device references, so entries for the same device match.
 */
package com.rallevan.body.casting;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

public class CastDeviceUIDto {
    private String name;
    private CASTING_TYPE castingType;
    private IUpnpDevice upnpDevice;
    private CastDevice castDevice;
    private MediaRouter.RouteInfo routeInfo;

    public CastDeviceUIDto(final String name, CASTING_TYPE castingType) {
        this.name = name;
        this.castingType = castingType;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public CASTING_TYPE getCastingType() {
        return castingType;
    }

    public void setCastingType(CASTING_TYPE castingType) {
        this.castingType = castingType;
    }

    /**
     * This setter is private, so only from(IUpnpDevice) sets the UPnP device.
     */
    private void setDeviceInfo(final IUpnpDevice upnpDevice) {
        this.upnpDevice = upnpDevice;
    }

    public IUpnpDevice getUpnpDevice() {
        return upnpDevice;
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    public void setCastDevice(CastDevice castDevice) {
        this.castDevice = castDevice;
    }

    public MediaRouter.RouteInfo getRouteInfo() {
        return routeInfo;
    }

    public void setRouteInfo(MediaRouter.RouteInfo routeInfo) {
        this.routeInfo = routeInfo;
    }

    public static CastDeviceUIDto from(final IUpnpDevice device) {
        final CastDeviceUIDto castDeviceUIDto = new CastDeviceUIDto(device.getFriendlyName(), CASTING_TYPE.DLNA);
        castDeviceUIDto.setDeviceInfo(device);
        return castDeviceUIDto;
    }

    public static CastDeviceUIDto from(final CastDevice castDevice, MediaRouter.RouteInfo routeInfo) {
        final CastDeviceUIDto castDeviceUIDto = new CastDeviceUIDto(castDevice.getFriendlyName(), CASTING_TYPE.CHROMECAST);
        castDeviceUIDto.setCastDevice(castDevice);
        castDeviceUIDto.setRouteInfo(routeInfo);
        return castDeviceUIDto;
    }

    /**
     * Name, casting type and route are ignored: two DLNA entries with equal UPnP devices but
     * different names are equal, and so are two entries whose two devices are both null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final CastDeviceUIDto that = (CastDeviceUIDto) o;

        if (upnpDevice != null ? !upnpDevice.equals(that.upnpDevice) : that.upnpDevice != null) {
            return false;
        }
        return castDevice != null ? castDevice.equals(that.castDevice) : that.castDevice == null;
    }

    @Override
    public int hashCode() {
        // Matches equals by combining only the two device hashes, with null counting as 0; a
        // DLNA-only entry hashes to 31 times its device hash.
        int result = upnpDevice != null ? upnpDevice.hashCode() : 0;
        result = 31 * result + (castDevice != null ? castDevice.hashCode() : 0);
        return result;
    }

    public enum CASTING_TYPE {
        DLNA,
        CHROMECAST
    }
}

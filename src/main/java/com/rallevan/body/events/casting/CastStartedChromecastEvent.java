/*
 * Holds the CastDeviceUIDto passed in; the field is package-private, so same-package code can read
 * or replace it directly.
 */
package com.rallevan.body.events.casting;

import com.rallevan.body.casting.CastDeviceUIDto;

/**
 * Fired when casting;
 */
public class CastStartedChromecastEvent {

    CastDeviceUIDto castDevice;

    public CastStartedChromecastEvent(CastDeviceUIDto device) {
        castDevice = device;
    }

    public CastDeviceUIDto getCastDevice() {
        return castDevice;
    }
}

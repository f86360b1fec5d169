/*
 * A Callable that returns a Boolean verdict on a device passed in beforehand through setDevice.
 */
package com.rallevan.body.casting;

import java.util.concurrent.Callable;

public interface ICallableFilter extends Callable<Boolean> {
    void setDevice(final IUpnpDevice device);
}

// Stand-in for org.fourthline.cling.android.AndroidUpnpServiceImpl (cling 2.x): the Android service the app binds; its
// binder is the AndroidUpnpService. The stand-in has no network stack: its registry is the in-process device table
// (see Registry). Needs <service android:name="org.fourthline.cling.android.AndroidUpnpServiceImpl"/> in the manifest.
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public class AndroidUpnpServiceImpl extends Service {
    private final Registry registry = new Registry();
    private final ControlPoint controlPoint = new ControlPoint(registry);
    private final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    protected class Binder extends android.os.Binder implements AndroidUpnpService {
        @Override
        public Registry getRegistry() {
            return registry;
        }

        @Override
        public ControlPoint getControlPoint() {
            return controlPoint;
        }
    }
}

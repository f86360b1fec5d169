// Stand-in for org.fourthline.cling.android.AndroidUpnpService (cling 2.x): what the bound UPnP service hands its
// clients. Only the members the app's casting classes call.
package org.fourthline.cling.android;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public interface AndroidUpnpService {
    Registry getRegistry();

    ControlPoint getControlPoint();
}

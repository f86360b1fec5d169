// Stand-in for org.fourthline.cling.controlpoint.ActionCallback (cling 2.x), in a plain form: one named UPnP action
// with string arguments on a service; its outputs go to success, an error to failure.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.meta.Service;

import java.util.Map;

public abstract class ActionCallback implements Runnable {
    private final Service service;
    private final String action;
    private final Map<String, String> input;

    protected ActionCallback(Service service, String action, Map<String, String> input) {
        this.service = service;
        this.action = action;
        this.input = input;
    }

    @Override
    public void run() {
        Map<String, String> output;
        try {
            output = service.invoke(action, input);
        } catch (Exception e) {
            failure(action + ": " + e.getMessage());
            return;
        }
        success(output);
    }

    public void success(Map<String, String> output) {
    }

    public abstract void failure(String defaultMsg);
}

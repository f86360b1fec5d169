/*
 * Drives whichever renderer is currently selected in the app-wide UPnP controller through
 * AVTransport actions and mirrors its replies into a shared RendererState. Every action looks up
 * the selected renderer again, so commands follow a change of selection and are skipped while
 * nothing is selected. Actions go through cling's control point, and only the status and position
 * queries act on their replies. resume and pause start and stop the main-thread poll that calls
 * updateFull.
 */
package com.rallevan.body.casting;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.rallevan.body.BodyApplication;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Service;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends AVTransport actions to the selected renderer and, while resumed, polls its transport state and position into
 * the RendererState every second.
 */
public class RendererCommand implements IRendererCommand {
    private static final String TAG = "RendererCommand";
    private static final long POLL_INTERVAL_MS = 1000;

    private final ControlPoint controlPoint;
    private final RendererState rendererState;
    /**
     * Main-looper handler: the poll runs on the UI thread, while the actions it starts are carried
     * out by the control point.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            updateFull();
            // Reschedules itself after each run, so polling continues until pause removes the
            // callback.
            handler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    public RendererCommand(ControlPoint controlPoint, RendererState rendererState) {
        this.controlPoint = controlPoint;
        this.rendererState = rendererState;
    }

    @Override
    public void commandPlay() {
        // AVTransport's Play needs a Speed argument; "1" is normal speed.
        execute("Play", "Speed", "1");
    }

    @Override
    public void commandPause() {
        execute("Pause");
    }

    @Override
    public void commandStop() {
        execute("Stop");
    }

    @Override
    public void commandToggle() {
        // Decides from the last polled state, which can lag by up to a poll interval; both PAUSE
        // and STOP lead to play.
        if (rendererState.getState() == IRendererState.State.PLAY) {
            commandPause();
        } else {
            commandPlay();
        }
    }

    @Override
    public void resume() {
        // Removing first keeps repeated resume calls from running two poll loops; the first poll
        // comes one second later.
        handler.removeCallbacks(poll);
        handler.postDelayed(poll, POLL_INTERVAL_MS);
    }

    @Override
    public void pause() {
        handler.removeCallbacks(poll);
    }

    /**
     * @param position "HH:MM:SS" from the start of the track
     */
    @Override
    public void commandSeek(final String position) {
        // REL_TIME seeks within the current track, so "00:01:30" targets 90 seconds in.
        execute("Seek", "Unit", "REL_TIME", "Target", position);
    }

    // Volume and mute have no caller, so RenderingControl is not wired.
    @Override
    public void setVolume(int progress) {
    }

    @Override
    public void toggleMute() {
    }

    @Override
    public void updateVolume() {
    }

    @Override
    public void setMute(boolean mute) {
    }

    @Override
    public void launchItem(final IDIDLItem item) {
        launchItem(item.getURI(), item.getTitle());
    }

    /**
     * Stops the renderer, hands it the URL with DIDL-Lite metadata carrying the title, and plays it.
     */
    public void launchItem(final String url, final String title) {
        // Title and URL are HTML-escaped so characters such as & or < cannot break the DIDL-Lite
        // XML.
        String metaData = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">"
                + "<item id=\"0\" parentID=\"-1\" restricted=\"1\"><dc:title>" + TextUtils.htmlEncode(title) + "</dc:title>"
                + "<upnp:class>object.item.videoItem</upnp:class>"
                + "<res protocolInfo=\"http-get:*:video/mp4:*\">" + TextUtils.htmlEncode(url) + "</res></item></DIDL-Lite>";
        // Issued as stop, set URI and play in this order; each goes through execute, so nothing is
        // sent while no renderer is selected.
        commandStop();
        execute("SetAVTransportURI", "CurrentURI", url, "CurrentURIMetaData", metaData);
        commandPlay();
    }

    @Override
    public void updateStatus() {
        Service service = getAVTransportService();
        if (service != null) {
            controlPoint.execute(new Action(service, "GetTransportInfo") {
                @Override
                public void success(Map<String, String> output) {
                    String transportState = output.get("CurrentTransportState");
                    // Only these four transport states are mapped; anything else, such as
                    // TRANSITIONING, leaves the stored state unchanged.
                    if ("PLAYING".equals(transportState)) {
                        rendererState.setState(IRendererState.State.PLAY);
                    } else if ("PAUSED_PLAYBACK".equals(transportState)) {
                        rendererState.setState(IRendererState.State.PAUSE);
                    } else if ("STOPPED".equals(transportState) || "NO_MEDIA_PRESENT".equals(transportState)) {
                        rendererState.setState(IRendererState.State.STOP);
                    }
                }
            });
        }
    }

    @Override
    public void updatePosition() {
        Service service = getAVTransportService();
        if (service != null) {
            controlPoint.execute(new Action(service, "GetPositionInfo") {
                @Override
                public void success(Map<String, String> output) {
                    // A missing or unreadable time becomes 0, so a renderer that does not report
                    // the duration shows 0 of 0.
                    rendererState.setPosition(seconds(output.get("TrackDuration")), seconds(output.get("RelTime")));
                }
            });
        }
    }

    @Override
    public void updateFull() {
        updateStatus();
        updatePosition();
    }

    /**
     * namesAndValues alternate names and values, for example "Unit", "REL_TIME", "Target",
     * "00:00:10".
     */
    private void execute(final String action, final String... namesAndValues) {
        Service service = getAVTransportService();
        if (service != null) {
            controlPoint.execute(new Action(service, action, namesAndValues));
        }
    }

    private static Service getAVTransportService() {
        IUpnpDevice renderer = BodyApplication.getInstance().getUpnpServiceController().getSelectedRenderer();
        // Assumes the selected renderer is a CDevice; a device without AVTransport yields null and
        // its actions are skipped.
        return renderer == null ? null : ((CDevice) renderer).getDevice().findService(CallableRendererFilter.AV_TRANSPORT);
    }

    /**
     * "H:MM:SS" (optionally with a fraction) in whole seconds; 0 for a missing or unknown ("NOT_IMPLEMENTED") time.
     */
    private static long seconds(final String time) {
        long seconds = 0;
        try {
            // For example, "1:02:03.5" gives parts 1, 2 and 3.5: ((0*60+1)*60+2)*60+3 = 3723
            // seconds, with the fraction dropped.
            for (String part : time.split(":")) {
                seconds = seconds * 60 + (long) Double.parseDouble(part);
            }
        } catch (RuntimeException e) {
            return 0;
        }
        return seconds;
    }

    /**
     * An action on instance 0 whose failure is logged.
     */
    private static class Action extends ActionCallback {
        Action(Service service, String action, String... namesAndValues) {
            super(service, action, arguments(namesAndValues));
        }

        private static Map<String, String> arguments(String... namesAndValues) {
            Map<String, String> arguments = new HashMap<>();
            // Put first, so a caller pair that is also named InstanceID would replace it.
            arguments.put("InstanceID", "0");
            // Reads whole pairs only; with "A", "1", "B" the trailing "B" is ignored.
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                arguments.put(namesAndValues[i], namesAndValues[i + 1]);
            }
            return arguments;
        }

        @Override
        public void failure(String defaultMsg) {
            // A failed action is only logged; RendererState is not changed.
            Log.w(TAG, "Action failed: " + defaultMsg);
        }
    }
}

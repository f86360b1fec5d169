// The renderer side of the cling stand-in: stands in for a DLNA media renderer on the LAN (cling itself would host one
// as a local device with an AVTransport service). Added to any Registry (new Registry().addDevice(renderer)) it is
// discovered by the app. Its AVTransport:1 keeps the URI and metadata, the transport state, the seek target and the
// position, which advances while playing. It fetches nothing, so the track duration is what it is told.
package org.fourthline.cling.support.renderer;

import android.os.SystemClock;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StandInRenderer extends Device {
    public static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";
    public static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";

    private final Transport transport;

    public StandInRenderer(String udn, String friendlyName) {
        this(udn, friendlyName, new Transport());
    }

    private StandInRenderer(String udn, String friendlyName, Transport transport) {
        super(udn, DEVICE_TYPE, friendlyName, transport);
        this.transport = transport;
    }

    public String getURI() {
        return transport.uri;
    }

    public String getMetaData() {
        return transport.metaData;
    }

    /** NO_MEDIA_PRESENT, STOPPED, PLAYING or PAUSED_PLAYBACK. */
    public String getTransportState() {
        return transport.state;
    }

    public long getPositionSeconds() {
        synchronized (transport) {
            return transport.positionMs() / 1000;
        }
    }

    public void setTrackDurationSeconds(long seconds) {
        transport.durationSeconds = seconds;
    }

    private static class Transport extends Service {
        private String uri;
        private String metaData;
        private String state = "NO_MEDIA_PRESENT";
        private long positionMs;
        private long playingSince;
        private long durationSeconds;

        Transport() {
            super(AV_TRANSPORT);
        }

        /**
         * Each action ignores its InstanceID argument, Play ignores its Speed, and Seek ignores
         * its Unit and always reads Target as a colon-separated time. A renderer following the
         * UPnP AVTransport:1 standard takes these arguments into account.
         */
        @Override
        public synchronized Map<String, String> invoke(String action, Map<String, String> input) {
            Map<String, String> output = new HashMap<>();
            switch (action) {
                case "SetAVTransportURI":
                    uri = input.get("CurrentURI");
                    metaData = input.get("CurrentURIMetaData");
                    positionMs = 0;
                    playingSince = SystemClock.elapsedRealtime();
                    if (!"PLAYING".equals(state)) {
                        state = "STOPPED";
                    }
                    break;
                case "Play":
                    if (uri == null) {
                        throw new IllegalStateException("No media");
                    }
                    if (!"PLAYING".equals(state)) {
                        playingSince = SystemClock.elapsedRealtime();
                        state = "PLAYING";
                    }
                    break;
                case "Pause":
                    positionMs = positionMs();
                    state = "PAUSED_PLAYBACK";
                    break;
                case "Stop":
                    positionMs = 0;
                    state = uri == null ? "NO_MEDIA_PRESENT" : "STOPPED";
                    break;
                case "Seek":
                    positionMs = seconds(input.get("Target")) * 1000;
                    playingSince = SystemClock.elapsedRealtime();
                    break;
                case "GetTransportInfo":
                    output.put("CurrentTransportState", state);
                    output.put("CurrentTransportStatus", "OK");
                    output.put("CurrentSpeed", "1");
                    break;
                // Only three of the outputs that AVTransport:1 defines for GetPositionInfo are
                // filled here. Track, TrackMetaData, AbsTime, RelCount and AbsCount are absent, so
                // a caller reading them gets null from the map.
                case "GetPositionInfo":
                    output.put("TrackURI", uri);
                    output.put("TrackDuration", time(durationSeconds));
                    output.put("RelTime", time(positionMs() / 1000));
                    break;
                default:
                    throw new UnsupportedOperationException("Invalid action " + action);
            }
            return output;
        }

        private long positionMs() {
            long position = positionMs + ("PLAYING".equals(state) ? SystemClock.elapsedRealtime() - playingSince : 0);
            return durationSeconds > 0 ? Math.min(position, durationSeconds * 1000) : position;
        }

        private static long seconds(String time) {
            long seconds = 0;
            for (String part : time.split(":")) {
                seconds = seconds * 60 + (long) Double.parseDouble(part);
            }
            return seconds;
        }

        private static String time(long seconds) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
    }
}

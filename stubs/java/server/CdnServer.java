/*
 * Every request is counted by its path before anything is checked. Non-GET methods and paths that
 * normalize outside the folder get a 404. Otherwise content3.json.gz is built from content3.json
 * with its placeholders filled, and an existing file is served as it is. A missing image, video or
 * subtitle name of the expected shape gets a generated PNG, an empty MP4 shell or a two-cue
 * subtitle, and anything else gets a 404. Replies go through send, which honours a single byte
 * range with a 206, or answers 416 when the range is empty.
 */
package server;

// Stand-in for the content CDN behind Retrofit.BUNNY_URL (content3.json.gz, app_config.json and the
// image, video and subtitle URLs the content names). Serves the folder stubs/cdn (system property
// body.cdn.dir) on 127.0.0.1; start() also sets body.cdn.url for the app in the same JVM.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

public class CdnServer {

    private static HttpServer server;
    private static String baseUrl;
    private static final java.util.Map<String, Integer> requests = new java.util.concurrent.ConcurrentHashMap<>();

    /** How many requests this path (without the leading '/') has had. */
    public static int requests(String path) {
        return requests.getOrDefault(path, 0);
    }

    /** Starts the CDN once per JVM and returns its base URL, ending in '/'. */
    public static synchronized String start() throws IOException {
        if (server != null) return baseUrl;
        server = StandInServers.serve(CdnServer::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("body.cdn.url", baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static Path dir() {
        return Paths.get(System.getProperty("body.cdn.dir", "stubs/cdn"));
    }

    private static void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(1);
        requests.merge(name, 1, Integer::sum);
        try {
            Path file = dir().resolve(name).normalize();
            if (!file.startsWith(dir().normalize()) || !ex.getRequestMethod().equals("GET")) {
                send(ex, 404, "text/plain", "not found".getBytes());
            } else if (name.equals("content3.json.gz")) {
                send(ex, 200, "application/gzip", gzip(content()));
            } else if (Files.isRegularFile(file)) {
                send(ex, 200, name.endsWith(".json") ? "application/json" : "application/octet-stream", Files.readAllBytes(file));
            } else if (name.matches("img/[\\w-]+\\.png")) {
                send(ex, 200, "image/png", image(name));
            } else if (name.matches("video/[\\w-]+\\.mp4")) {
                send(ex, 200, "video/mp4", video());
            } else if (name.matches("(sub|subtitles)/[\\w -]+\\.srt")) {
                String srt = "1\n00:00:00,000 --> 00:00:05,000\nLet's start: " + name.substring(name.indexOf('/') + 1, name.length() - 4) + "\n\n"
                        + "2\n00:00:05,000 --> 00:00:10,000\nKeep going!\n";
                send(ex, 200, "application/x-subrip", srt.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes());
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes());
        }
    }

    /**
     * The sample content with its placeholders filled: {{CDN}} becomes this server's URL,
     * "{{MONTH:n}}" the 15th (12:00 UTC) of the month n months from now, "{{DATE:n}}" the date n days
     * from today; each calendar's day list is repeated to the length of its month.
     */
    static String content() throws IOException {
        String text = new String(Files.readAllBytes(dir().resolve("content3.json")), StandardCharsets.UTF_8)
                .replace("{{CDN}}", baseUrl);
        LocalDate today = LocalDate.now();
        StringBuffer out = new StringBuffer();
        Matcher m = Pattern.compile("\"\\{\\{(MONTH|DATE):([+-]?\\d+)\\}\\}\"").matcher(text);
        while (m.find()) {
            int n = Integer.parseInt(m.group(2).replace("+", ""));
            LocalDate d = m.group(1).equals("DATE") ? today.plusDays(n) : today.plusMonths(n).withDayOfMonth(15);
            m.appendReplacement(out, m.group(1).equals("DATE")
                    ? "{\"year\":" + d.getYear() + ",\"month\":" + d.getMonthValue() + ",\"day\":" + d.getDayOfMonth() + "}"
                    : String.valueOf(d.atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli()));
        }
        m.appendTail(out);
        JsonObject root = JsonParser.parseString(out.toString()).getAsJsonObject();
        for (JsonElement month : root.getAsJsonArray("calendars")) {
            JsonArray days = month.getAsJsonObject().getAsJsonArray("days");
            LocalDate monthDate = java.time.Instant.ofEpochMilli(month.getAsJsonObject().get("month").getAsLong()).atZone(ZoneOffset.UTC).toLocalDate();
            JsonArray full = new JsonArray();
            for (int i = 0; i < YearMonth.from(monthDate).lengthOfMonth(); i++) {
                JsonObject day = days.get(i % days.size()).getAsJsonObject().deepCopy();
                day.addProperty("day", i + 1);
                full.add(day);
            }
            month.getAsJsonObject().add("days", full);
        }
        return root.toString();
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** A plain placeholder: one solid square, its colour taken from the file name. */
    private static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    /** An MP4 container (ftyp, moov with a 10 s mvhd, filler mdat) with no tracks to decode. */
    private static byte[] video() {
        ByteBuffer b = ByteBuffer.allocate(24 + 116 + 4096);
        b.putInt(24).put("ftypisom".getBytes()).putInt(512).put("isommp41".getBytes());
        b.putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(10000).putInt(0x00010000).putShort((short) 0x0100).put(new byte[10])
                .putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x00010000).putInt(0).putInt(0).putInt(0)
                .putInt(0x40000000).put(new byte[24]).putInt(2);
        b.putInt(4096).put("mdat".getBytes());
        return b.array();
    }

    /** Sends the bytes, or the asked part of them for a "Range: bytes=a-b" request (206). */
    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = body.length - 1;
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        if (status == 200 && m != null && m.matches()) {
            if (m.group(1).isEmpty()) from = Math.max(0, body.length - Integer.parseInt(m.group(2)));
            else from = Integer.parseInt(m.group(1));
            if (!m.group(1).isEmpty() && !m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(status, to - from + 1 == 0 ? -1 : to - from + 1);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body, from, to - from + 1);
        }
    }
}

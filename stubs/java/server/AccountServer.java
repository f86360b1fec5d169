/*
 * Each request is handled under one lock on the class. A GET under photos/ returns the stored
 * bytes, and every other route goes to answer. answer first serves the routes that need no
 * session, then looks up the X-Auth-Token in sessions for the rest. A Failure carries its status
 * and JSON body out of answer, and any other runtime exception becomes a 400 naming it. Users are
 * keyed by lower-cased user name, so names that differ only in case clash, while e-mail lookups
 * scan every user ignoring case. Ratings and complexities keep one vote per user name for each
 * workout, which statistic/workout averages.
 */
package server;

// Stand-in for the account API behind RegistrationApiManager's base URL (every endpoint of
// RallevanApiService) and for the media host that serves uploaded photos. State lives in memory.
// start() also sets body.api.url and body.media.url for the app in the same JVM.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class AccountServer {

    static class User {
        String username, password, firstName, lastName, country, email, photo;
        Long birthday;
        JsonElement progress;
        Set<String> badges = new LinkedHashSet<>();
    }

    private static HttpServer server;
    private static String baseUrl;
    private static final Map<String, User> users = new HashMap<>();          // by user name
    private static final Map<String, User> sessions = new HashMap<>();       // by X-Auth-Token
    private static final Map<String, User> resetTokens = new HashMap<>();
    private static final Map<String, byte[]> photos = new HashMap<>();       // by path
    private static final Map<String, Map<String, Integer>> ratings = new TreeMap<>();
    private static final Map<String, Map<String, Integer>> complexities = new TreeMap<>();
    private static String lastResetToken, lastResetLink;

    /** Starts the API once per JVM and returns its base URL, ending in '/'. */
    public static synchronized String start() throws IOException {
        if (server != null) return baseUrl;
        server = StandInServers.serve(AccountServer::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("body.api.url", baseUrl);
        System.setProperty("body.media.url", baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The reset token issued by the last password/forgot, and the link that would have been mailed. */
    public static synchronized String lastResetToken() {
        return lastResetToken;
    }

    public static synchronized String lastResetLink() {
        return lastResetLink;
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] in = ex.getRequestBody().readAllBytes();
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath().substring(1);
        int status = 200;
        Object reply;
        synchronized (AccountServer.class) {
            try {
                if (route.startsWith("GET photos/")) {
                    if (!photos.containsKey(route.substring(4))) throw new Failure(404, message("No such photo"));
                    ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                    reply = photos.get(route.substring(4));
                } else {
                    reply = answer(route, ex.getRequestHeaders().getFirst("X-Auth-Token"), in);
                }
            } catch (Failure f) {
                status = f.status;
                reply = f.body;
            } catch (RuntimeException e) {
                status = 400;
                reply = message("Bad request: " + e);
            }
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
        if (!(reply instanceof byte[])) ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Object answer(String route, String token, byte[] in) {
        JsonObject req = in.length > 0 && !route.equals("POST photo_user")
                ? JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        switch (route) {
            case "POST login_check": {
                String name = str(req, "username");
                if (name == null || name.trim().isEmpty()) return result(false, "User name is empty");
                if (users.containsKey(name.toLowerCase())) return result(false, "User name already taken");
                return result(true, "User name is free");
            }
            case "POST register_user": {
                String name = str(req, "username"), password = str(req, "password"), email = str(req, "email");
                if (name == null || name.trim().isEmpty() || password == null) throw new Failure(400, message("User name and password are required"));
                if (users.containsKey(name.toLowerCase())) throw new Failure(409, message("User name already taken"));
                if (email != null && byEmail(email) != null) throw new Failure(409, message("E-mail already used"));
                User u = new User();
                u.username = name;
                u.password = password;
                u.email = email;
                u.country = str(req, "country");
                edit(u, req);
                users.put(name.toLowerCase(), u);
                return loginResult(u, newSession(u));
            }
            case "POST login_user": {
                String login = String.valueOf(str(req, "username"));
                User u = users.containsKey(login.toLowerCase()) ? users.get(login.toLowerCase()) : byEmail(login);
                if (u == null || !u.password.equals(str(req, "password"))) throw new Failure(401, message("Wrong user name or password"));
                return loginResult(u, newSession(u));
            }
            case "POST password/forgot": {
                String key = String.valueOf(str(req, "userNameOrEmail"));
                User u = users.containsKey(key.toLowerCase()) ? users.get(key.toLowerCase()) : byEmail(key);
                if (u == null) throw new Failure(404, error("User not found"));
                if (u.email == null || u.email.isEmpty()) throw new Failure(400, error("Email for this user not exist"));
                lastResetToken = UUID.randomUUID().toString();
                lastResetLink = baseUrl + "password/reset?token=" + lastResetToken;
                resetTokens.put(lastResetToken, u);
                JsonObject o = new JsonObject();
                o.addProperty("email", u.email);
                return o;
            }
            case "PUT password/confirmFromForgot": {
                User u = resetTokens.remove(String.valueOf(str(req, "token")));
                if (u == null || str(req, "newPassword") == null) throw new Failure(400, error("Invalid or used token"));
                u.password = str(req, "newPassword");
                return new JsonObject();
            }
            case "GET statistic/workout": {
                JsonArray list = new JsonArray();
                Set<String> ids = new LinkedHashSet<>(ratings.keySet());
                ids.addAll(complexities.keySet());
                for (String id : ids) {
                    JsonObject o = new JsonObject();
                    o.addProperty("workoutId", id);
                    o.addProperty("rating", average(ratings.get(id)));
                    o.addProperty("complexity", average(complexities.get(id)));
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("workouts", list);
                return o;
            }
        }
        User u = sessions.get(String.valueOf(token));
        if (u == null) throw new Failure(401, message("Not logged in"));
        switch (route) {
            case "POST info_user":
                return loginResult(u, token);
            case "PUT info_user":
                edit(u, req);
                return loginResult(u, token);
            case "POST photo_user": {
                String path = "photos/" + UUID.randomUUID() + ".jpg";
                photos.put(path, filePart(in));
                u.photo = path;
                return loginResult(u, token);
            }
            case "PUT password/change":
                if (!u.password.equals(str(req, "oldPassword")) || str(req, "newPassword") == null) throw new Failure(400, message("Invalid password"));
                u.password = str(req, "newPassword");
                return new JsonObject();
            case "PUT user/change_mail": {
                String email = str(req, "newEmail");
                User other = email == null ? null : byEmail(email);
                if (email == null) throw new Failure(400, message("rallevan.validation.user.newEmail.empty"));
                if (other != null && other != u) throw new Failure(409, message("rallevan.validation.user.newEmail.exists"));
                u.email = email;
                return new JsonObject();
            }
            case "POST upload_progress":
                u.progress = req;
                return new JsonObject();
            case "POST statistic/workout/rating":
                ratings.computeIfAbsent(str(req, "workoutId"), k -> new HashMap<>()).put(u.username, req.get("rating").getAsInt());
                return new JsonObject();
            case "POST statistic/workout/complexity":
                complexities.computeIfAbsent(str(req, "workoutId"), k -> new HashMap<>()).put(u.username, req.get("complexity").getAsInt());
                return new JsonObject();
            case "GET badge": {
                JsonArray list = new JsonArray();
                for (String id : u.badges) {
                    JsonObject o = new JsonObject();
                    o.addProperty("badgeId", id);
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("badges", list);
                return o;
            }
            case "POST badge":
                u.badges.add(str(req, "badgeId"));
                return new JsonObject();
            case "POST purchase/android/verify-purchase":
                // No store to ask here, so no purchase is ever confirmed.
                throw new Failure(402, message("Purchase could not be verified"));
        }
        throw new Failure(404, message("Not found: " + route));
    }

    private static void edit(User u, JsonObject req) {
        if (str(req, "firstName") != null) u.firstName = str(req, "firstName");
        if (str(req, "lastName") != null) u.lastName = str(req, "lastName");
        if (req.has("birthday")) u.birthday = req.get("birthday").getAsLong();
    }

    private static JsonObject loginResult(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("firstName", u.firstName);
        o.addProperty("lastName", u.lastName);
        o.addProperty("username", u.username);
        o.addProperty("country", u.country);
        o.addProperty("email", u.email);
        o.addProperty("birthday", u.birthday == null ? null : DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS+0000")
                .format(Instant.ofEpochMilli(u.birthday).atZone(ZoneOffset.UTC)));
        JsonObject purchase = new JsonObject();
        purchase.addProperty("premium", false);
        o.add("purchase", purchase);
        o.add("progress2", u.progress);
        o.addProperty("photo", u.photo);
        return o;
    }

    private static String newSession(User u) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, u);
        return token;
    }

    private static User byEmail(String email) {
        for (User u : users.values()) if (email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    private static float average(Map<String, Integer> votes) {
        if (votes == null || votes.isEmpty()) return 0;
        float sum = 0;
        for (int v : votes.values()) sum += v;
        return sum / votes.size();
    }

    /** The bytes of the first part of a multipart/form-data body (its first line is the boundary). */
    private static byte[] filePart(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int start = text.indexOf("\r\n\r\n") + 4;
        return text.substring(start, text.indexOf("\r\n" + boundary, start)).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject result(boolean success, String text) {
        JsonObject o = message(text);
        o.addProperty("success", success);
        return o;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static JsonObject error(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("error", text);
        return o;
    }

    private static class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        Failure(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }
}

// Stand-in for the app's backend: the REST API under /api/, media files under /media/ and the
// trip upgrade web page, served over HTTPS on 127.0.0.1 for tests on this machine. State lives in
// memory, seeded from users.json and trips.json beside this file.
// Run: java -cp gson.jar StandInServer.java <port> <keystore.p12> <data dir>

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    record Reply(int status, String type, byte[] body) {}

    static final Object LOCK = new Object();
    static final TreeMap<Integer, JsonObject> users = new TreeMap<>();
    static final Map<Integer, JsonObject> trips = new TreeMap<>();
    static final Map<String, Integer> tokenUsers = new HashMap<>();
    static final Map<Integer, String> userTokens = new HashMap<>();
    static final SecureRandom random = new SecureRandom();
    static final List<String> GENDERS = List.of("male", "female", "other");
    static final Map<String, List<String>> CHOICES = Map.of(
            "budget", List.of("very-low", "low", "mid", "high"),
            "food", List.of("dont_care", "conservative", "love_new", "very_important"),
            "walk", List.of("no_walking", "less_than_10", "less_than_20", "love_walking"),
            "wake_up", List.of("very_late", "not_too_late", "early", "very_early"));
    static final String BLANK = "This field may not be blank.";
    static String base;
    static Path files;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        Path dir = Paths.get(args.length > 2 ? args[2] : "stubs/server");
        base = "https://localhost:" + port;
        files = dir.resolve("files").toAbsolutePath().normalize();
        for (JsonElement e : load(dir.resolve("users.json")))
            users.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : load(dir.resolve("trips.json")))
            trips.put(Integer.parseInt(lastSegment(str(e.getAsJsonObject(), "url"))), e.getAsJsonObject());

        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(args[1]))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StandInServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("Stand-in backend on " + base + " (" + users.size() + " users, " + trips.size() + " trips)");
    }

    /** Reads a seed file, putting the server's own address in place of {{BASE}}. */
    static JsonArray load(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file).replace("{{BASE}}", base)).getAsJsonArray();
    }

    static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        Reply reply;
        try {
            if (path.startsWith("/api/")) {
                synchronized (LOCK) {
                    reply = api(method, path.substring(5), ex);
                }
            } else if (path.startsWith("/media/")) {
                reply = media(path.substring(7));
            } else if (path.equals("/upgrade/") || path.equals("/upgrade")) {
                // As the web client does: the upgrade page lives under client/my_trips/.
                ex.getResponseHeaders().set("Location", base + "/client/my_trips/upgrade/?" + ex.getRequestURI().getRawQuery());
                reply = new Reply(302, "text/plain", new byte[0]);
            } else if (path.equals("/client/my_trips/upgrade/")) {
                synchronized (LOCK) {
                    reply = upgrade(form(ex.getRequestURI().getRawQuery()));
                }
            } else if (path.startsWith("/client/close-wv/")) {
                reply = html(200, "Back to the app", "<p>You can go back to the app now.</p>");
            } else {
                reply = notFound();
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | ClassCastException e) {
            reply = json(400, detail("Malformed request body."));
        }
        System.out.println(method + " " + ex.getRequestURI() + " -> " + reply.status());
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    /** Routes "token-auth/", "user/", "user/{id}/", "trip/" and "trip/{id}[/]". */
    static Reply api(String method, String path, HttpExchange ex) throws IOException {
        String[] seg = path.split("/");
        Integer me = tokenUsers.get(token(ex));
        boolean one = seg.length == 1, two = seg.length == 2;
        if (one && seg[0].equals("token-auth"))
            return method.equals("POST") ? login(body(ex)) : notAllowed(method);
        if (one && seg[0].equals("user") && method.equals("POST"))
            return register(body(ex));
        if (!(seg[0].equals("user") || seg[0].equals("trip")) || seg.length > 2)
            return notFound();
        if (me == null)
            return json(401, detail(token(ex).isEmpty()
                    ? "Authentication credentials were not provided." : "Invalid token."));
        if (one && seg[0].equals("user"))
            return method.equals("GET") ? json(200, array(publicUser(users.get(me)))) : notAllowed(method);
        if (two && seg[0].equals("user"))
            return method.equals("PATCH") ? patchUser(me, seg[1], body(ex)) : notAllowed(method);
        if (one) {
            if (!method.equals("GET"))
                return notAllowed(method);
            JsonArray list = new JsonArray();
            // The list is a summary: itineraries come with each trip's detail (GET trip/{id}).
            for (JsonObject trip : trips.values())
                if (owns(trip, me)) {
                    JsonObject summary = renderTrip(trip);
                    summary.remove("itineraries");
                    list.add(summary);
                }
            return json(200, list);
        }
        JsonObject trip = seg[1].matches("\\d{1,9}") ? trips.get(Integer.parseInt(seg[1])) : null;
        if (trip == null || !owns(trip, me))
            return notFound();
        if (method.equals("GET"))
            return json(200, renderTrip(trip));
        return method.equals("PATCH") ? patchTrip(trip, body(ex)) : notAllowed(method);
    }

    static Reply login(JsonObject form) {
        String email = str(form, "username").trim(), password = str(form, "password");
        if (email.isEmpty())
            return json(400, error("username", BLANK));
        if (password.isEmpty())
            return json(400, error("password", BLANK));
        JsonObject user = byEmail(email);
        if (user == null || !str(user, "password").equals(password))
            return json(400, error("non_field_errors", "Unable to log in with provided credentials."));
        int id = user.get("id").getAsInt();
        String token = userTokens.get(id);
        if (token == null) {
            byte[] bytes = new byte[20];
            random.nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes)
                sb.append(String.format("%02x", b));
            token = sb.toString();
            userTokens.put(id, token);
            tokenUsers.put(token, id);
        }
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        return json(200, body);
    }

    static Reply register(JsonObject form) {
        String name = str(form, "first_name").trim(), email = str(form, "email").trim();
        String password = str(form, "password");
        if (name.isEmpty())
            return json(400, error("first_name", BLANK));
        Reply bad = checkEmail(email, -1);
        if (bad != null)
            return bad;
        if (password.isEmpty())
            return json(400, error("password", BLANK));
        int id = users.isEmpty() ? 1 : users.lastKey() + 1;
        JsonObject user = new JsonObject(), profile = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("first_name", name);
        user.addProperty("last_name", "");
        user.add("picture", JsonNull.INSTANCE);
        user.add("fav_picture", JsonNull.INSTANCE);
        profile.addProperty("gender", "");
        profile.add("mental_age", JsonNull.INSTANCE);
        user.add("profile", profile);
        users.put(id, user);
        return json(201, publicUser(user));
    }

    /** Checks every field first and changes nothing when one is wrong. */
    static Reply patchUser(int me, String id, JsonObject body) {
        if (!id.equals(String.valueOf(me)))
            return json(403, detail("You do not have permission to perform this action."));
        JsonObject user = users.get(me);
        if (body.has("email")) {
            Reply bad = checkEmail(str(body, "email").trim(), me);
            if (bad != null)
                return bad;
        }
        if (body.has("password")) {
            if (str(body, "password").isEmpty())
                return json(400, error("password", BLANK));
            if (!str(body, "old_password").equals(str(user, "password")))
                return json(400, error("old_password", "Wrong password."));
        }
        if (body.has("first_name") && str(body, "first_name").trim().isEmpty())
            return json(400, error("first_name", BLANK));
        JsonObject profile = body.has("profile") ? body.getAsJsonObject("profile") : new JsonObject();
        String gender = str(profile, "gender");
        if (profile.has("gender") && !profile.get("gender").isJsonNull() && !GENDERS.contains(gender))
            return json(400, nested("profile", error("gender", "\"" + gender + "\" is not a valid choice.")));
        Integer age = null;
        if (profile.has("mental_age") && !profile.get("mental_age").isJsonNull()) {
            try {
                age = Integer.parseInt(str(profile, "mental_age").trim());
            } catch (NumberFormatException e) {
                return json(400, nested("profile", error("mental_age", "A valid integer is required.")));
            }
            if (age < 0)
                return json(400, nested("profile", error("mental_age", "Ensure this value is greater than or equal to 0.")));
        }

        if (body.has("email"))
            user.addProperty("email", str(body, "email").trim());
        if (body.has("password"))
            user.addProperty("password", str(body, "password"));
        if (body.has("first_name"))
            user.addProperty("first_name", str(body, "first_name").trim());
        if (body.has("last_name"))
            user.addProperty("last_name", str(body, "last_name").trim());
        if (profile.has("gender") && !profile.get("gender").isJsonNull())
            user.getAsJsonObject("profile").addProperty("gender", gender);
        if (age != null)
            user.getAsJsonObject("profile").addProperty("mental_age", age);
        return json(200, publicUser(user));
    }

    /** Stores the form's personalization fields on the trip; choice fields must be known values. */
    static Reply patchTrip(JsonObject trip, JsonObject form) {
        for (Map.Entry<String, List<String>> choice : CHOICES.entrySet()) {
            String value = str(form, choice.getKey());
            if (form.has(choice.getKey()) && !choice.getValue().contains(value))
                return json(400, error(choice.getKey(), "\"" + value + "\" is not a valid choice."));
        }
        for (String key : List.of("travel_description", "fellowship", "budget", "food", "walk", "wake_up"))
            if (form.has(key))
                trip.addProperty(key, str(form, key));
        return json(200, renderTrip(trip));
    }

    /** Files under files/; any category picture name gets the one category placeholder. */
    static Reply media(String rest) throws IOException {
        Path file = rest.startsWith("categories/") && rest.endsWith("_big.jpg")
                ? files.resolve("category.jpg") : files.resolve(rest).normalize();
        if (!file.startsWith(files) || !Files.isRegularFile(file))
            return notFound();
        String name = file.getFileName().toString();
        String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(file));
    }

    /** The billing stand-in: every trip is answered as not paid. */
    static Reply upgrade(JsonObject query) {
        Integer me = tokenUsers.get(str(query, "token"));
        if (me == null)
            return html(401, "Sign in needed", "<p>Your session is not valid. Sign in again in the app.</p>");
        for (JsonObject trip : trips.values()) {
            if (owns(trip, me) && str(trip, "extras_url").equals(str(query, "url"))) {
                String title = str(trip, "title").isEmpty() ? str(trip, "destination_name") : str(trip, "title");
                return html(200, "Upgrade: " + title, "<h1>" + escape(title) + "</h1>"
                        + "<p>This trip is not paid yet, so its extras are not unlocked.</p>"
                        + "<p><a href=\"" + base + "/client/close-wv/\">Back to the app</a></p>");
            }
        }
        return html(404, "Trip not found", "<p>No trip of yours has these extras.</p>");
    }

    static boolean owns(JsonObject trip, int user) {
        return intOf(trip, "client") == user || intOf(trip, "expert") == user;
    }

    /** The stored trip with the expert id replaced by the expert's user object. */
    static JsonObject renderTrip(JsonObject trip) {
        JsonObject out = trip.deepCopy();
        JsonObject expert = users.get(intOf(trip, "expert"));
        out.add("expert", expert == null ? JsonNull.INSTANCE : publicUser(expert));
        if (out.has("itineraries"))
            for (JsonElement itinerary : out.getAsJsonArray("itineraries"))
                if (!itinerary.getAsJsonObject().has("destination"))
                    itinerary.getAsJsonObject().add("destination", out.get("destination").deepCopy());
        return out;
    }

    static JsonObject publicUser(JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("password");
        out.addProperty("url", base + "/api/user/" + user.get("id").getAsInt() + "/");
        out.addProperty("usable_password", !str(user, "password").isEmpty());
        return out;
    }

    static Reply checkEmail(String email, int self) {
        if (email.isEmpty())
            return json(400, error("email", BLANK));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return json(400, error("email", "Enter a valid email address."));
        JsonObject other = byEmail(email);
        if (other != null && other.get("id").getAsInt() != self)
            return json(400, error("email", "A user with that email already exists."));
        return null;
    }

    static JsonObject byEmail(String email) {
        for (JsonObject user : users.values())
            if (str(user, "email").equalsIgnoreCase(email))
                return user;
        return null;
    }

    static String token(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Token ") ? header.substring(6).trim() : "";
    }

    /** The request body as JSON (JSON content type or a body starting with "{") or as a form. */
    static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if ((type != null && type.contains("json")) || text.trim().startsWith("{"))
            return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        return form(text);
    }

    /** Parses "a=1&b=2"; a value that is not valid URL encoding is kept as sent. */
    static JsonObject form(String text) {
        JsonObject out = new JsonObject();
        if (text == null)
            return out;
        for (String pair : text.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            out.addProperty(decode(key), decode(value));
        }
        return out;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int intOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : -1;
    }

    static String lastSegment(String url) {
        String[] parts = url.split("/");
        return parts[parts.length - 1];
    }

    static JsonArray array(JsonElement element) {
        JsonArray a = new JsonArray();
        a.add(element);
        return a;
    }

    /** A field error as the app reads it: {"field": ["message"]}. */
    static JsonObject error(String field, String message) {
        JsonObject o = new JsonObject();
        o.add(field, array(new JsonPrimitive(message)));
        return o;
    }

    static JsonObject detail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", message);
        return o;
    }

    static JsonObject nested(String field, JsonObject inner) {
        JsonObject o = new JsonObject();
        o.add(field, inner);
        return o;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply html(int status, String title, String content) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body>" + content + "</body></html>";
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static Reply notFound() {
        return json(404, detail("Not found."));
    }

    static Reply notAllowed(String method) {
        return json(405, detail("Method \"" + method + "\" not allowed."));
    }
}

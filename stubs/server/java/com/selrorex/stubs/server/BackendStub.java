/*
 * Stand-in for the app's backend server. It speaks the app's protocol over HTTPS on loopback: every
 * POST body is JSON encrypted the way com.selrorex.crypt.Crypt does it (XXTEA with Crypt's default
 * key, Base64, "x04R6" prefix), and every answer is encrypted the same way. It serves the config
 * and the translations from the data files beside this class, and keeps its users, referrals and
 * purchases in memory; each answer is computed from the request and that state.
 */
package com.selrorex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.conscrypt.Conscrypt;
import org.xxtea.XXTEA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;

public final class BackendStub {

    /**
     * The key and prefix of the app's Crypt() default constructor.
     */
    static final String KEY = "YOUR_XXTEA_KEY";
    static final String PREFIX = "x04R6";

    private static final String CONFIG_FILE = "config.json";
    private static final String TRANSLATIONS_FILE = "translations.json";
    /**
     * Section of config.json that holds the stand-in's own settings; never sent to the app.
     */
    private static final String KEY_STAND_IN = "standIn";
    private static final String KEY_REFERRALS_NEEDED = "referralsNeeded";

    private static final String TYPE_FREE = "FREE";
    private static final String TYPE_TRIAL = "TRIAL";
    private static final String TYPE_PREMIUM = "PREMIUM";

    private static final char[] PASSWORD_CHARS =
            "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789".toCharArray();

    private final JsonObject configData;
    private final JsonObject translationsData;
    private final int referralsNeeded;
    private final SecureRandom random = new SecureRandom();

    private final Object lock = new Object();
    /**
     * Decoded request bodies by endpoint name ("config", "user", "timer", "refer", ...).
     */
    private final Map<String, List<JsonObject>> requests = new HashMap<>();
    private final Map<String, Account> usersByDevice = new HashMap<>();
    private final Map<String, Account> usersByName = new HashMap<>();
    /**
     * Installing device id -> device id of the referrer that its install names. One record per
     * installing device, so a repeated report does not count twice.
     */
    private final Map<String, String> referrals = new LinkedHashMap<>();
    /**
     * Device id -> ids of the purchases the device reported as purchased.
     */
    private final Map<String, Set<String>> purchases = new HashMap<>();

    private HttpServer server;

    public BackendStub() {
        configData = readResource(CONFIG_FILE);
        translationsData = readResource(TRANSLATIONS_FILE);
        JsonObject standIn = configData.has(KEY_STAND_IN) && configData.get(KEY_STAND_IN).isJsonObject()
                ? configData.getAsJsonObject(KEY_STAND_IN) : new JsonObject();
        referralsNeeded = standIn.has(KEY_REFERRALS_NEEDED) ? standIn.get(KEY_REFERRALS_NEEDED).getAsInt() : 3;
    }

    /**
     * Starts on 127.0.0.1; port 0 picks any free port. It serves the certificate of the JVM's key
     * store (javax.net.ssl.keyStore; pom.xml makes it at build time for the tests) through
     * Conscrypt, the TLS provider Robolectric puts first as on Android: the JDK's own TLS breaks
     * once Conscrypt is first (its EC parameters refuse the binary curves the JDK lists), and the
     * stand-in may start before Robolectric installs it, so it is named here.
     */
    public void start(int port) throws IOException {
        synchronized (lock) {
            if (server != null) {
                throw new IllegalStateException("Already started on " + getUrl());
            }
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            try {
                s.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getInstance("Default", Conscrypt.newProvider())));
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
            s.createContext("/", new Handler());
            s.start();
            server = s;
        }
    }

    public void stop() {
        HttpServer s;
        synchronized (lock) {
            s = server;
            server = null;
        }
        if (s != null) {
            s.stop(0);
        }
    }

    public int getPort() {
        synchronized (lock) {
            if (server == null) {
                throw new IllegalStateException("Not started");
            }
            return server.getAddress().getPort();
        }
    }

    /**
     * The base URL the app's Retrofit clients take, with the trailing slash: one of the app's own
     * server names, which resolve to loopback in tests and which the certificate names.
     */
    public String getUrl() {
        return "https://us.appvendor.example:" + getPort() + "/";
    }

    /**
     * The decoded bodies received so far on one endpoint, oldest first. The endpoint is the first
     * path segment ("refer", "install-referrer", "subscribe", "user", ...); a full path such as
     * "refer/6" is accepted too.
     */
    public List<JsonObject> requests(String path) {
        String endpoint = endpointOf(path);
        synchronized (lock) {
            List<JsonObject> list = requests.get(endpoint);
            List<JsonObject> copy = new ArrayList<>();
            if (list != null) {
                for (JsonObject item : list) {
                    copy.add(item.deepCopy());
                }
            }
            return Collections.unmodifiableList(copy);
        }
    }

    /**
     * Sets one value of the served config, as the server's operator would; the path names nested
     * objects with dots (e.g. "preferences.disconnectAlert.enable"), and missing ones are made.
     */
    public void setConfigValue(String path, JsonElement value) {
        String[] keys = path.split("\\.");
        synchronized (lock) {
            JsonObject parent = configData;
            for (int i = 0; i < keys.length - 1; i++) {
                if (!parent.has(keys[i]) || !parent.get(keys[i]).isJsonObject()) {
                    parent.add(keys[i], new JsonObject());
                }
                parent = parent.getAsJsonObject(keys[i]);
            }
            parent.add(keys[keys.length - 1], value);
        }
    }

    // --- crypt, as com.selrorex.crypt.Crypt does it ---

    /**
     * Strips the prefix when present and decodes; null when the text does not decode.
     */
    static String decrypt(String data) {
        if (data == null || data.isEmpty()) {
            return data;
        }
        String str = data.startsWith(PREFIX) ? data.substring(PREFIX.length()) : data;
        try {
            return XXTEA.decryptBase64StringToString(str, KEY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String encrypt(String data) {
        if (data == null || data.isEmpty()) {
            return data;
        }
        return PREFIX + XXTEA.encryptToBase64String(data, KEY);
    }

    // --- HTTP ---

    private final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                String[] segments = trimSlashes(path).split("/");
                String endpoint = segments[0];
                if (!isKnown(endpoint, segments)) {
                    send(exchange, 404, null);
                    return;
                }
                if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                    exchange.getResponseHeaders().set("Allow", "POST");
                    send(exchange, 405, null);
                    return;
                }
                JsonObject body = decodeBody(exchange.getRequestBody());
                if (body == null) {
                    send(exchange, 400, null);
                    return;
                }
                synchronized (lock) {
                    List<JsonObject> list = requests.get(endpoint);
                    if (list == null) {
                        list = new ArrayList<>();
                        requests.put(endpoint, list);
                    }
                    list.add(body.deepCopy());
                }
                JsonElement answer = answer(endpoint, body);
                send(exchange, 200, answer != null ? encrypt(answer.toString()) : null);
            } catch (RuntimeException e) {
                send(exchange, 500, null);
            } finally {
                exchange.close();
            }
        }
    }

    private static boolean isKnown(String endpoint, String[] segments) {
        switch (endpoint) {
            case "config":
                // config/{app}/{version}
                return segments.length == 3 && isNumber(segments[2]);
            case "user":
            case "timer":
            case "refer":
            case "install-referrer":
            case "subscribe":
            case "translations":
                return segments.length == 2 && isNumber(segments[1]);
            default:
                return false;
        }
    }

    /**
     * The JSON answer of an endpoint, or null for an empty body.
     */
    private JsonElement answer(String endpoint, JsonObject body) {
        String deviceId = getString(body, "device_id");
        switch (endpoint) {
            case "config":
                return config();
            case "translations":
                return translationsData.deepCopy();
            case "user":
                return user(deviceId, getString(body, "old_device_id"), getString(body, "username"));
            case "timer":
                return timer(deviceId);
            case "install-referrer":
                addReferral(deviceId, getString(body, "install_referrer"));
                return null;
            case "refer":
                addReferral(deviceId, getString(body, "refer"));
                return null;
            case "subscribe":
                addPurchases(deviceId, body.get("purchases"));
                return null;
            default:
                throw new IllegalArgumentException(endpoint);
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        if (body == null || body.isEmpty()) {
            exchange.sendResponseHeaders(code, -1);
        } else {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static JsonObject decodeBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        String text = decrypt(new String(buffer.toByteArray(), StandardCharsets.UTF_8).trim());
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            JsonElement json = JsonParser.parseString(text);
            return json.isJsonObject() ? json.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // --- endpoints ---

    /**
     * The config data file, with the domains pointing back at this server.
     */
    private JsonObject config() {
        JsonObject config;
        synchronized (lock) {
            config = configData.deepCopy();
        }
        config.remove(KEY_STAND_IN);
        String url = getUrl();
        JsonArray domains = new JsonArray();
        domains.add(url);
        config.add("domains", domains);
        config.addProperty("userServiceDomain", url);
        return config;
    }

    /**
     * Finds the user by user name, then by device id, then by old device id, and creates a free
     * user for the device when none is known. The device is linked to the user found.
     */
    private JsonObject user(String deviceId, String oldDeviceId, String username) {
        synchronized (lock) {
            Account account = null;
            if (username != null) {
                account = usersByName.get(username);
            }
            if (account == null && deviceId != null) {
                account = usersByDevice.get(deviceId);
            }
            if (account == null && oldDeviceId != null) {
                account = usersByDevice.get(oldDeviceId);
            }
            if (account == null) {
                account = new Account(newUsername(), newPassword());
                usersByName.put(account.username, account);
            }
            if (deviceId != null) {
                usersByDevice.put(deviceId, account);
                account.devices.add(deviceId);
            }

            JsonObject user = new JsonObject();
            String type = userType(account);
            user.addProperty("type", type);
            user.addProperty("username", account.username);
            user.addProperty("password", account.password);
            user.addProperty("timerEnabled", !TYPE_PREMIUM.equals(type) && isTimerEnabled(account));
            return user;
        }
    }

    /**
     * {"enabled":bool,"installs":{"total":N,"current":M}}: the timer stays on until the device has
     * brought referralsNeeded installs (or bought its removal).
     */
    private JsonObject timer(String deviceId) {
        synchronized (lock) {
            Account account = deviceId != null ? usersByDevice.get(deviceId) : null;
            boolean enabled;
            int current;
            if (account != null) {
                enabled = !TYPE_PREMIUM.equals(userType(account)) && isTimerEnabled(account);
                current = installs(account.devices);
            } else {
                Set<String> devices = Collections.singleton(deviceId);
                current = installs(devices);
                enabled = current < referralsNeeded && !hasPurchase(devices, removeTimerIds());
            }
            JsonObject installs = new JsonObject();
            installs.addProperty("total", referralsNeeded);
            installs.addProperty("current", current);
            JsonObject timer = new JsonObject();
            timer.addProperty("enabled", enabled);
            timer.add("installs", installs);
            return timer;
        }
    }

    /**
     * Records that the installing device came through the referrer. The value is what the app got
     * from the install referrer: the crypt-encrypted "id=&lt;deviceId&gt;" of ReferrerUtils
     * (URL-encoded or not), or already decrypted to "id=&lt;deviceId&gt;" or the bare device id.
     */
    private void addReferral(String installingDeviceId, String referrer) {
        String referrerDeviceId = referrerDeviceId(referrer);
        if (installingDeviceId == null || referrerDeviceId == null || referrerDeviceId.isEmpty()
                || referrerDeviceId.equals(installingDeviceId)) {
            return;
        }
        synchronized (lock) {
            if (!referrals.containsKey(installingDeviceId)) {
                referrals.put(installingDeviceId, referrerDeviceId);
            }
        }
    }

    private void addPurchases(String deviceId, JsonElement list) {
        if (deviceId == null || list == null || !list.isJsonArray()) {
            return;
        }
        synchronized (lock) {
            Set<String> ids = purchases.get(deviceId);
            if (ids == null) {
                ids = new HashSet<>();
                purchases.put(deviceId, ids);
            }
            for (JsonElement item : list.getAsJsonArray()) {
                if (!item.isJsonObject()) {
                    continue;
                }
                JsonObject purchase = item.getAsJsonObject();
                String id = getString(purchase, "purchase_id");
                JsonElement purchased = purchase.get("is_purchased");
                if (id == null) {
                    continue;
                }
                if (purchased != null && purchased.isJsonPrimitive() && purchased.getAsBoolean()) {
                    ids.add(id);
                } else {
                    ids.remove(id);
                }
            }
        }
    }

    // --- state helpers (callers hold the lock) ---

    private String userType(Account account) {
        JsonObject billing = section("purchases");
        Set<String> trial = new HashSet<>();
        addString(trial, billing, "active_premium_trial");
        Set<String> premium = new HashSet<>();
        addStrings(premium, billing, "premium");
        addString(premium, billing, "active_premium_monthly");
        addString(premium, billing, "active_premium_yearly");
        addString(premium, billing, "active_premium_remove_timer");
        premium.removeAll(trial);
        if (hasPurchase(account.devices, premium)) {
            return TYPE_PREMIUM;
        }
        if (hasPurchase(account.devices, trial)) {
            return TYPE_TRIAL;
        }
        return TYPE_FREE;
    }

    private boolean isTimerEnabled(Account account) {
        return installs(account.devices) < referralsNeeded && !hasPurchase(account.devices, removeTimerIds());
    }

    private Set<String> removeTimerIds() {
        JsonObject billing = section("purchases");
        Set<String> ids = new HashSet<>();
        addStrings(ids, billing, "remove_timer");
        addString(ids, billing, "active_remove_timer");
        addString(ids, billing, "active_premium_remove_timer");
        return ids;
    }

    private boolean hasPurchase(Set<String> devices, Set<String> ids) {
        for (String device : devices) {
            Set<String> owned = purchases.get(device);
            if (owned != null && !Collections.disjoint(owned, ids)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Installs that name one of the devices as their referrer, not counting those devices
     * themselves.
     */
    private int installs(Set<String> devices) {
        int count = 0;
        for (Map.Entry<String, String> entry : referrals.entrySet()) {
            if (devices.contains(entry.getValue()) && !devices.contains(entry.getKey())) {
                count++;
            }
        }
        return count;
    }

    private String newUsername() {
        String name;
        do {
            name = String.format(Locale.ENGLISH, "user_%08x", random.nextInt());
        } while (usersByName.containsKey(name));
        return name;
    }

    private String newPassword() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            sb.append(PASSWORD_CHARS[random.nextInt(PASSWORD_CHARS.length)]);
        }
        return sb.toString();
    }

    private JsonObject section(String key) {
        JsonElement el = configData.get(key);
        return el != null && el.isJsonObject() ? el.getAsJsonObject() : new JsonObject();
    }

    private static final class Account {
        final String username;
        final String password;
        final Set<String> devices = new HashSet<>();

        Account(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    // --- small helpers ---

    static String referrerDeviceId(String referrer) {
        if (referrer == null || referrer.isEmpty()) {
            return null;
        }
        String[] candidates = {referrer, urlDecode(referrer)};
        for (String candidate : candidates) {
            if (candidate == null) {
                continue;
            }
            String plain = decrypt(candidate);
            if (plain != null && plain.startsWith("id=")) {
                return plain.substring(3);
            }
        }
        // Already decrypted by the app.
        return referrer.startsWith("id=") ? referrer.substring(3) : referrer;
    }

    private static String urlDecode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static String getString(JsonObject json, String key) {
        JsonElement el = json.get(key);
        return el != null && el.isJsonPrimitive() ? el.getAsString() : null;
    }

    private static void addString(Set<String> target, JsonObject json, String key) {
        String value = getString(json, key);
        if (value != null && !value.isEmpty()) {
            target.add(value);
        }
    }

    private static void addStrings(Set<String> target, JsonObject json, String key) {
        JsonElement el = json.get(key);
        if (el != null && el.isJsonArray()) {
            for (JsonElement item : el.getAsJsonArray()) {
                if (item.isJsonPrimitive()) {
                    target.add(item.getAsString());
                }
            }
        }
    }

    private static boolean isNumber(String s) {
        if (s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static String trimSlashes(String path) {
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') {
            start++;
        }
        while (end > start && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(start, end);
    }

    private static String endpointOf(String path) {
        String trimmed = trimSlashes(path == null ? "" : path);
        int slash = trimmed.indexOf('/');
        return slash >= 0 ? trimmed.substring(0, slash) : trimmed;
    }

    private static JsonObject readResource(String name) {
        InputStream in = BackendStub.class.getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("Missing data file " + name + " beside " + BackendStub.class.getName());
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + name, e);
        }
    }
}

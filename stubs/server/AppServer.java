/* Stand-in for the app's REST server (not served): a small working replacement that answers every path
 * of api.OralDialogClickHandler, app.shared.core.api.ApiService and app.shared.core.api.AppService on loopback. State comes
 * from data.json beside this file; results are computed from the requests (passwords and issued codes,
 * tokens, answers checked against the right ones, papers scored, uploads stored and served, marks and
 * claims kept; the files the data names are served as plain placeholders made at start). One student at a time: the progress state is shared by every token.
 * Start: java -cp <classes> server.AppServer  (-Dserver.port=0 picks a free port, -Dserver.data=<data.json>)
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Every request goes through serve, which parses it into a Call, checks the token unless the path
 * is open, runs the route's Handler and wraps the returned object as {code, msg, data}. All
 * mutable state (the data tree, tokens, codes, attempts, the error book, uploads, records and
 * nextId) is read and changed only inside serve's synchronized block, so handlers never run at the
 * same time. The constructor loads data.json, writes the placeholder files and registers the
 * routes. Only start sets baseUrl, so addresses are made absolute only after start.
 */
public final class AppServer {

    /** Thrown by a handler: code 2 shows msg, 3 means no valid token. */
    static final class ApiError extends Exception {
        /**
         * The status that serve writes into the answer's "code" field in place of 0. Handlers
         * throw 2 for a shown message and login throws 7 for a cancelled account; serve itself
         * throws 2 for an unknown path and 3 for a missing or unknown token.
         */
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * Whatever a handler returns is turned into a JSON tree by Gson and then passed through
     * absolute, so it may be a JsonObject, a JsonElement taken straight from the data, a list or
     * null (which becomes JSON null).
     */
    interface Handler {
        Object handle(Call call) throws ApiError;
    }

    /** One request: its parameters (query, form or multipart), uploaded file and caller. */
    static final class Call {
        /**
         * A key can repeat, because the query and the body are both parsed into this one map. The
         * query is parsed first, so its values come before the body's and str returns a query
         * value when both are present.
         */
        final Map<String, List<String>> params = new HashMap<>();
        String fileName;
        byte[] fileBytes;
        JsonObject user;

        /**
         * The first value for the key, or null when the key is absent or has no values.
         */
        String str(String key) {
            List<String> values = params.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        /**
         * Blank or unparsable values give the fallback. For example " 12 " gives 12, while "" and
         * "abc" both give the fallback; an absent key also gives the fallback.
         */
        int num(String key, int fallback) {
            String value = str(key);
            try {
                return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /**
         * Unlike num, this tells an absent or empty parameter (null) apart from a present one. A
         * present value that does not parse still gives 0, not null, because it falls back to
         * num(key, 0): "x" gives 0.
         */
        Integer opt(String key) {
            String value = str(key);
            return value == null || value.isEmpty() ? null : num(key, 0);
        }

        /**
         * Reads both the plain key and the bracketed "key[]" form, and splits each value on
         * commas. For example "ids=1,2&ids[]=3" gives [1, 2, 3]. Empty parts such as the trailing
         * one in "4," are skipped.
         */
        List<Integer> nums(String key) {
            List<Integer> out = new ArrayList<>();
            for (String k : new String[]{key, key + "[]"}) {
                for (String v : params.getOrDefault(k, List.of())) {
                    for (String part : v.split(",")) {
                        // Unlike num, a non-numeric part is not caught here: the
                        // NumberFormatException is a RuntimeException, so serve answers it with
                        // status 500.
                        if (!part.trim().isEmpty()) out.add(Integer.parseInt(part.trim()));
                    }
                }
            }
            return out;
        }
    }

    /** Paths answered without a token. */
    private static final Set<String> OPEN = Set.of("getVerifyCode", "getVerifyCodeByPhone", "loginWithVerifyCode", "login",
            "loginOneKey", "register", "resetPassword", "updatePassword", "getJYToken", "getIntroduceSurvey", "getDialCodes",
            "getUpgradeInfo", "getLoginRecords");

    /**
     * Turns handler results into JSON trees before they are made absolute and sent.
     */
    private final Gson gson = new Gson();
    /**
     * The data.json tree, read once. Handlers change it in place: new users, passwords, phones,
     * avatars, unlocked and unpacked medals. These changes live only in memory and are never
     * written back to the file.
     */
    private final JsonObject data;
    private final Map<String, Handler> routes = new HashMap<>();
    /**
     * Maps a token to a user id. Each login adds a fresh UUID token, and nothing removes one, so
     * every token issued since start stays valid.
     */
    private final Map<String, Integer> tokens = new HashMap<>();
    /**
     * Maps a phone to {code, token}. Index 0 holds the six-digit code and index 1 the token that
     * issueCode returned to the caller. Issuing again for the same phone replaces both.
     */
    private final Map<String, String[]> codes = new HashMap<>();
    /**
     * Attempts by id, kept in insertion order. Ids only grow, so lastAttempt's "last match wins"
     * loop finds the newest attempt at a paper.
     */
    private final Map<Integer, JsonObject> stuPapers = new LinkedHashMap<>();
    /**
     * Ids of questions whose most recent answer was wrong. A right answer removes the id again.
     * Insertion order fixes the question order of a new error-book attempt.
     */
    private final Set<Integer> errorBook = new LinkedHashSet<>();
    /**
     * Stored files by id, each {id, url} with a relative "files/…" url that uploadUrl looks up.
     */
    private final Map<Integer, JsonObject> uploads = new HashMap<>();
    /**
     * Study records, keyed "kind:id" (for example "sent:3" for book 3's sentence recordings). Each
     * list is created on first access.
     */
    private final Map<String, JsonArray> records = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Path filesDir;
    private HttpServer http;
    private String baseUrl;
    /**
     * One counter shared by attempts, uploads and records. An attempt's id also prefixes its
     * answer ids (id*1000+n), so drawing attempt ids from this counter keeps them distinct from
     * each other.
     */
    private int nextId = 1;

    public AppServer(Path dataFile) throws IOException {
        // The whole file is read as UTF-8 and must hold a JSON object at its top, otherwise
        // getAsJsonObject throws and construction fails.
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        // Uploaded files and placeholders live in a fresh temporary directory. serve only answers
        // paths inside it.
        filesDir = Files.createTempDirectory("appserver-files");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        // Walks the 64 pixels row by row: n % 8 is the column and n / 8 the row, so n = 9 paints
        // (1, 1).
        for (int n = 0; n < 64; n++) image.setRGB(n % 8, n / 8, 0xDDE6F0);
        ImageIO.write(image, "png", png);
        // A solid-colour image, a plain page, one silent MPEG-1 Layer III frame, an MP4 of its ftyp and an empty movie header,
        // an APK as an empty zip (its end record alone).
        placeholders(data, Map.of("png", png.toByteArray(), "html", "<!DOCTYPE html><html><body></body></html>".getBytes(StandardCharsets.UTF_8),
                "apk", Arrays.copyOf(HexFormat.of().parseHex("504b0506"), 22),
                "mp3", Arrays.copyOf(new byte[]{(byte) 0xFF, (byte) 0xFB, 0x10, (byte) 0xC4}, 104),
                "mp4", HexFormat.of().parseHex("00000014" + "66747970" + "69736f6d" + "00000200" + "69736f6d" + "00000074" + "6d6f6f76"
                        + "0000006c" + "6d766864" + "00000000".repeat(3) + "000003e8" + "00000000" + "00010000" + "01000000" + "00000000".repeat(2)
                        + "00010000" + "00000000".repeat(3) + "00010000" + "00000000".repeat(3) + "40000000" + "00000000".repeat(6) + "00000002")));
        // Registers every path; routes must be filled before start, because serve looks each
        // request up in that map.
        routes();
    }

    /** Each "files/…" name the data gives (query left off) is served as the placeholder of its kind. */
    private void placeholders(JsonElement element, Map<String, byte[]> kinds) throws IOException {
        if (element.isJsonObject()) for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) placeholders(e.getValue(), kinds);
        if (element.isJsonArray()) for (JsonElement e : element.getAsJsonArray()) placeholders(e, kinds);
        String name = element.isJsonPrimitive() ? element.getAsString().replaceAll("\\?.*", "") : "";
        // The greedy ".*\\." removes everything up to the last dot, so "a.b.mp3" gives "mp3". A
        // name with no dot stays whole and normally matches no kind.
        byte[] placeholder = kinds.get(name.replaceAll(".*\\.", ""));
        if (!name.startsWith("files/") || placeholder == null) return;
        Path file = filesDir.resolve(name.substring(6));
        // Creates nested folders such as "covers/" so that Files.write does not fail on a missing
        // directory.
        Files.createDirectories(file.getParent());
        Files.write(file, placeholder);
    }

    /** Binds to loopback on the given port (0 = any free port) and starts answering. */
    public AppServer start(int port) throws IOException {
        // Loopback only; a backlog of 0 leaves the queue length to the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // A single root context, so serve receives every path and does its own routing.
        http.createContext("/", this::serve);
        http.start();
        // Reads the port actually bound, so with port 0 baseUrl names the free port that was
        // picked. absolute and roomHost both build on this value.
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return this;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        // Safe to call before start; a delay of 0 stops without waiting for exchanges in progress.
        if (http != null) http.stop(0);
    }

    /** The code last sent to a phone; the stand-in for reading the SMS. */
    public String issuedCode(String phone) {
        // Gives index 0 of the stored pair, the six-digit code, and never the token at index 1.
        String[] issued = codes.get(phone);
        return issued == null ? null : issued[0];
    }

    public static void main(String[] args) throws IOException {
        // The data path and port come from system properties; the defaults are the data file
        // beside this source and port 0.
        Path dataFile = Paths.get(System.getProperty("server.data", "stubs/server/data.json"));
        AppServer server = new AppServer(dataFile).start(Integer.getInteger("server.port", 0));
        System.out.println("App server on " + server.baseUrl() + " (set the app's base_url setting to it)");
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange exchange) throws IOException {
        // Strips every leading slash, so "/login" and "//login" both become "login", the form in
        // which routes and OPEN hold their keys.
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        try {
            // File requests are served before any token check and outside the lock, so downloads
            // need no login.
            if (path.startsWith("files/")) {
                // normalize folds ".." segments before the startsWith test, so a request such as
                // "files/../x" resolves outside filesDir and gets 404 instead of being read.
                Path file = filesDir.resolve(path.substring(6)).normalize();
                if (!file.startsWith(filesDir) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    // The package type is set by hand for ".apk"; any other name is looked up by
                    // guessContentTypeFromName, and a null result falls back to octet-stream
                    // below.
                    String type = file.toString().endsWith(".apk") ? "application/vnd.android.package-archive"
                            : URLConnection.guessContentTypeFromName(file.toString());
                    send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
                }
                return;
            }
            // Query parameters are parsed before the body, so for a repeated key the query's value
            // is the one str returns.
            Call call = new Call();
            parseQuery(exchange.getRequestURI().getRawQuery(), call);
            parseBody(exchange, call);
            JsonObject answer = new JsonObject();
            // Serialises all handlers: HttpServer may call serve on several threads, and the maps
            // and the data tree are not thread-safe.
            synchronized (this) {
                try {
                    Handler handler = routes.get(path);
                    if (handler == null) throw new ApiError(2, "unknown path " + path);
                    // The token is the raw value of the "authorization" header, with no prefix. An
                    // unknown token gives code 3, which clients read as a forced re-login.
                    if (!OPEN.contains(path)) {
                        Integer uid = tokens.get(exchange.getRequestHeaders().getFirst("authorization"));
                        if (uid == null) throw new ApiError(3, "login expired, please log in again");
                        // c.user is the live object inside data, not a copy, so a handler that
                        // changes it (phone, avatar) changes the stored account.
                        call.user = find("users", "id", uid);
                    }
                    // Success fields are written before the handler runs. If it throws, the catch
                    // overwrites "code" and "msg" with addProperty, and "data" is never added.
                    answer.addProperty("code", 0);
                    answer.addProperty("msg", "ok");
                    answer.add("data", absolute(gson.toJsonTree(handler.handle(call))));
                } catch (ApiError e) {
                    answer.addProperty("code", e.code);
                    answer.addProperty("msg", e.getMessage());
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The body length is sent up front. In com.sun.net.httpserver a length of 0 selects
        // chunked transfer, so an empty body is still sent correctly.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Splits "a=1&b&c=" into a=["1"], b=[""] and c=[""]. Keys and values are percent-decoded, and
     * URLDecoder also turns '+' into a space.
     */
    private static void parseQuery(String raw, Call call) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            call.params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    /**
     * Reads the whole body into memory. An empty body, a missing Content-Type, or a type that is
     * neither form-encoded nor multipart adds nothing.
     */
    private static void parseBody(HttpExchange exchange, Call call) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), call);
        } else if (type.startsWith("multipart/form-data")) {
            // Latin-1 keeps each byte as one char, so file bytes survive the split.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            // Pulls the boundary out of the header, quoted or not: "multipart/form-data;
            // boundary=XyZ" gives "--XyZ", the delimiter that precedes each part.
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            // Pattern.quote makes the boundary literal. The preamble and the closing "--\r\n"
            // piece contain no blank line, so the check just below skips them.
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                // Drops the CRLF that precedes the next boundary. Math.max keeps the end index at
                // least the start, so a part too short for that CRLF yields "" rather than
                // throwing.
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                // The (?s) flag lets the match span the header lines. Because ".*" is greedy it
                // picks the last name="…" in the head, which is the one that decides the field
                // name for parts without a filename; for file parts this value is not used.
                String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=\"")) {
                    call.fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                    // Turning the Latin-1 text back into bytes restores the upload exactly. If a
                    // request carries several file parts, the last one wins.
                    call.fileBytes = content.getBytes(StandardCharsets.ISO_8859_1);
                } else {
                    // A text field's bytes are re-read as UTF-8, so non-ASCII form values arrive
                    // as the client sent them.
                    call.params.computeIfAbsent(name, k -> new ArrayList<>())
                            .add(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    /** Addresses in the data file are written as "files/…"; they are served from this server. */
    private JsonElement absolute(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) e.setValue(absolute(e.getValue()));
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, absolute(array.get(i)));
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("files/")) {
            return new JsonPrimitive(baseUrl + element.getAsString());
        }
        return element;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject o(Object... keyValues) {
        JsonObject object = new JsonObject();
        Gson gson = new Gson();
        for (int i = 0; i < keyValues.length; i += 2) object.add((String) keyValues[i], gson.toJsonTree(keyValues[i + 1]));
        return object;
    }

    /**
     * A top-level array of the data file, returned live, so adding to it (as newUser does) changes
     * the data.
     */
    private JsonArray arr(String key) {
        return data.getAsJsonArray(key);
    }

    private static JsonArray list(Iterable<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) array.add(item);
        return array;
    }

    /**
     * A missing or null field reads as 0, so lookups by an absent id match items whose id is also
     * missing.
     */
    private static int i(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    /**
     * A missing or null field reads as "", which keeps string comparisons and concatenations free
     * of nulls.
     */
    private static String s(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * A linear scan that returns the first item whose field equals value. A miss throws code 2
     * with a message such as "users 5 not found".
     */
    private static JsonObject find(JsonArray array, String field, int value, String what) throws ApiError {
        for (JsonElement item : array) if (i(item.getAsJsonObject(), field) == value) return item.getAsJsonObject();
        throw new ApiError(2, what + " " + value + " not found");
    }

    private JsonObject find(String key, String field, int value) throws ApiError {
        return find(arr(key), field, value, key);
    }

    /**
     * Pages are 1-based, and a page below 1 counts as page 1. For example page 3 of size 10 over
     * 25 items gives from = 20 and items 20 to 24. The long cast keeps from + size from
     * overflowing int. The total is wrapped as a one-element list, [{"total_num": 25}].
     */
    private static JsonObject page(JsonArray items, int page, int size, String key) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        for (int n = from; n < items.size() && n < (long) from + size; n++) out.add(items.get(n));
        return o(key, out, "total", List.of(o("total_num", items.size())));
    }

    /** A page of the past lessons' tab, with the server's time and the files' base. */
    private static JsonObject lessonsPage(JsonArray lessons, Call c) {
        // page and page_size default to 1 and 10.
        JsonObject page = page(lessons, c.num("page", 1), c.num("page_size", 10), "datebooks");
        page.addProperty("server_time", now());
        page.addProperty("alioss_url", "files/");
        return page;
    }

    private static String now() {
        // Local time in the JVM's default zone; a new formatter is made on each call.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private JsonArray records(String kind, int id) {
        // Creates the list on first access, so reading an unused kind also leaves an empty entry
        // in the map.
        return records.computeIfAbsent(kind + ":" + id, k -> new JsonArray());
    }

    /** Keeps one record per key field: a new recording replaces the earlier one for the same item. */
    private JsonObject record(String kind, int id, String keyField, JsonObject record) {
        JsonArray list = records(kind, id);
        for (int n = 0; n < list.size(); n++) {
            if (i(list.get(n).getAsJsonObject(), keyField) == i(record, keyField)) {
                list.remove(n);
                break;
            }
        }
        record.addProperty("id", nextId++);
        list.add(record);
        return record;
    }

    /**
     * Returns the relative "files/…" url; serve makes it absolute in the answer. An unknown id
     * gives code 2.
     */
    private String uploadUrl(int uploadId) throws ApiError {
        JsonObject upload = uploads.get(uploadId);
        if (upload == null) throw new ApiError(2, "upload " + uploadId + " not found");
        return s(upload, "url");
    }

    /**
     * A cancelled account (cancelled == 1) is refused with code 7 before any token is made. uid,
     * sid and userid all carry the same user id, and pwd_mod_type is 1 when the account has no
     * password yet.
     */
    private JsonObject login(JsonObject user) throws ApiError {
        if (i(user, "cancelled") == 1) throw new ApiError(7, "this account has been cancelled");
        String token = UUID.randomUUID().toString();
        tokens.put(token, i(user, "id"));
        JsonObject notice = data.getAsJsonObject("notice");
        return o("authorization", token, "uid", i(user, "id"), "sid", i(user, "id"), "userid", String.valueOf(i(user, "id")),
                "username", s(user, "phone"), "phone", s(user, "phone"), "nickname", s(user, "nickname"),
                "survey_status", i(user, "survey_status"), "pwd_mod_type", user.has("password") ? 0 : 1,
                "notice_code", i(notice, "notice_code"), "notice_txt", s(notice, "notice_txt"), "url", s(notice, "url"));
    }

    /** The account's password, or the code last issued to its phone (used up), lets the user in. */
    private JsonObject signIn(String phone, String secret) throws ApiError {
        JsonObject user = userByPhone(phone);
        String[] issued = codes.get(phone);
        boolean byCode = issued != null && issued[0].equals(secret);
        if (user == null && byCode) throw new ApiError(2, "no account for this phone number, please register");
        if (user == null || !byCode && !(user.has("password") && s(user, "password").equals(secret))) {
            throw new ApiError(2, "wrong phone number or password");
        }
        if (byCode) codes.remove(phone);
        return login(user);
    }

    /**
     * The new id is one more than the largest existing id, and at least 1: ids 1 and 4 give 5, and
     * no users give 1. The account gets no password field.
     */
    private JsonObject newUser(String phone, String areaCode, String name, int gender) {
        int id = 1;
        for (JsonElement u : arr("users")) id = Math.max(id, i(u.getAsJsonObject(), "id") + 1);
        JsonObject user = o("id", id, "phone", phone, "area_code", areaCode, "nickname", name,
                "zh_name", name, "en_name", "", "gender", gender, "birthday", "", "head_img", o("name", ""), "survey_status", 0);
        arr("users").add(user);
        return user;
    }

        /**
         * Exact string match on phone; the first user found wins.
         */
        private JsonObject userByPhone(String phone) {
        for (JsonElement u : arr("users")) if (s(u.getAsJsonObject(), "phone").equals(phone)) return u.getAsJsonObject();
        return null;
    }

    /** The code issued to this phone must be among the values sent; it is used up on success. */
    private void checkCode(String phone, String... sent) throws ApiError {
        String[] issued = codes.get(phone);
        if (issued == null) throw new ApiError(2, "no verification code was sent to " + phone);
        if (!Arrays.asList(sent).contains(issued[0])) throw new ApiError(2, "wrong verification code");
    }

    /**
     * Only 5 to 15 digits are accepted. "%06d" pads to six digits, so 4217 becomes "004217". The
     * token returned here is stored at index 1, and updatePassword accepts it in place of the old
     * password. The code is printed to standard output, where issuedCode or an operator can read
     * it.
     */
    private JsonObject issueCode(Call call) throws ApiError {
        String phone = call.str("phone");
        if (phone == null || !phone.matches("\\d{5,15}")) throw new ApiError(2, "invalid phone number");
        String code = String.format("%06d", random.nextInt(1_000_000));
        String token = UUID.randomUUID().toString();
        codes.put(phone, new String[]{code, token});
        System.out.println("[sms] verification code for " + phone + ": " + code);
        return o("token", token);
    }

    // ---------------------------------------------------------------- papers

    private JsonObject paper(int paperId) throws ApiError {
        return find("papers", "id", paperId);
    }

    /**
     * Flattens groups, then items, then questions in data order. This order fixes each question's
     * answer-record number in newStuPaper and its "no" in paperMap.
     */
    private List<JsonObject> questions(JsonObject paper) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement group : paper.getAsJsonArray("groups")) {
            for (JsonElement item : group.getAsJsonObject().getAsJsonArray("items")) {
                for (JsonElement q : item.getAsJsonObject().getAsJsonArray("questions")) out.add(q.getAsJsonObject());
            }
        }
        return out;
    }

    /**
     * Searches every paper and returns the first question with the id, so question ids are
     * expected to be unique across papers.
     */
    private JsonObject question(int questionId) throws ApiError {
        for (JsonElement p : arr("papers")) for (JsonObject q : questions(p.getAsJsonObject())) if (i(q, "id") == questionId) return q;
        throw new ApiError(2, "question " + questionId + " not found");
    }

    private JsonObject stuPaper(int id) throws ApiError {
        JsonObject stuPaper = stuPapers.get(id);
        if (stuPaper == null) throw new ApiError(2, "student paper " + id + " not found");
        return stuPaper;
    }

    /** A new attempt: one answer record per question; records are numbered stuPaperId*1000+n. */
    private JsonObject newStuPaper(int paperId, List<Integer> questionIds) {
        int id = nextId++;
        JsonArray answers = new JsonArray();
        for (int n = 0; n < questionIds.size(); n++) {
            answers.add(o("id", id * 1000 + n + 1, "question_id", questionIds.get(n), "stu_answer", "", "correct", 0));
        }
        JsonObject stuPaper = o("id", id, "paper_id", paperId, "stage", 1, "start_time", now(), "end_time", "",
                "stu_score", 0, "answers", answers);
        stuPapers.put(id, stuPaper);
        return stuPaper;
    }

    /**
     * Looks in the attempt given by id / 1000; an unknown attempt throws from stuPaper before the
     * scan starts.
     */
    private JsonObject answerRecord(int answerId) throws ApiError {
        for (JsonElement a : stuPaper(answerId / 1000).getAsJsonArray("answers")) {
            if (i(a.getAsJsonObject(), "id") == answerId) return a.getAsJsonObject();
        }
        throw new ApiError(2, "answer " + answerId + " not found");
    }

    /** Letters are compared without order: "BA" answers "AB". */
    private static boolean same(String given, String right) {
        char[] a = given.replaceAll("[^A-Za-z]", "").toUpperCase().toCharArray();
        char[] b = right.replaceAll("[^A-Za-z]", "").toUpperCase().toCharArray();
        Arrays.sort(a);
        Arrays.sort(b);
        return a.length > 0 && Arrays.equals(a, b);
    }

    /**
     * Saves the answer, mark and time on the record and updates the error book: a right answer
     * removes the question, a wrong one adds it (the set ignores a repeat). last_no takes the
     * record's position in its attempt: record 7003 sets it to 3.
     */
    private JsonObject answer(JsonObject record, String given) throws ApiError {
        JsonObject q = question(i(record, "question_id"));
        boolean right = same(given, s(q, "answer"));
        record.addProperty("stu_answer", given);
        record.addProperty("correct", right ? 1 : 0);
        record.addProperty("answer_time", now());
        if (right) errorBook.remove(i(q, "id"));
        else errorBook.add(i(q, "id"));
        JsonObject stuPaper = stuPaper(i(record, "id") / 1000);
        stuPaper.addProperty("last_no", i(record, "id") % 1000);
        return o("success", true, "correct", right ? 1 : 0, "correct_answer", s(q, "answer"));
    }

    /**
     * The last match in insertion order is the newest attempt, whatever its stage; null means the
     * paper was never started.
     */
    private JsonObject lastAttempt(int paperId) {
        JsonObject last = null;
        for (JsonObject sp : stuPapers.values()) if (i(sp, "paper_id") == paperId) last = sp;
        return last;
    }

    /** Scores an attempt; the first time it is finished this also awards conches and the paper's medal. */
    private JsonObject score(JsonObject stuPaper, boolean finish) throws ApiError {
        JsonObject paper = i(stuPaper, "paper_id") == 0 ? null : paper(i(stuPaper, "paper_id"));
        Map<String, int[]> groups = new LinkedHashMap<>();
        int right = 0;
        int total = 0;
        for (JsonElement a : stuPaper.getAsJsonArray("answers")) {
            JsonObject record = a.getAsJsonObject();
            String group = paper == null ? "error book" : groupOf(paper, i(record, "question_id"));
            int[] tf = groups.computeIfAbsent(group, k -> new int[2]);
            tf[i(record, "correct") == 1 ? 0 : 1]++;
            right += i(record, "correct");
            total++;
        }
        int full = paper == null ? 100 : i(paper, "score");
        int stuScore = total == 0 ? 0 : Math.round(right * (float) full / total);
        JsonObject medal = null;
        int conch = 0;
        if (finish && i(stuPaper, "stage") != 2) {
            stuPaper.addProperty("stage", 2);
            stuPaper.addProperty("end_time", now());
            stuPaper.addProperty("stu_score", stuScore);
            if (paper != null && stuScore >= i(paper, "pass")) {
                // Conches once per attempt, however often its wrong answers are redone.
                conch = i(stuPaper, "awarded") == 0 ? i(paper, "conch") : 0;
                stuPaper.addProperty("awarded", 1);
                if (paper.has("medal_id")) {
                    medal = find("medals", "id", i(paper, "medal_id"));
                    medal.addProperty("unlocked", 1);
                }
            }
            stuPaper.addProperty("paper_conch", conch);
        }
        // Takes the first level, in data order, whose min percentage is reached: a score of 75 on
        // 100 points against min 70 compares 7500 with 7000. The order of the levels in data.json
        // therefore decides which one applies.
        String level = "";
        for (JsonElement l : arr("levels")) {
            if (stuScore * 100 >= i(l.getAsJsonObject(), "min") * full) {
                level = s(l.getAsJsonObject(), "name");
                break;
            }
        }
        JsonArray groupList = new JsonArray();
        for (Map.Entry<String, int[]> g : groups.entrySet()) {
            groupList.add(o("name", g.getKey(), "t", g.getValue()[0], "f", g.getValue()[1], "total", g.getValue()[0] + g.getValue()[1]));
        }
        int wrong = total - right;
        return o("groups", groupList, "paper_type", paper == null ? 0 : i(paper, "paper_type"), "stu_score", stuScore,
                "level", level, "paper_conch", i(stuPaper, "paper_conch"), "paper_add_num", wrong,
                "medal", medal == null ? null : medal, "right", right, "wrong", wrong);
    }

    /**
     * The name of the group holding the question, or "" when the paper does not contain it.
     */
    private static String groupOf(JsonObject paper, int questionId) {
        for (JsonElement group : paper.getAsJsonArray("groups")) {
            for (JsonElement item : group.getAsJsonObject().getAsJsonArray("items")) {
                for (JsonElement q : item.getAsJsonObject().getAsJsonArray("questions")) {
                    if (i(q.getAsJsonObject(), "id") == questionId) return s(group.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }

    /** result: this attempt by group; stats: the attempt in one row, or the error book without one. */
    private JsonObject testScore(int stuPaperId, boolean finish) throws ApiError {
        JsonObject stuPaper = stuPapers.get(stuPaperId);
        if (stuPaper == null) {
            int rightTotal = 0;
            for (JsonObject sp : stuPapers.values()) for (JsonElement a : sp.getAsJsonArray("answers")) rightTotal += i(a.getAsJsonObject(), "correct");
            JsonObject group = o("name", "error book", "t", rightTotal, "f", errorBook.size(), "total", rightTotal + errorBook.size());
            return o("result", null, "stats", o("groups", List.of(group)));
        }
        JsonObject result = score(stuPaper, finish);
        JsonObject stats = result.deepCopy();
        stats.add("groups", list(List.of(o("name", "total", "t", i(result, "right"), "f", i(result, "wrong"),
                "total", i(result, "right") + i(result, "wrong")))));
        return o("result", result, "stats", stats);
    }

    /** The paper as the test screens read it: qGroup names the groups, each a list of items with _qd. */
    private JsonObject paperMap(JsonObject stuPaper) throws ApiError {
        JsonObject paper = paper(i(stuPaper, "paper_id"));
        boolean finished = i(stuPaper, "stage") == 2;
        Map<Integer, JsonObject> byQuestion = new HashMap<>();
        for (JsonElement a : stuPaper.getAsJsonArray("answers")) byQuestion.put(i(a.getAsJsonObject(), "question_id"), a.getAsJsonObject());
        JsonObject map = o("id", i(paper, "id"), "name", s(paper, "name"), "score", i(paper, "score"));
        JsonArray qGroup = new JsonArray();
        int no = 0;
        for (JsonElement g : paper.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            qGroup.add(o("qkey", s(group, "qkey"), "name", s(group, "name")));
            JsonArray items = new JsonArray();
            for (JsonElement it : group.getAsJsonArray("items")) {
                JsonObject item = it.getAsJsonObject();
                JsonArray qd = new JsonArray();
                for (JsonElement qe : item.getAsJsonArray("questions")) {
                    JsonObject q = qe.getAsJsonObject();
                    JsonObject record = byQuestion.get(i(q, "id"));
                    qd.add(o("id", i(q, "id"), "no", ++no, "question", s(q, "question"), "order", s(q, "order"),
                            "selects", q.get("selects").toString(), "mcq", s(q, "answer").length() > 1 ? 1 : 0,
                            "answer", finished ? s(q, "answer") : "", "explain", finished ? s(q, "explain") : "",
                            "stu_answer_list", record == null ? List.of() : List.of(record)));
                }
                items.add(o("type", i(group, "type"), "describe", s(item, "describe"), "from", s(item, "from"),
                        "writer", s(item, "writer"), "_qd", qd));
            }
            map.add(s(group, "qkey"), items);
        }
        map.addProperty("qGroup", qGroup.toString());
        map.addProperty("qNum", no);
        return map;
    }

    private JsonObject paperHead(JsonObject paper) {
        return o("id", i(paper, "id"), "BookUnit", o("id", i(paper, "bu_id"), "title", s(paper, "bu_name")),
                "Book", o("id", i(paper, "bv_id"), "name", s(paper, "bv_name"), "bs_name", s(paper, "bs_name"), "book_name", s(paper, "bv_name")));
    }

    /** Papers listed for the test and review screens, with the student's last attempt and lock. */
    private JsonObject paperRow(JsonObject paper) {
        JsonObject last = lastAttempt(i(paper, "id"));
        int lock = 0;
        if (paper.has("after")) {
            JsonObject before = lastAttempt(i(paper, "after"));
            lock = before != null && i(before, "stage") == 2 ? 0 : 1;
        }
        return o("id", i(paper, "id"), "bs_name", s(paper, "bs_name"), "bv_name", s(paper, "bv_name"), "bu_name", s(paper, "bu_name"),
                "bv_poster", s(paper, "bv_poster"), "paper_type", i(paper, "paper_type"), "lock", lock,
                "last_stu_paper_id", last == null ? 0 : i(last, "id"), "last_stu_paper_stage", last == null ? 0 : i(last, "stage"));
    }

    /**
     * A null series id means any series; kind must match exactly ("test" or "review").
     */
    private List<JsonObject> papers(String kind, Integer bsId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement p : arr("papers")) {
            JsonObject paper = p.getAsJsonObject();
            if (s(paper, "kind").equals(kind) && (bsId == null || i(paper, "bs_id") == bsId)) out.add(paper);
        }
        return out;
    }

    /**
     * The first paper call only checks that the paper exists, throwing code 2 if not. An
     * unfinished attempt is reused and its id returned in both fields; otherwise a new attempt
     * holds every question of the paper and exist_stu_paper_id is 0.
     */
    private JsonObject addTest(Call call) throws ApiError {
        int paperId = call.num("paper_id", 0);
        paper(paperId);
        JsonObject last = lastAttempt(paperId);
        if (last != null && i(last, "stage") != 2) return o("id", i(last, "id"), "exist_stu_paper_id", i(last, "id"));
        List<Integer> ids = new ArrayList<>();
        for (JsonObject q : questions(paper(paperId))) ids.add(i(q, "id"));
        return o("id", i(newStuPaper(paperId, ids), "id"), "exist_stu_paper_id", 0);
    }

    /** do_wrong 1 starts the wrongly answered questions again in the same attempt. */
    private List<JsonObject> attemptQuestions(JsonObject stuPaper, boolean doWrong) throws ApiError {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement a : stuPaper.getAsJsonArray("answers")) {
            JsonObject record = a.getAsJsonObject();
            if (doWrong && i(record, "correct") == 1) continue;
            if (doWrong) {
                record.addProperty("stu_answer", "");
                stuPaper.addProperty("stage", 1);
            }
            out.add(record);
        }
        return out;
    }

    // ---------------------------------------------------------------- medals

    private JsonObject medal(JsonObject medal) {
        JsonObject copy = medal.deepCopy();
        copy.addProperty("pic_base_url", "files/");
        // 1 once every test of the medal's volume (or series, for a series medal) is handed in; 0 offers the test centre.
        int finished = 1;
        for (JsonElement p : arr("papers")) {
            JsonObject paper = p.getAsJsonObject();
            boolean mine = i(medal, "bv_id") == 0 ? i(paper, "bs_id") == i(medal, "bs_id") : i(paper, "bv_id") == i(medal, "bv_id");
            if (!mine || !s(paper, "kind").equals("test")) continue;
            JsonObject last = lastAttempt(i(paper, "id"));
            if (last == null || i(last, "stage") != 2) finished = 0;
        }
        copy.addProperty("unit_finished", finished);
        return copy;
    }

    /**
     * Refuses medals not yet unlocked. unpack_time is set on the first claim only and later claims
     * keep it. The stored medal is changed, and the answer carries a copy.
     */
    private JsonObject claim(JsonObject medal) throws ApiError {
        if (i(medal, "unlocked") != 1) throw new ApiError(2, "this medal is not earned yet");
        if (i(medal, "unpacked") != 1) {
            medal.addProperty("unpacked", 1);
            medal.addProperty("unpack_time", now());
        }
        return o("medal", medal(medal));
    }

    /**
     * Each match goes through medal(), so the results are copies carrying pic_base_url and
     * unit_finished.
     */
    private List<JsonObject> medals(String field, int value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement m : arr("medals")) if (i(m.getAsJsonObject(), field) == value) out.add(medal(m.getAsJsonObject()));
        return out;
    }

    /**
     * With three children, all three unlocked and one unpacked, unit_finished is 3, medal_num is 1
     * and unlocked is 1. The group counts as unlocked only when it has children and every one of
     * them is unlocked.
     */
    private JsonObject group(JsonObject head, List<JsonObject> children) {
        int unlocked = 0;
        int unpacked = 0;
        for (JsonObject c : children) {
            unlocked += i(c, "unlocked");
            unpacked += i(c, "unpacked");
        }
        JsonObject g = head.deepCopy();
        g.addProperty("unit_total", children.size());
        g.addProperty("unit_finished", unlocked);
        g.addProperty("medal_num", unpacked);
        g.addProperty("unlocked", unlocked == children.size() && !children.isEmpty() ? 1 : 0);
        g.add("children", list(children));
        return g;
    }

    // ---------------------------------------------------------------- series and study records

    private JsonObject book(int bookId) throws ApiError {
        for (JsonElement s : arr("series")) {
            for (JsonElement b : s.getAsJsonObject().getAsJsonArray("books")) if (i(b.getAsJsonObject(), "id") == bookId) return b.getAsJsonObject();
        }
        throw new ApiError(2, "book " + bookId + " not found");
    }

    /** The student's scores for a book; the cbs id is the book id. */
    private JsonObject cbs(int bookId) throws ApiError {
        JsonObject b = book(bookId);
        int sentences = b.getAsJsonArray("sentences").size();
        int sentence = 100 * records("sent", bookId).size() / Math.max(1, sentences);
        int compare = 100 * records("comp", bookId).size() / Math.max(1, Math.min(2, sentences));
        int humanLines = 0;
        for (JsonElement l : b.getAsJsonArray("lines")) if (!robot(b, i(l.getAsJsonObject(), "role_id"))) humanLines++;
        int cosplay = 100 * records("cos", bookId).size() / Math.max(1, humanLines);
        int speech = 100 * records("speech", bookId).size() / Math.max(1, sentences);
        int topicsDone = 0;
        for (JsonElement t : b.getAsJsonArray("topics")) if (topicDone(t.getAsJsonObject())) topicsDone++;
        int topic = 100 * topicsDone / Math.max(1, b.getAsJsonArray("topics").size());
        int punch = records("punch", bookId).isEmpty() ? 0 : 100;
        int recite = (sentence + compare + cosplay) / 3;
        int bookScore = (punch + recite + topic + speech) / 4;
        return o("id", bookId, "book_id", bookId, "stu_id", 1, "book_score", bookScore, "punch_score", punch, "recite_score", recite,
                "sentence_score", sentence, "compare_score", compare, "cosplay_score", cosplay, "speech_score", speech, "topic_score", topic);
    }

    /** A topic is done once handed in, or once each of its questions has the student's answer. */
    private boolean topicDone(JsonObject topic) {
        int topicId = i(topic, "id");
        if (!records("topicDone", topicId).isEmpty()) return true;
        for (JsonElement q : topic.getAsJsonArray("qa")) if (answer(topicId, i(q.getAsJsonObject(), "id")) == null) return false;
        return true;
    }

    private JsonObject answer(int topicId, int qaId) {
        for (JsonElement a : records("topicAnswer", topicId)) if (i(a.getAsJsonObject(), "qa_id") == qaId) return a.getAsJsonObject();
        return null;
    }

    /**
     * A role id the book does not list counts as human, so its lines add to the cosplay divisor.
     */
    private boolean robot(JsonObject book, int roleId) {
        for (JsonElement r : book.getAsJsonArray("roles")) if (i(r.getAsJsonObject(), "id") == roleId) return i(r.getAsJsonObject(), "robot") == 1;
        return false;
    }

    /**
     * Copies each sentence and adds book_id and a 1-based sort_no, so the data's own sentences are
     * left untouched.
     */
    private JsonArray sentences(int bookId) throws ApiError {
        JsonArray out = new JsonArray();
        int n = 0;
        for (JsonElement e : book(bookId).getAsJsonArray("sentences")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("book_id", bookId);
            s.addProperty("sort_no", ++n);
            out.add(s);
        }
        return out;
    }

    private JsonObject student(JsonObject user) {
        return o("id", i(user, "id"), "name", s(user, "nickname"), "head_img", s(user.getAsJsonObject("head_img"), "name"));
    }

    /**
     * Returns a copy tagged with the owning book's id; its qa list is still inside.
     */
    private JsonObject topicOf(int topicId) throws ApiError {
        for (JsonElement s : arr("series")) {
            for (JsonElement b : s.getAsJsonObject().getAsJsonArray("books")) {
                for (JsonElement t : b.getAsJsonObject().getAsJsonArray("topics")) {
                    if (i(t.getAsJsonObject(), "id") == topicId) {
                        JsonObject topic = t.getAsJsonObject().deepCopy();
                        topic.addProperty("book_id", i(b.getAsJsonObject(), "id"));
                        return topic;
                    }
                }
            }
        }
        throw new ApiError(2, "topic " + topicId + " not found");
    }

    /**
     * Returns a copy tagged with its topic's id, which submitTopic uses to key the answer record.
     */
    private JsonObject qaOf(int qaId) throws ApiError {
        for (JsonElement s : arr("series")) {
            for (JsonElement b : s.getAsJsonObject().getAsJsonArray("books")) {
                for (JsonElement t : b.getAsJsonObject().getAsJsonArray("topics")) {
                    for (JsonElement q : t.getAsJsonObject().getAsJsonArray("qa")) {
                        if (i(q.getAsJsonObject(), "id") == qaId) {
                            JsonObject qa = q.getAsJsonObject().deepCopy();
                            qa.addProperty("topic_id", i(t.getAsJsonObject(), "id"));
                            return qa;
                        }
                    }
                }
            }
        }
        throw new ApiError(2, "question " + qaId + " not found");
    }

    private JsonObject course(int courseId) throws ApiError {
        return find("courses", "id", courseId);
    }

    /** The given part of the first class whose bookinfo field has this value and which has that part. */
    private JsonElement ofBookInfo(String field, int value, String part) {
        for (JsonElement c : arr("courses")) {
            JsonObject course = c.getAsJsonObject();
            if (i(course.getAsJsonObject("bookinfo"), field) == value && course.has(part)) return course.get(part);
        }
        return null;
    }

    /** held 1: the lesson has taken place; its status stays the booking's own (0 as booked). A cancelled booking (cancelinfo) is neither. */
    private JsonArray courses(boolean finished) {
        JsonArray out = new JsonArray();
        for (JsonElement c : arr("courses")) if (!c.getAsJsonObject().has("cancelinfo") && (i(c.getAsJsonObject(), "held") == 1) == finished) out.add(c);
        return out;
    }

    /** The classroom server's host (data.json room_host; else this server's). */
    private String roomHost() {
        return data.has("room_host") ? data.get("room_host").getAsString() : baseUrl.replaceAll("^http://|/$", "");
    }

    /** The join answer for this user: a student (usertype 2) unless data.json gives the user a usertype and room password. */
    private JsonObject joinAnswer(JsonObject room, String serial, JsonObject user) {
        return o("serial", serial, "classId", i(room, "id"), "host", roomHost(), "domain", "files/",
                "url", "files/classroom.html?serial=" + serial, "nickname", s(user, "nickname"), "pid", String.valueOf(i(user, "id")),
                "usertype", user.has("usertype") ? i(user, "usertype") : 2, "eclass", i(room, "eclass"), "password", "", "userpassword", s(user, "userpassword"),
                "timestamp", System.currentTimeMillis() / 1000, "playback", 0, "notice_code", 0, "notice_txt", "");
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // account
        routes.put("getVerifyCode", this::issueCode);
        // Both code paths share issueCode, so either one replaces the phone's earlier code.
        routes.put("getVerifyCodeByPhone", this::issueCode);
        // Each call gives fresh random values; nothing is stored or checked later.
        routes.put("getJYToken", c -> o("success", 1, "gt", "stand-in", "challenge", UUID.randomUUID().toString(), "token", UUID.randomUUID().toString()));
        routes.put("login", c -> signIn(c.str("phone"), c.str("password")));
        // Goes through the same signIn as login, so the captcha value can be the issued code or
        // the password.
        routes.put("loginOneKey", c -> signIn(c.str("phone"), c.str("captcha")));
        // checkCode runs first, so an unknown number gets no account unless a code was issued and
        // sent. A new account starts with an empty name and gender -1, and signIn then uses up the
        // code.
        routes.put("loginWithVerifyCode", c -> {
            checkCode(c.str("phone"), c.str("vcode"));
            // The register screen (China numbers) signs in by code: a new number gets its account here.
            if (userByPhone(c.str("phone")) == null) newUser(c.str("phone"), c.str("area_code"), "", -1);
            return signIn(c.str("phone"), c.str("vcode"));
        });
        // The code may come as vcode or as captcha. An existing number is refused after the check,
        // and the code is removed only on success, before the new account is logged in.
        routes.put("register", c -> {
            String phone = c.str("phone");
            checkCode(phone, c.str("vcode"), c.str("captcha"));
            if (userByPhone(phone) != null) throw new ApiError(2, "this phone number is already registered");
            codes.remove(phone);
            return login(newUser(phone, c.str("area_code"), c.str("name"), c.num("gender", -1)));
        });
        // Only confirms the code; neither the password nor the stored code changes here.
        routes.put("resetPassword", c -> {
            checkCode(c.str("phone"), c.str("vcode"));
            return o("success", true);
        });
        // Three ways in: the token from issueCode sent as origin_password, the code sent as
        // captcha, or the current password. The new password needs at least 6 characters, and any
        // issued code is then removed.
        routes.put("updatePassword", c -> {
            String phone = c.str("phone");
            JsonObject user = userByPhone(phone);
            if (user == null) throw new ApiError(2, "no account for this phone number");
            String[] issued = codes.get(phone);
            boolean byCode = issued != null && (issued[1].equals(c.str("origin_password")) || issued[0].equals(c.str("captcha")));
            boolean byPassword = user.has("password") && s(user, "password").equals(c.str("origin_password"));
            if (!byCode && !byPassword) throw new ApiError(2, "the old password or the verification code is wrong");
            String password = c.str("password");
            if (password == null || password.length() < 6) throw new ApiError(2, "the new password is too short");
            user.addProperty("password", password);
            codes.remove(phone);
            return o("success", true);
        });
        // Needs a token and a code issued for the new number; the number is then written onto the
        // signed-in user, so later phone logins find them by it.
        routes.put("bindPhone", c -> {
            checkCode(c.str("phone"), c.str("vcode"));
            c.user.addProperty("phone", c.str("phone"));
            return o("success", true);
        });
        // These return parts of the data as they are; a missing key gives JSON null.
        routes.put("getLoginRecords", c -> data.get("notice"));
        routes.put("getIntroduceSurvey", c -> data.get("introduce"));
        routes.put("getUpgradeInfo", c -> data.get("upgrade"));
        routes.put("getDialCodes", c -> o("codes", data.get("dial_codes")));
        // Works on a copy, so removing the password does not touch the stored account.
        routes.put("getUserInfo", c -> {
            JsonObject user = c.user.deepCopy();
            user.remove("password");
            return user;
        });
        routes.put("getCustomerService", c -> {
            JsonObject service = data.getAsJsonObject("service").deepCopy();
            service.add("student", o("id", i(c.user, "id"), "user_id", i(c.user, "id"), "nickname", s(c.user, "nickname"), "phone", s(c.user, "phone")));
            return service;
        });
        routes.put("getCommon", c -> data.get("common"));
        // The stored name is the upload id plus the base name, with any folders dropped: id 12
        // with "a/b.mp3" is stored as "12-b.mp3". A missing name becomes "file". The id prefix
        // keeps files with the same name apart.
        Handler store = c -> {
            if (c.fileBytes == null) throw new ApiError(2, "no file in the request");
            int id = nextId++;
            String name = id + "-" + Paths.get(c.fileName == null || c.fileName.isEmpty() ? "file" : c.fileName).getFileName();
            try {
                Files.write(filesDir.resolve(name), c.fileBytes);
            } catch (IOException e) {
                throw new ApiError(2, "could not store the file");
            }
            JsonObject upload = o("id", id, "url", "files/" + name);
            uploads.put(id, upload);
            return upload;
        };
        routes.put("uploadFile", store);
        routes.put("uploadUserFile", store);
        routes.put("getUrlUpload", c -> o("url", "files/"));
        // Both paths store the given string as the avatar name unchecked and echo it back.
        routes.put("uploadUrl", c -> {
            c.user.add("head_img", o("name", c.str("file_dir")));
            return o("url", c.str("file_dir"));
        });
        routes.put("uploadByUrl", c -> {
            c.user.add("head_img", o("name", c.str("url")));
            return o("url", c.str("url"));
        });
        // Sets the avatar to an earlier upload's url; an unknown file_id fails before anything
        // changes.
        routes.put("requestMineData", c -> {
            c.user.add("head_img", o("name", uploadUrl(c.num("file_id", 0))));
            JsonObject user = c.user.deepCopy();
            user.remove("password");
            return user;
        });

        // series, syllabus and the study pages
        routes.put("getAllSeries", c -> {
            // Each series is copied with its book list replaced by a count; this path pages by
            // pageNum and pageSize.
            JsonArray all = new JsonArray();
            for (JsonElement e : arr("series")) {
                JsonObject series = e.getAsJsonObject().deepCopy();
                series.addProperty("book_num", series.getAsJsonArray("books").size());
                series.remove("books");
                all.add(series);
            }
            return page(all, c.num("pageNum", 1), c.num("pageSize", 10), "result");
        });
        // The books array is removed from the copy, not from the data. stu_books scores each book
        // through cbs, whose id is the book id.
        routes.put("getSeriesBook", c -> {
            JsonObject series = find("series", "id", c.num("series_id", 0)).deepCopy();
            JsonArray books = new JsonArray();
            JsonArray stuBooks = new JsonArray();
            for (JsonElement b : series.remove("books").getAsJsonArray()) {
                JsonObject book = o("id", i(b.getAsJsonObject(), "id"), "title", s(b.getAsJsonObject(), "title"), "sort", i(b.getAsJsonObject(), "sort"),
                        "cover_url", s(b.getAsJsonObject(), "cover_url"), "audio_url", s(b.getAsJsonObject(), "audio_url"),
                        "video_url", s(b.getAsJsonObject(), "video_url"), "char_length", i(b.getAsJsonObject(), "char_length"), "cs_id", i(series, "id"));
                books.add(book);
                stuBooks.add(o("id", i(book, "id"), "book_id", i(book, "id"), "book_score", i(cbs(i(book, "id")), "book_score")));
            }
            series.addProperty("book_num", books.size());
            return o("series", series, "books", books, "stu_books", stuBooks);
        });
        // The copy drops the large arrays and keeps the book's other fields.
        routes.put("getAllSyllabus", c -> {
            JsonObject book = book(c.num("book_id", 0)).deepCopy();
            for (String k : new String[]{"sentences", "roles", "lines", "topics"}) book.remove(k);
            return o("books", book, "cbs", cbs(c.num("book_id", 0)));
        });
        // cbs_id is a book id; the returned list is the live record list.
        routes.put("getPunchInfo", c -> o("result", records("punch", c.num("cbs_id", 0))));
        // The book is checked first. Each photo id must be a known upload, and records are keyed
        // by upload_id, so sending the same photo again replaces its record. Every id is checked
        // as it is recorded, so an unknown one throws after the earlier ones are stored.
        routes.put("submitReadSign", c -> {
            int bookId = c.num("cbs_id", 0);
            book(bookId);
            List<Integer> ids = c.nums("ids");
            if (ids.isEmpty()) throw new ApiError(2, "no photo handed in");
            for (int id : ids) record("punch", bookId, "upload_id", o("upload_id", id, "res_url", uploadUrl(id)));
            return cbs(bookId);
        });
        // Here qa_id carries the book id.
        routes.put("getRecite", c -> o("cbs", cbs(c.num("qa_id", 0))));
        // Here sent_id carries the book id, both for the sentences and for their recordings.
        routes.put("getReciteSent", c -> o("result", sentences(c.num("sent_id", 0)), "sts", records("sent", c.num("sent_id", 0))));
        routes.put("submitReciteSent", c -> recording(c, "sent", "sentence_id"));
        // Only the first two sentences are offered, matching the compare divisor in cbs.
        routes.put("getReciteComp", c -> {
            JsonArray all = sentences(c.num("quiz_id", 0));
            JsonArray two = new JsonArray();
            for (int n = 0; n < Math.min(2, all.size()); n++) two.add(all.get(n));
            return o("result", two, "cps", records("comp", c.num("quiz_id", 0)));
        });
        routes.put("saveReciteResult", c -> recording(c, "comp", "sentence_id"));
        // Each line copy gets its role's name, robot flag and avatar; a role_id the book does not
        // list leaves them out.
        routes.put("getReciteCosplay", c -> {
            int bookId = c.num("quiz_id", 0);
            JsonObject book = book(bookId);
            JsonArray lines = new JsonArray();
            int n = 0;
            for (JsonElement l : book.getAsJsonArray("lines")) {
                JsonObject line = l.getAsJsonObject().deepCopy();
                for (JsonElement r : book.getAsJsonArray("roles")) {
                    if (i(r.getAsJsonObject(), "id") == i(line, "role_id")) {
                        line.addProperty("role_name", s(r.getAsJsonObject(), "role_name"));
                        line.addProperty("robot", i(r.getAsJsonObject(), "robot"));
                        line.addProperty("avatar_url", s(r.getAsJsonObject(), "avatar_url"));
                    }
                }
                line.addProperty("book_id", bookId);
                line.addProperty("cbs_id", bookId);
                line.addProperty("sort_no", ++n);
                lines.add(line);
            }
            return o("roles", book.get("roles"), "result", lines, "cos", records("cos", bookId));
        });
        // Line recordings are keyed by answer_id, so recording a line again replaces the earlier
        // one.
        routes.put("submitRecite", c -> recording(c, "cos", "answer_id"));
        routes.put("getReciteReport", c -> {
            int bookId = c.num("quiz_id", 0);
            return o("student", student(c.user), "cbs", cbs(bookId), "sts", records("sent", bookId), "cps", records("comp", bookId),
                    "cos", records("cos", bookId));
        });
        // Here qa_id carries the book id.
        routes.put("getSpeech", c -> o("result", sentences(c.num("qa_id", 0))));
        routes.put("submitSpeech", c -> recording(c, "speech", "sentence_id"));
        routes.put("getSpeechReport", c -> o("speech", records("speech", c.num("quiz_id", 0)), "student", student(c.user)));
        // Status is 2 for a done topic and 0 otherwise; cst_id reuses the topic id.
        routes.put("getTopic", c -> {
            int bookId = c.num("quiz_id", 0);
            JsonArray topics = new JsonArray();
            JsonArray cst = new JsonArray();
            int n = 0;
            for (JsonElement t : book(bookId).getAsJsonArray("topics")) {
                int topicId = i(t.getAsJsonObject(), "id");
                int status = topicDone(t.getAsJsonObject()) ? 2 : 0;
                topics.add(o("id", topicId, "title", s(t.getAsJsonObject(), "title"), "book_id", bookId, "sort_no", ++n,
                        "status", status, "cst_id", topicId, "ChineseBook", o("id", bookId, "title", s(book(bookId), "title"))));
                cst.add(o("id", topicId, "topic_id", topicId, "book_id", bookId, "cbs_id", bookId, "status", status));
            }
            return o("topics", topics, "cst", cst);
        });
        routes.put("getTopicQa", c -> {
            // Here qa_id carries a topic id. The qa list is taken out of the copy and sent
            // separately, each question tagged with its topic and book.
            JsonObject topic = topicOf(c.num("qa_id", 0));
            JsonArray qa = new JsonArray();
            for (JsonElement q : topic.remove("qa").getAsJsonArray()) {
                JsonObject question = q.getAsJsonObject().deepCopy();
                question.addProperty("topic_id", i(topic, "id"));
                question.addProperty("book_id", i(topic, "book_id"));
                qa.add(question);
            }
            return o("topics", topic, "qa", qa);
        });
        routes.put("submitTopic", c -> {
            // For a choice question (qa_type 1) the answer is an option id and the mark comes from
            // that option's "right"; an unknown option gives code 2. For any other type the answer
            // is an upload id and always counts as right. One record is kept per question, so
            // answering again replaces it.
            JsonObject qa = qaOf(c.num("qa_id", 0));
            int answer = c.num("answer", 0);
            int right = 1;
            String resUrl = "";
            if (i(qa, "qa_type") == 1) {
                JsonObject option = find(qa.getAsJsonArray("options"), "id", answer, "option");
                right = i(option, "right");
            } else {
                resUrl = uploadUrl(answer);
            }
            return record("topicAnswer", i(qa, "topic_id"), "qa_id", o("qa_id", i(qa, "id"), "answer", answer, "right", right,
                    "res_id", i(qa, "qa_type") == 1 ? 0 : answer, "res_url", resUrl, "collect", c.num("is_collect", 0)));
        });
        routes.put("submitTopicAnswers", c -> {
            // stu_quiz_id carries the topic id; once this record exists, topicDone treats the
            // topic as done.
            int topicId = c.num("stu_quiz_id", 0);
            topicOf(topicId);
            return record("topicDone", topicId, "topic_id", o("topic_id", topicId, "total_score", c.num("total_score", 0),
                    "used_time", c.num("used_time", 0)));
        });
        routes.put("getTopicReport", c -> {
            // Each question carries the student's answer record, or, when unanswered, a blank one
            // with zeros.
            int topicId = c.num("quiz_id", 0);
            JsonObject topic = topicOf(topicId);
            JsonArray qas = new JsonArray();
            for (JsonElement q : topic.getAsJsonArray("qa")) {
                JsonObject question = q.getAsJsonObject().deepCopy();
                question.addProperty("topic_id", topicId);
                // An unanswered question has an empty answer.
                JsonObject answer = answer(topicId, i(question, "id"));
                question.add("stu_answer", answer != null ? answer : o("qa_id", i(question, "id"), "answer", 0, "right", 0, "res_id", 0,
                        "res_url", "", "collect", 0));
                qas.add(question);
            }
            return o("qas", qas, "student", student(c.user));
        });

        // courses, classes, replays
        routes.put("getCourse", c -> o("datebooks", courses(false), "server_time", now(), "alioss_url", "files/",
                "studentTime", List.of(), "total", List.of(o("total_num", courses(false).size()))));
        // The past lessons' tabs: held lessons (finished) and cancelled bookings.
        routes.put("getCourseReviewList", c -> {
            // Copies of held lessons, each marked 1 when the course has an evaluation.
            JsonArray held = new JsonArray();
            for (JsonElement course : courses(true)) {
                JsonObject row = course.getAsJsonObject().deepCopy();
                row.addProperty("comments_tea", row.has("evaluation") ? 1 : 0); // the teacher has evaluated it
                held.add(row);
            }
            return lessonsPage(held, c);
        });
        // Lists only bookings with cancelinfo, held or not.
        routes.put("getCourseReplayList", c -> {
            JsonArray cancelled = new JsonArray();
            for (JsonElement course : arr("courses")) if (course.getAsJsonObject().has("cancelinfo")) cancelled.add(course);
            return lessonsPage(cancelled, c);
        });
        // Refuses a held lesson; any other course, including a cancelled one, gets a join answer.
        routes.put("joinClass", c -> {
            JsonObject course = course(c.num("class_id", 0));
            if (i(course, "held") == 1) throw new ApiError(2, "this class is over, watch its replay");
            return joinAnswer(course, s(course, "serial"), c.user);
        });
        // Codes compare ignoring case. A missing class_code becomes "null" through String.valueOf
        // and so matches nothing unless a class uses that text.
        routes.put("joinOcClass", c -> {
            for (JsonElement p : arr("public_classes")) {
                JsonObject room = p.getAsJsonObject();
                if (s(room, "class_code").equalsIgnoreCase(String.valueOf(c.str("class_code")))) {
                    // The code dialog's password comes as course_type; a class without one takes any.
                    if (room.has("password") && !s(room, "password").equals(c.str("course_type"))) throw new ApiError(2, "wrong password for this class");
                    return joinAnswer(room, s(room, "serial"), c.user);
                }
            }
            throw new ApiError(2, "no public class with this code");
        });
        // Needs a held course with replay data. With a recordpath, mp4_path is empty and webhost
        // and recordpath come from the replay; otherwise the file fills both path lists.
        routes.put("getReplay", c -> {
            JsonObject course = course(c.num("course_id", 0));
            if (i(course, "held") != 1 || !course.has("replay")) throw new ApiError(2, "no replay for this class yet");
            JsonObject replay = course.getAsJsonObject("replay");
            // A replay with a recordpath is the room's recording (played back in the room), one with a file an MP4.
            boolean recorded = replay.has("recordpath");
            JsonObject path = o("serial", s(course, "serial"), "recordid", s(replay, "recordid"), "recordtitle", s(replay, "recordtitle"),
                    "duration", s(replay, "duration"), "starttime", s(course, "class_date"), "size", s(replay, "size"), "state", "1",
                    "playpath_mp4", s(replay, "file"), "https_playpath_mp4", s(replay, "file"), "playpath", s(replay, "file"),
                    "https_playpath", s(replay, "file"), "webhost", recorded ? s(replay, "webhost") : "files/",
                    "recordpath", recorded ? s(replay, "recordpath") : s(replay, "file"));
            // A web class's replay is its page (replay "url").
            return o("url", replay.has("url") ? s(replay, "url") : "files/", "host", roomHost(), "eclass", i(course, "eclass"), "notice_code", 0,
                    "mp4_path", recorded ? List.of() : List.of(path), "recordpath", List.of(path), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        });
        // The first review paper of the course's unit wins. Its last attempt is sent as JSON text
        // inside review_last.
        routes.put("getCourseReview", c -> {
            JsonObject course = course(c.num("course_id", 0));
            // review_last: the lesson unit's review paper and the student's last attempt at it, as JSON.
            for (JsonObject paper : papers("review", null)) {
                if (i(paper, "bu_id") != i(course, "bu_id")) continue;
                JsonObject row = paperRow(paper);
                String review = o("did", i(course, "id"), "paper_id", i(paper, "id"), "last_stu_paper_id", i(row, "last_stu_paper_id"),
                        "last_stu_paper_stage", i(row, "last_stu_paper_stage")).toString();
                return o("datebooks", List.of(o("id", i(course, "id"), "stu_id", i(c.user, "id"), "review_last", review)));
            }
            throw new ApiError(2, "no review for this lesson's unit");
        });
        // The evaluation comes back as a one-element list.
        routes.put("getEvaluation", c -> {
            JsonObject course = course(c.num("course_id", 0));
            if (!course.has("evaluation")) throw new ApiError(2, "the teacher has not written the evaluation yet");
            return o("comment", List.of(course.get("evaluation")), "datebooks", List.of(o("id", i(course, "id"), "comments_tea", 1)));
        });
        // Sums the minutes of held lessons only; a lesson without minutes adds 0.
        routes.put("getCourseStatistics", c -> {
            int minutes = 0;
            for (JsonElement e : courses(true)) minutes += i(e.getAsJsonObject(), "minutes");
            return o("total_num", courses(true).size(), "total_minute", minutes);
        });
        // Works on a copy. A plan is finished once getCommonData has stored a record for it, and
        // finish_time is that first record's time.
        routes.put("getReadingPlan", c -> {
            // The course screen sends the book's id (bookinfo.book_id) as course_id.
            JsonElement found = ofBookInfo("book_id", c.num("course_id", 0), "reading_plan");
            if (found == null) throw new ApiError(2, "no reading plan for this book");
            JsonObject plan = found.getAsJsonObject().deepCopy();
            for (JsonElement p : plan.getAsJsonArray("plans")) {
                boolean done = !records("plan", i(p.getAsJsonObject(), "id")).isEmpty();
                p.getAsJsonObject().addProperty("finished", done ? 1 : 0);
                p.getAsJsonObject().addProperty("finish_time", done ? s(records("plan", i(p.getAsJsonObject(), "id")).get(0).getAsJsonObject(), "time") : "");
            }
            return plan;
        });
        // Only the first visit stores a record, so a plan keeps the time it was first opened.
        routes.put("getCommonData", c -> {
            int planId = c.num("plan_id", 0);
            if (records("plan", planId).isEmpty()) record("plan", planId, "plan_id", o("plan_id", planId, "time", now()));
            JsonObject common = data.getAsJsonObject("common").deepCopy();
            common.addProperty("id", planId);
            return common;
        });
        // Here course_id carries the unit id (bookinfo.id), which selects the guide.
        routes.put("getReadingGuide", c -> {
            // The guide screen sends the unit's id (bookinfo.id, the class's bu_id) as course_id.
            JsonElement guide = ofBookInfo("id", c.num("course_id", 0), "reading_guide");
            if (guide == null) throw new ApiError(2, "no reading guide for this unit");
            return o("result", guide);
        });
        // Every space is removed from the unit name before the title is added: "Unit 1" with
        // "Hello" gives "Unit1 Hello". An empty bs_id or bu_id means no filter.
        routes.put("getReadingGuideUnit", c -> {
            JsonArray out = new JsonArray();
            Integer bsId = c.opt("bs_id");
            for (JsonElement v : arr("volumes")) {
                JsonObject volume = v.getAsJsonObject();
                if (bsId != null && i(volume, "bs_id") != bsId) continue;
                for (JsonElement u : volume.getAsJsonArray("units")) {
                    JsonObject unit = u.getAsJsonObject();
                    Integer buId = c.opt("bu_id");
                    if (buId != null && i(unit, "id") != buId) continue;
                    // The guide dialog shows "label title" as 《label: title》.
                    out.add(o("bu_id", i(unit, "id"), "bu_name", s(unit, "name"), "title", s(unit, "name").replace(" ", "") + " " + s(unit, "title"),
                            "bv_poster", s(volume, "poster")));
                }
            }
            return o("result", out);
        });
        // Lists every unit of every volume in the course's series, and bu_id marks the course's
        // own unit.
        routes.put("getCourseWare", c -> {
            JsonObject course = course(c.num("course_id", 0));
            JsonArray units = new JsonArray();
            for (JsonElement v : arr("volumes")) {
                JsonObject volume = v.getAsJsonObject();
                if (i(volume, "bs_id") != i(course, "bs_id")) continue;
                for (JsonElement u : volume.getAsJsonArray("units")) {
                    JsonObject unit = u.getAsJsonObject();
                    units.add(o("bu_id", i(unit, "id"), "bu_name", s(unit, "name"), "bu_title", s(unit, "title"), "book_id", i(volume, "id"),
                            "book_name", s(volume, "name"), "book_poster", s(volume, "poster"), "talk_url", s(unit, "talk_url")));
                }
            }
            return o("bu_id", i(course, "bu_id"), "domain", "files/", "book_units", units);
        });
        // When bs_id is sent but empty, opt gives null and every volume is listed. The unit lists
        // are taken off the copies.
        Handler volumes = c -> {
            Integer bsId = c.params.containsKey("bs_id") ? c.opt("bs_id") : null;
            JsonArray out = new JsonArray();
            for (JsonElement v : arr("volumes")) {
                JsonObject volume = v.getAsJsonObject().deepCopy();
                if (bsId != null && i(volume, "bs_id") != bsId) continue;
                volume.remove("units");
                out.add(volume);
            }
            return o("books", out, "total", List.of(o("total_num", out.size())));
        };
        routes.put("getCourseWareUnits", volumes);
        routes.put("getCourseBooks", volumes);
        routes.put("getCourseWareUnit", c -> {
            JsonObject volume = find("volumes", "id", c.num("bv_id", 0));
            JsonArray units = new JsonArray();
            for (JsonElement u : volume.getAsJsonArray("units")) {
                JsonObject unit = u.getAsJsonObject().deepCopy();
                unit.addProperty("book_id", i(volume, "id"));
                unit.add("book", o("id", i(volume, "id"), "name", s(volume, "name")));
                units.add(unit);
            }
            return page(units, c.num("page", 1), c.num("page_size", 10), "bu");
        });

        // tests, reviews, error book
        Handler bookSeries = c -> {
            // Without ids, every series is returned. getStudyRecords gives the same answer.
            List<Integer> ids = c.nums("bs_ids");
            JsonArray out = new JsonArray();
            for (JsonElement b : arr("book_series")) if (ids.isEmpty() || ids.contains(i(b.getAsJsonObject(), "id"))) out.add(b);
            return o("bs", out, "total", List.of(o("total_num", out.size())));
        };
        routes.put("getBookSeries", bookSeries);
        routes.put("getStudyRecords", bookSeries);
        routes.put("getTestMap", c -> {
            // Maps a series id to its name. A later paper of the same series overwrites the entry
            // with its own name.
            JsonObject map = new JsonObject();
            for (JsonObject p : papers("test", null)) map.addProperty(String.valueOf(i(p, "bs_id")), s(p, "bs_name"));
            return map;
        });
        // stage filters the paper's own stage field, not the student's attempt.
        routes.put("getTestList", c -> {
            JsonArray rows = new JsonArray();
            Integer stage = c.opt("stage");
            for (JsonObject p : papers("test", c.opt("bs_id"))) if (stage == null || i(p, "stage") == stage) rows.add(paperRow(p));
            JsonObject page = page(rows, c.num("page", 1), c.num("page_size", 10), "result");
            page.addProperty("alioss_url", "files/");
            return page;
        });
        routes.put("getTestListPage", c -> {
            // Only handed-in attempts at real papers (paper id above 0) are listed, in the order
            // they were started.
            JsonArray rows = new JsonArray();
            Integer bsId = c.opt("bs_id");
            for (JsonObject sp : stuPapers.values()) {
                if (i(sp, "stage") != 2 || i(sp, "paper_id") == 0) continue;
                JsonObject paper = paper(i(sp, "paper_id"));
                if (bsId != null && i(paper, "bs_id") != bsId) continue;
                rows.add(o("id", i(sp, "id"), "paper_id", i(paper, "id"), "paper_name", s(paper, "name"), "paper_series", s(paper, "bs_name"),
                        "paper_volume", s(paper, "bv_name"), "paper_status", i(sp, "stage"), "paper_type", i(paper, "paper_type"),
                        "stu_score", i(sp, "stu_score"), "total_score", i(paper, "score"), "end_time", s(sp, "end_time")));
            }
            return page(rows, c.num("page", 1), c.num("page_size", 10), "result");
        });
        routes.put("getTestAdd", this::addTest);
        routes.put("getUserTestAdd", this::addTest);
        routes.put("getTestDetail", c -> {
            // An unknown stu_paper_id gives code 2; the answer has one row and an empty report.
            JsonObject sp = stuPaper(c.num("stu_paper_id", 0));
            JsonObject row = o("id", i(sp, "id"), "stage", i(sp, "stage"), "last_no", i(sp, "last_no"), "stu_score", i(sp, "stu_score"),
                    "start_time", s(sp, "start_time"), "end_time", s(sp, "end_time"), "Paper", paperMap(sp));
            return o("testStuPapers", List.of(row), "report", List.of());
        });
        routes.put("submitTest", c -> {
            // Refuses answers once the attempt is handed in, and refuses blank answers; otherwise
            // the record is marked and the error book is updated.
            JsonObject record = answerRecord(c.num("answer_id", 0));
            if (i(stuPaper(i(record, "id") / 1000), "stage") == 2) throw new ApiError(2, "this paper is already handed in");
            String given = c.str("answer");
            if (given == null || given.trim().isEmpty()) throw new ApiError(2, "no answer chosen");
            return answer(record, given);
        });
        // These two pass finish = true, so merely opening the score hands in the attempt and may
        // award conches and a medal. Rank and score below only compute.
        routes.put("getTestScoreList", c -> testScore(c.num("stu_paper_id", 0), true));
        routes.put("getTestScoreDetail", c -> testScore(c.num("stu_paper_id", 0), true));
        routes.put("getTestScoreRank", c -> testScore(c.num("stu_paper_id", 0), false));
        // This path takes the attempt id from "id" rather than stu_paper_id.
        routes.put("getTestScore", c -> testScore(c.num("id", 0), false));
        routes.put("getTestReportDetail", c -> {
            // Only handed-in attempts have a report; its groups come from a non-finishing score.
            JsonObject sp = stuPaper(c.num("stu_paper_id", 0));
            if (i(sp, "stage") != 2) throw new ApiError(2, "this paper is not handed in yet");
            JsonObject score = testScore(i(sp, "id"), false);
            return o("report", List.of(o("id", i(sp, "id"), "stu_score", i(sp, "stu_score"), "start_time", s(sp, "start_time"), "Paper", paperMap(sp))),
                    "stats", o("groups", score.getAsJsonObject("result").get("groups")));
        });
        routes.put("getUnitPaper", c -> {
            // do_wrong=1 clears the wrong answers and reopens the attempt, as attemptQuestions
            // does, before the list is built.
            JsonObject sp = stuPaper(c.num("stu_paper_id", 0));
            JsonArray questions = new JsonArray();
            for (JsonObject record : attemptQuestions(sp, c.num("do_wrong", 0) == 1)) {
                JsonObject q = question(i(record, "question_id"));
                questions.add(o("id", i(q, "id"), "question", s(q, "question"), "selects", q.get("selects").toString(),
                        "stu_answer", s(record, "stu_answer"), "StuAnswer", o("id", i(record, "id"), "stu_answer", s(record, "stu_answer"))));
            }
            JsonObject paper = paper(i(sp, "paper_id"));
            return o("result", List.of(o("id", i(sp, "id"), "last_no", i(sp, "last_no"), "Paper", paperHead(paper), "questions", questions)));
        });
        routes.put("getReview", c -> {
            // status 2 keeps only reviews whose last attempt is handed in; any other given status
            // keeps only the rest. Rows are grouped by series name in data order.
            Integer status = c.opt("status");
            List<Integer> bsIds = c.nums("bs_ids");
            Integer bvId = c.opt("bv_id");
            Map<String, JsonArray> bySeries = new LinkedHashMap<>();
            for (JsonObject p : papers("review", null)) {
                if (!bsIds.isEmpty() && !bsIds.contains(i(p, "bs_id"))) continue;
                if (bvId != null && i(p, "bv_id") != bvId) continue;
                JsonObject row = paperRow(p);
                boolean done = i(row, "last_stu_paper_stage") == 2;
                if (status != null && (status == 2) != done) continue;
                bySeries.computeIfAbsent(s(p, "bs_name"), k -> new JsonArray()).add(row);
            }
            JsonArray result = new JsonArray();
            for (Map.Entry<String, JsonArray> e : bySeries.entrySet()) result.add(o("bsName", e.getKey(), "papers", e.getValue()));
            return o("result", result);
        });
        routes.put("getReviewPaper", c -> {
            // An error-book attempt has no paper, so each of its questions takes the head of the
            // paper it comes from. Answers are shown only after hand-in.
            JsonObject sp = stuPaper(c.num("stu_paper_id", 0));
            JsonObject head = i(sp, "paper_id") == 0 ? o("id", 0, "Book", o("name", "error book"), "BookUnit", o("title", "")) : paperHead(paper(i(sp, "paper_id")));
            JsonArray qd = new JsonArray();
            int no = 0;
            for (JsonObject record : attemptQuestions(sp, c.num("do_wrong", 0) == 1)) {
                JsonObject q = question(i(record, "question_id"));
                JsonObject itemHead = i(sp, "paper_id") == 0 ? paperHead(paperOf(i(q, "id"))) : head;
                qd.add(o("id", i(record, "id"), "no", ++no, "correct", i(record, "correct"), "stu_answer", s(record, "stu_answer"),
                        "answer_time", s(record, "answer_time"), "PaperItem", o("id", i(record, "id"), "question", s(q, "question"),
                                "selects", q.get("selects").toString(), "answer", i(sp, "stage") == 2 ? s(q, "answer") : "", "Paper", itemHead)));
            }
            return o("result", List.of(o("id", i(sp, "id"), "last_no", i(sp, "last_no"), "stage", i(sp, "stage"), "Paper", head, "_qd", qd)));
        });
        routes.put("getAnswer", c -> {
            // The id is an answer record when id / 1000 names an attempt; the answer is then
            // stored. Otherwise it is a question id and is only checked: 7002 with attempt 7
            // present is recorded, while 15 gives 0, no attempt, and question 15 is checked.
            int id = c.num("question_id", 0);
            String given = c.str("answer");
            if (given == null || given.trim().isEmpty()) throw new ApiError(2, "no answer chosen");
            if (!stuPapers.containsKey(id / 1000)) {
                JsonObject q = question(id);
                boolean right = same(given, s(q, "answer"));
                return o("success", true, "correct", right ? 1 : 0, "correctAnswer", s(q, "answer"));
            }
            JsonObject result = answer(answerRecord(id), given);
            return o("success", true, "correct", i(result, "correct"), "correctAnswer", s(result, "correct_answer"));
        });
        Handler errorPaper = c -> {
            // An empty error book is refused. An unfinished error-book attempt is reused;
            // otherwise a new one snapshots the current error-book ids, and questions added later
            // do not join it.
            if (errorBook.isEmpty()) throw new ApiError(2, "the error book is empty");
            for (JsonObject sp : stuPapers.values()) if (i(sp, "paper_id") == 0 && i(sp, "stage") != 2) return o("stuPaperId", i(sp, "id"));
            return o("stuPaperId", i(newStuPaper(0, new ArrayList<>(errorBook)), "id"));
        };
        routes.put("getErrorQuestioning", errorPaper);
        routes.put("getErrorQuestioningPage", errorPaper);
        routes.put("getErrorQuestion", c -> {
            JsonArray out = new JsonArray();
            // A bv_id of 0 means no volume filter, just like an absent one.
            Integer bsId = c.opt("bs_id");
            Integer bvId = c.opt("bv_id");
            for (int questionId : errorBook) {
                JsonObject paper = paperOf(questionId);
                if (bsId != null && i(paper, "bs_id") != bsId || bvId != null && bvId != 0 && i(paper, "bv_id") != bvId) continue;
                out.add(o("BookUnit", o("title", s(paper, "bu_name"), "BookVolume", o("name", s(paper, "bv_name"))),
                        "Qd", o("question", s(question(questionId), "question"))));
            }
            return o("result", out);
        });

        // achievements
        routes.put("getAchievement", c -> {
            // Each honour becomes a key "honor" plus its medal number, holding the group built
            // from its medals.
            JsonObject out = o("pic_base_url", "files/");
            for (JsonElement h : arr("honors")) {
                JsonObject honor = h.getAsJsonObject();
                out.add("honor" + i(honor, "medal"), group(honor, medals("medal", i(honor, "medal"))));
            }
            return out;
        });
        routes.put("getAchievementBs", c -> {
            // Only volumes of the given series; each gets a group built from its volume medals.
            JsonArray bvs = new JsonArray();
            for (JsonElement v : arr("volumes")) {
                JsonObject volume = v.getAsJsonObject();
                if (i(volume, "bs_id") != c.num("bs_id", 0)) continue;
                bvs.add(group(o("id", i(volume, "id"), "bv_id", i(volume, "id"), "bs_id", i(volume, "bs_id"), "bv_name", s(volume, "name"),
                        "poster", s(volume, "poster"), "medal", 1), medals("bv_id", i(volume, "id"))));
            }
            return o("bvs", bvs, "pic_base_url", "files/");
        });
        routes.put("getAchievementBv", c -> o("bus", medals("bv_id", c.num("bv_id", 0)), "pic_base_url", "files/"));
        routes.put("getMedalDetail", c -> {
            // The medal is a copy from medal(). A unit's date is the end time of a handed-in test
            // at that unit; when several match, the later paper in data order wins. finished_num
            // counts units with a date.
            JsonObject medal = medal(find("medals", "id", c.num("medal_id", 0)));
            // The volumes the medal is for (its own, or its series' for a series or honour medal), each with its
            // units and when the unit's test was handed in.
            JsonArray books = new JsonArray();
            for (JsonElement v : arr("volumes")) {
                JsonObject volume = v.getAsJsonObject();
                if (i(medal, "bv_id") == 0 ? i(volume, "bs_id") != i(medal, "bs_id") : i(volume, "id") != i(medal, "bv_id")) continue;
                JsonArray units = new JsonArray();
                int finished = 0;
                for (JsonElement u : volume.getAsJsonArray("units")) {
                    String done = "";
                    for (JsonObject paper : papers("test", null)) {
                        JsonObject last = lastAttempt(i(paper, "id"));
                        if (i(paper, "bu_id") == i(u.getAsJsonObject(), "id") && last != null && i(last, "stage") == 2) done = s(last, "end_time");
                    }
                    finished += done.isEmpty() ? 0 : 1;
                    units.add(o("id", i(u.getAsJsonObject(), "id"), "name", s(u.getAsJsonObject(), "name") + " " + s(u.getAsJsonObject(), "title"), "date_time", done));
                }
                books.add(o("id", i(volume, "id"), "name", s(volume, "name"), "finished_num", finished, "children", units));
            }
            return o("medal", medal, "books", books, "student", o("id", i(c.user, "id"), "nickname", s(c.user, "nickname"),
                    "avatar", s(c.user.getAsJsonObject("head_img"), "name"), "qrcode_url", s(data.getAsJsonObject("common"), "tiku_url")));
        });
        routes.put("getMedalHonors", c -> {
            // Each honour is reduced to its medal number, name, count of claimed medals and
            // poster; medals lists every unlocked medal.
            JsonArray honor = new JsonArray();
            for (JsonElement h : arr("honors")) {
                JsonObject g = group(h.getAsJsonObject(), medals("medal", i(h.getAsJsonObject(), "medal")));
                honor.add(o("medal", i(g, "medal"), "medal_name", s(g, "medal_name"), "medal_num", i(g, "medal_num"), "poster", s(g, "poster")));
            }
            JsonArray earned = new JsonArray();
            for (JsonElement m : arr("medals")) if (i(m.getAsJsonObject(), "unlocked") == 1) earned.add(medal(m.getAsJsonObject()));
            return o("honor", honor, "medals", earned, "pic_base_url", "files/");
        });
        routes.put("getMedalResult", c -> o("medal", medal(find("medals", "id", c.num("medal_id", 0)))));
        // Claims a single medal by id; unknown or locked medals give code 2.
        routes.put("getMedalResultByCode", c -> claim(find("medals", "id", c.num("medal_id", 0))));
        routes.put("getMedalResultByLevel", c -> {
            // Claims every unlocked medal of the volume and returns the last claim; with none,
            // code 2.
            JsonObject last = null;
            for (JsonElement m : arr("medals")) {
                JsonObject medal = m.getAsJsonObject();
                if (i(medal, "bv_id") == c.num("bv_id", 0) && i(medal, "unlocked") == 1) last = claim(medal);
            }
            if (last == null) throw new ApiError(2, "no earned medal to claim in this volume");
            return last;
        });
    }

    /**
     * Returns the first paper in data order that holds the question.
     */
    private JsonObject paperOf(int questionId) throws ApiError {
        for (JsonElement p : arr("papers")) for (JsonObject q : questions(p.getAsJsonObject())) if (i(q, "id") == questionId) return p.getAsJsonObject();
        throw new ApiError(2, "question " + questionId + " not found");
    }

    /** A recording for a sentence or a line of the book: the uploaded audio is kept against that item. */
    private JsonObject recording(Call call, String kind, String keyField) throws ApiError {
        int bookId = call.num("cbs_id", 0);
        int itemId = call.num("item_id", 0);
        int audioId = call.num("audio_id", 0);
        String url = uploadUrl(audioId);
        JsonObject book = book(bookId);
        for (String list : new String[]{"sentences", "lines"}) {
            for (JsonElement item : book.getAsJsonArray(list)) {
                if (i(item.getAsJsonObject(), "id") == itemId) {
                    return record(kind, bookId, keyField, o(keyField, itemId, "cbs_id", bookId, "a_audio", audioId, "a_audio_url", url,
                            "audio", audioId, "audio_url", url, "text", s(item.getAsJsonObject(), "text")));
                }
            }
        }
        throw new ApiError(2, "sentence " + itemId + " is not in book " + bookId);
    }
}

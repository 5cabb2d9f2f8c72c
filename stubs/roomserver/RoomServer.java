/* Stand-in for the classroom server (not served): the room's HTTP calls (checkroom, getconfig,
 * getroomfile, getserverarea, getTranslateList, user count and list, ...) answered from room.json beside this file,
 * red packets (grabRedPacket, getPacketStatus: the room's "redpackets"), questionnaire answers
 * (submitForm, answerReview, getFormNumber: kept per form round), a recording's room.json
 * (/record/<serial>/...), and a Socket.IO v2 server (netty-socketio) that takes joinRoom and answers with the room's state,
 * relays pubMsg, delMsg, setProperty, sendMessage and the participant events to the other clients of
 * the room, and answers publish, subscribe and signaling_message (an SDP answer mirroring the offer)
 * so the media exchange completes, and serves a plain whiteboard page (/whiteboard/index.html) that
 * calls the app's JSWhitePadInterface bridge. A playback join gets its recording's stored messages
 * (room.json "recordings") on the playback events (Playback below). No media is relayed. Loopback only; getconfig hands the client
 * this server's own address. The HTTP port also takes https (PortFront: the tools' file server calls, such
 * as the upload of a voice answer's recording).
 * Start: java -cp <classes> roomserver.RoomServer  (-Droomserver.port=<http port>, 0 = free port;
 * -Droomserver.data=<room.json>)
 */
package roomserver;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers a classroom client's HTTP calls and Socket.IO events using the rooms, server areas and
 * translation list read from one JSON document, and keeps all live state in memory only. start
 * brings up an HTTP and an HTTPS server on free loopback ports behind one PortFront port, then a
 * Socket.IO server on another free port, which getconfig reports as socketPort minus one. A client
 * becomes a Member, keyed by its socket, only through joinRoom; pubMsg, delMsg, setProperty,
 * sendMessage, evictParticipant and publish do nothing for a socket that has not joined, apart
 * from an error ack for pubMsg, delMsg and publish, while unpublish only acks false. The room
 * handlers share each serial's Room under that Room's own lock. Leaving or disconnecting drops the
 * member, withdraws the streams whose extensionId is its peer id (or that id followed by a colon),
 * tells the rest of the room, and cancels any Playback, whose ticks run every 100 ms on one daemon
 * scheduler thread.
 */
public final class RoomServer {

    /** A joined client: its peer id, room and properties. */
    static final class Member {
        final String peerId;
        final String serial;
        final Map<String, Object> properties;

        Member(String peerId, String serial, Map<String, Object> properties) {
            this.peerId = peerId;
            this.serial = serial;
            this.properties = properties;
        }

        int role() {
            Object role = properties.get("role");
            return role instanceof Number ? ((Number) role).intValue() : -1;
        }

        Map<String, Object> toUser() {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", peerId);
            user.put("properties", properties);
            return user;
        }
    }

    /** The live state of a room: saved messages (msglist) and published streams. */
    static final class Room {
        final Map<String, Map<String, Object>> msglist = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> streams = new LinkedHashMap<>();
    }

    /**
     * A recording played back to one client on the recording's clock (ms): "duration" first, then
     * each stored message (its "event" and "data") when the clock passes its "time", with
     * "playback_updatetime" as the clock runs and "playbackEnd" at the end. seekPlayback clears the
     * room (playback_clearAll) and sends at once what was recorded up to the position;
     * pausePlayback stops the clock, Playback runs it on.
     */
    static final class Playback {
        static final long TICK = 100;
        final SocketIOClient client;
        final long start;
        final long end;
        final List<Map<String, Object>> messages;
        long position;
        int next;
        boolean paused;
        boolean ended;
        ScheduledFuture<?> task;

        @SuppressWarnings("unchecked")
        Playback(SocketIOClient client, Map<String, Object> recording) {
            this.client = client;
            start = ((Number) recording.get("startTime")).longValue();
            end = ((Number) recording.get("endTime")).longValue();
            messages = (List<Map<String, Object>>) recording.get("messages");
            position = start;
        }

        synchronized void tick() {
            if (paused || ended) {
                return;
            }
            position = Math.min(end, position + TICK);
            sendUpTo();
            if (position >= end) {
                ended = true;
                client.sendEvent("playbackEnd");
            }
        }

        synchronized void seek(long to) {
            position = Math.max(start, Math.min(end, to));
            next = 0;
            ended = false;
            client.sendEvent("playback_clearAll");
            sendUpTo();
        }

        synchronized void pause(boolean pause) {
            paused = pause;
        }

        @SuppressWarnings("unchecked")
        private void sendUpTo() {
            while (next < messages.size() && ((Number) messages.get(next).get("time")).longValue() <= position) {
                Map<String, Object> message = messages.get(next++);
                Map<String, Object> data = new LinkedHashMap<>((Map<String, Object>) message.get("data"));
                data.put("ts", ((Number) message.get("time")).longValue() / 1000);
                client.sendEvent(String.valueOf(message.get("event")), data);
            }
            client.sendEvent("playback_updatetime", Map.of("current", position));
        }
    }

    private static final Gson GSON = new Gson();
    private static final long STREAM_ID_BASE = 10_000_000_000L;

    private final String host;
    private final List<Map<String, Object>> roomData;
    private final List<Map<String, Object>> serverArea;
    private final List<Map<String, Object>> translateList;
    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private final Map<SocketIOClient, Member> members = new ConcurrentHashMap<>();
    private final AtomicLong seq = new AtomicLong();
    private final Map<SocketIOClient, Playback> playbacks = new ConcurrentHashMap<>();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "roomserver-playback");
        thread.setDaemon(true);
        return thread;
    });
    /** Questionnaire answers by form round ("serial/formid/form_number"), then by user id. */
    private final Map<String, Map<String, Map<String, String>>> formAnswers = new ConcurrentHashMap<>();
    private HttpServer http;
    private HttpsServer https;
    private PortFront front;
    private SocketIOServer socket;
    private int socketPort;

    @SuppressWarnings("unchecked")
    public RoomServer(Reader data) {
        Map<String, Object> all = GSON.fromJson(data, new TypeToken<Map<String, Object>>() {
        }.getType());
        roomData = (List<Map<String, Object>>) all.get("rooms");
        serverArea = (List<Map<String, Object>>) all.get("serverarea");
        translateList = (List<Map<String, Object>>) all.get("translatelist");
        host = InetAddress.getLoopbackAddress().getHostAddress();
    }

    public static void main(String[] args) throws IOException {
        String data = System.getProperty("roomserver.data", "stubs/roomserver/room.json");
        RoomServer server;
        try (Reader reader = Files.newBufferedReader(Paths.get(data), StandardCharsets.UTF_8)) {
            server = new RoomServer(reader);
        }
        int port = server.start(Integer.getInteger("roomserver.port", 0));
        System.out.println("room server on http://" + server.host + ":" + port + " (socket.io port " + server.socketPort + ")");
    }

    /** Starts both servers; the HTTP port (0 = a free one) is returned. */
    public int start(int httpPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, 0), 0);
        http.createContext("/", this::handleHttp);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(host, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(PortFront.sslContext()));
        https.createContext("/", this::handleHttp);
        https.start();
        front = new PortFront(host, httpPort, http.getAddress().getPort(), https.getAddress().getPort());
        socketPort = freePort();
        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(socketPort);
        socket = new SocketIOServer(config);
        addSocketListeners(socket);
        socket.start();
        return front.port();
    }

    public void stop() {
        clock.shutdownNow();
        if (socket != null) {
            socket.stop();
        }
        if (front != null) {
            try {
                front.stop();
            } catch (IOException ignored) {
                // already closed
            }
        }
        if (http != null) {
            http.stop(0);
            https.stop(0);
        }
    }

    public String getHost() {
        return host;
    }

    public int getSocketPort() {
        return socketPort;
    }

    private int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName(host))) {
            return s.getLocalPort();
        }
    }

    // ---- HTTP ----

    /** The whiteboard's page (WBFragment.PAGE_PATH). */
    static final String WHITEBOARD_PATH = "/whiteboard/index.html";

    /**
     * A plain whiteboard page: it shows the room's current page (the ShowPage message the app hands
     * it through receiveMessage), turns pages with two buttons, and talks to the app through the
     * JSWhitePadInterface bridge: onPageFinished when loaded, docLoadSuccess when a page is shown,
     * changePage and pubMsg (ShowPage to everyone) on a page turn.
     */
    static final String WHITEBOARD_PAGE = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><title>Whiteboard</title></head>
            <body style="margin:0;background:#fff;font-family:sans-serif">
            <div id="doc" style="padding:8px"></div>
            <button id="prev">Previous</button> <span id="page"></span> <button id="next">Next</button>
            <script>
            var bridge = window.JSWhitePadInterface;
            var show = null, touch = true;
            function send(name, arg) {
              if (bridge) { bridge[name](typeof arg === 'string' ? arg : JSON.stringify(arg)); }
            }
            function render() {
              var fd = show.filedata;
              document.getElementById('doc').textContent = 'File ' + fd.fileid;
              document.getElementById('page').textContent = fd.currpage + ' / ' + fd.pagenum;
            }
            function receiveMessage(msg) {
              if (typeof msg === 'string') { msg = JSON.parse(msg); }
              if (msg.name === 'ShowPage' && msg.add !== false) {
                show = typeof msg.data === 'string' ? JSON.parse(msg.data) : msg.data;
                render();
                send('docLoadSuccess', {isLoadSuccess: true, isHideToolbar: false});
              }
            }
            function turn(step) {
              if (!show || !touch) { return; }
              var fd = show.filedata, page = fd.currpage + step;
              if (page < 1 || page > fd.pagenum) { return; }
              fd.currpage = page;
              render();
              send('changePage', {fileid: fd.fileid, currpage: page, pagenum: fd.pagenum});
              send('pubMsg', {name: 'ShowPage', id: 'DocumentFilePage_ShowPage', toID: '__all', data: show, save: true});
            }
            function setEnableTouch(enable) { touch = !!enable; }
            function refreshInhibitTurnPage() { if (show) { render(); } }
            function refreshCourse() {
              if (show) { render(); send('docLoadSuccess', {isLoadSuccess: true, isHideToolbar: false}); }
            }
            function startAssessmentResult(state) {}
            function uploadAssessmentResult(state, score) {}
            document.getElementById('prev').onclick = function () { turn(-1); };
            document.getElementById('next').onclick = function () { turn(1); };
            send('onPageFinished', '');
            </script>
            </body></html>
            """;

    /** Where the recordings lie (a lesson's record path). */
    static final String RECORD_PATH = "/record/";

    private void handleHttp(HttpExchange exchange) throws IOException {
        if (WHITEBOARD_PATH.equals(exchange.getRequestURI().getPath())) {
            byte[] page = WHITEBOARD_PAGE.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        parseForm(query, params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        try (InputStream in = exchange.getRequestBody()) {
            byte[] bytes = in.readAllBytes();
            if (type == null || !type.startsWith("multipart/")) {
                parseForm(new String(bytes, StandardCharsets.UTF_8), params);
            }
        }
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith(RECORD_PATH)) {
            // A recording's room.json: the room as checkroom has it (/record/<serial>/<record id>/room.json).
            params.put("serial", path.substring(RECORD_PATH.length()).split("/")[0]);
            name = "checkroom";
        }
        Object reply = answer(name, params);
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    /** The room of a serial; a playback's room id is <serial>_<peer id>_<random>:playback. */
    private Map<String, Object> roomOf(String serial) {
        if (serial != null && serial.endsWith(":playback")) {
            serial = serial.replaceAll("_[^_]*_[^_]*:playback$", "");
        }
        for (Map<String, Object> room : roomData) {
            if (String.valueOf(room.get("serial")).equals(serial)) {
                return room;
            }
        }
        return null;
    }

    private static Map<String, Object> result(int code) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", code);
        return reply;
    }

    private Object answer(String name, Map<String, String> params) {
        String serial = params.get("serial");
        Map<String, Object> room = roomOf(serial);
        switch (name) {
            case "checkroom":
                return checkRoom(room, params);
            case "getconfig":
                return room == null ? result(4007) : config(room);
            case "getroomfile": {
                if (room == null) {
                    return result(4007);
                }
                Map<String, Object> reply = result(0);
                reply.put("roomfile", room.get("roomfile"));
                return reply;
            }
            case "getRoomFileV2": { // the course list's paged form: the whole list is one last page
                if (room == null) {
                    return result(4007);
                }
                Map<String, Object> reply = result(0);
                reply.put("roomfile", room.get("roomfile"));
                reply.put("isLastPage", 1);
                reply.put("index", "");
                return reply;
            }
            case "workOrderQuestion": {
                // The problems a user can report (type 1 teacher side, 2 the others).
                Map<String, Object> reply = result(0);
                List<Object> questions = new ArrayList<>();
                String[] titles = {"No sound", "No picture", "Other"};
                for (int i = 0; i < titles.length; i++) {
                    Map<String, Object> question = new LinkedHashMap<>();
                    question.put("questionid", params.getOrDefault("type", "2") + "0" + (i + 1));
                    question.put("title", titles[i]);
                    questions.add(question);
                }
                reply.put("data", questions);
                return reply;
            }
            case "subWorkOrder": // a problem report (with its screenshot): taken
                return result(0);
            case "getserverarea": {
                Map<String, Object> reply = result(0);
                reply.put("serverarealist", serverArea);
                return reply;
            }
            case "getTranslateList": { // the translation languages (room.json "translatelist"), named in the asker's language
                List<Map<String, Object>> languages = new ArrayList<>();
                for (Map<String, Object> each : translateList) {
                    Map<String, Object> language = new LinkedHashMap<>();
                    language.put("code", each.get("code"));
                    language.put("name", each.get("zh".equals(params.get("lang")) ? "chinesedesc" : "englishdesc"));
                    languages.add(language);
                }
                Map<String, Object> reply = result(0);
                reply.put("data", languages);
                return reply;
            }
            case "getRoomUserNum": {
                Map<String, Object> reply = result(0);
                reply.put("num", usersOf(serial, params.get("role")).size());
                return reply;
            }
            case "getRoomUserList": {
                Map<String, Object> reply = result(0);
                List<Map<String, Object>> users = new ArrayList<>();
                String search = params.getOrDefault("search", "");
                for (Member member : usersOf(serial, params.get("role"))) {
                    if (String.valueOf(member.properties.getOrDefault("nickname", "")).contains(search)) {
                        users.add(member.toUser());
                    }
                }
                int start = parseInt(params.get("start"), 0);
                int max = parseInt(params.get("max"), users.size());
                reply.put("userlist", users.subList(Math.min(start, users.size()), Math.min(start + max, users.size())));
                return reply;
            }
            case "upload": {
                // A file to the room's file server (the voice answer's recording): its address in the room.
                Map<String, Object> reply = result(0);
                Map<String, Object> file = new LinkedHashMap<>();
                file.put("objectUrl", "/upload/" + seq.incrementAndGet() + ".mp3");
                reply.put("data", file);
                return reply;
            }
            case "getTencentStsToken": {
                // Temporary credentials for the oral test's evaluation service, minted per request.
                Map<String, Object> credentials = new LinkedHashMap<>();
                long n = seq.incrementAndGet();
                credentials.put("tmpSecretId", "sts-" + serial + "-" + n);
                credentials.put("tmpSecretKey", Long.toHexString(Double.doubleToLongBits(Math.random())));
                credentials.put("token", "token-" + n);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("credentials", credentials);
                Map<String, Object> reply = result(0);
                reply.put("data", GSON.toJson(data));
                return reply;
            }
            case "grabRedPacket":
            case "getPacketStatus":
                return redPacket(room, params, name.equals("grabRedPacket"));
            case "submitForm": { // a questionnaire's answers: kept per form round and user
                Map<String, String> answer = new LinkedHashMap<>(params);
                formAnswers.computeIfAbsent(serial + "/" + params.get("formid") + "/" + params.get("form_number"),
                        k -> new ConcurrentHashMap<>()).put(String.valueOf(params.get("userid")), answer);
                return result(0);
            }
            case "answerReview": { // whether the user has answered this round of the form
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("publish_status", "1");
                data.put("has_answer", formRound(params).containsKey(params.get("userid")) ? "1" : "0");
                Map<String, Object> reply = result(0);
                reply.put("data", data);
                return reply;
            }
            case "getFormNumber": { // the form's current round and how many answered it
                Map<String, Object> data = new LinkedHashMap<>();
                params.putIfAbsent("form_number", "1");
                data.put("form_number", params.get("form_number"));
                data.put("answer_num", String.valueOf(formRound(params).size()));
                Map<String, Object> reply = result(0);
                reply.put("data", data);
                return reply;
            }
            case "getClientIP": {
                Map<String, Object> reply = result(0);
                reply.put("ip", host);
                return reply;
            }
            default:
                return room == null && serial != null ? result(4007) : result(0);
        }
    }

    /**
     * A red packet of the room (room.json "redpackets": packetId, type 0 even or 1 shared, packetNum,
     * totalNum, eachNum): a grab takes the user's share once (eachNum, or for type 1 the rest split
     * evenly); status 1 the user has a share (receivedNum), 2 none left. The records of the grabs
     * come back as data: all of them with queryList=1, else the user's own.
     */
    @SuppressWarnings("unchecked")
    private synchronized Object redPacket(Map<String, Object> room, Map<String, String> params, boolean grab) {
        Map<String, Object> packet = null;
        for (Object each : room == null ? List.of() : (List<Object>) room.getOrDefault("redpackets", List.of())) {
            if (String.valueOf(((Map<String, Object>) each).get("packetId")).equals(params.get("packetId"))) {
                packet = (Map<String, Object>) each;
            }
        }
        if (packet == null) {
            return result(4007);
        }
        List<Map<String, Object>> records = (List<Map<String, Object>>) packet.computeIfAbsent("records", k -> new ArrayList<>());
        int packetNum = ((Number) packet.get("packetNum")).intValue();
        int totalNum = ((Number) packet.get("totalNum")).intValue();
        String userId = params.get("userId");
        Map<String, Object> mine = null;
        int given = 0;
        for (Map<String, Object> record : records) {
            given += ((Number) record.get("packetNum")).intValue();
            if (record.get("userId").equals(userId)) {
                mine = record;
            }
        }
        if (grab && mine == null && records.size() < packetNum) {
            int left = packetNum - records.size();
            int share = ((Number) packet.getOrDefault("type", 0)).intValue() == 0
                    ? ((Number) packet.get("eachNum")).intValue() : left == 1 ? totalNum - given : (totalNum - given) / left;
            mine = new LinkedHashMap<>();
            mine.put("creatTime", new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date()));
            mine.put("userName", params.getOrDefault("userName", ""));
            mine.put("packetNum", share);
            mine.put("userId", userId);
            records.add(mine);
        }
        Map<String, Object> reply = result(0);
        reply.put("status", mine != null ? 1 : 2);
        reply.put("receivedNum", mine == null ? 0 : mine.get("packetNum"));
        reply.put("packetNum", packetNum);
        reply.put("totalNum", totalNum);
        reply.put("data", "1".equals(params.get("queryList")) ? records : mine == null ? List.of() : List.of(mine));
        return reply;
    }

    /** The answers of a form round (serial, formid, form_number), by user. */
    private Map<String, Map<String, String>> formRound(Map<String, String> params) {
        return formAnswers.getOrDefault(params.get("serial") + "/" + params.get("formid") + "/" + params.get("form_number"), Map.of());
    }

    private static int parseInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Members of a room, optionally only the roles listed (e.g. "0,2" or "[0,2]"). */
    private List<Member> usersOf(String serial, String roles) {
        List<Member> users = new ArrayList<>();
        for (Member member : members.values()) {
            if (!member.serial.equals(serial)) {
                continue;
            }
            if (roles != null && !roles.replaceAll("[\\[\\]\\s]", "").isEmpty()) {
                boolean wanted = false;
                for (String role : roles.replaceAll("[\\[\\]\\s]", "").split(",")) {
                    wanted |= String.valueOf(member.role()).equals(role);
                }
                if (!wanted) {
                    continue;
                }
            }
            users.add(member);
        }
        return users;
    }

    /**
     * checkroom: 4007 for an unknown room, 4008 for a wrong password of the asked role (roles
     * without a password enter freely). The user's role, name and id come back as given.
     */
    @SuppressWarnings("unchecked")
    private Object checkRoom(Map<String, Object> room, Map<String, String> params) {
        if (room == null) {
            return result(4007);
        }
        int role = parseInt(params.get("userrole"), 2);
        Map<String, Object> passwords = (Map<String, Object>) room.get("passwords");
        Object password = passwords == null ? null : passwords.get(String.valueOf(role));
        if (password != null && !String.valueOf(password).isEmpty()
                && !String.valueOf(password).equals(params.get("password"))) {
            return result(4008);
        }
        Map<String, Object> reply = result(0);
        Map<String, Object> roomInfo = new LinkedHashMap<>(room);
        roomInfo.remove("passwords");
        roomInfo.remove("roomfile");
        roomInfo.remove("recordings");
        roomInfo.put("domain", "http://" + host + ":" + front.port()); // the room's own web address (report problem)
        reply.put("room", roomInfo);
        reply.put("nickname", params.getOrDefault("nickname", ""));
        reply.put("roomrole", role);
        reply.put("thirdid", params.getOrDefault("userid", ""));
        reply.put("serverTime", String.valueOf(System.currentTimeMillis() / 1000));
        reply.put("requestLocalTime", params.getOrDefault("localtime", ""));
        reply.put("roomfile", room.get("roomfile"));
        reply.put("selfIp", host);
        return reply;
    }

    /** getconfig: this server as the one signaling entry (the client adds 1 to a plain port); a room with
     *  "nobackcourseaddr" gets no backup list in its config. */
    private Object config(Map<String, Object> room) {
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("name", "loopback");
        address.put("signalAddr", host);
        address.put("signalPort", socketPort - 1);
        address.put("webAddr", host);
        address.put("change", "");
        address.put("docAddr", new ArrayList<>());
        List<Object> addresses = new ArrayList<>();
        addresses.add(address);
        Map<String, Object> second = new LinkedHashMap<>(address); // a second line to the same server, for the line picker
        second.put("name", "loopback-2");
        addresses.add(second);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("newcourseaddr", addresses);
        if (room.get("nobackcourseaddr") == null) {
            reply.put("backcourseaddr", new ArrayList<>());
        }
        reply.put("ClassDocServerAddr", host);
        reply.put("ClassDocServerAddrBackup", host);
        reply.put("cluster", "");
        reply.put("iptype", 0);
        reply.put("selfIp", host);
        return reply;
    }

    // ---- Socket.IO ----

    private void addSocketListeners(SocketIOServer server) {
        server.addEventListener("joinRoom", Map.class, (client, data, ack) -> joinRoom(client, data, ack));
        server.addEventListener("pubMsg", Map.class, (client, data, ack) -> pubMsg(client, data, ack, true));
        server.addEventListener("delMsg", Map.class, (client, data, ack) -> pubMsg(client, data, ack, false));
        server.addEventListener("setProperty", Map.class, (client, data, ack) -> setProperty(client, data, ack));
        server.addEventListener("sendMessage", Map.class, (client, data, ack) -> sendMessage(client, data, ack));
        server.addEventListener("evictParticipant", Map.class, (client, data, ack) -> evictParticipant(client, data));
        server.addEventListener("publish", Map.class, (client, data, ack) -> publish(client, data, ack));
        server.addEventListener("unpublish", Object.class, (client, data, ack) -> unpublish(client, data, ack));
        server.addEventListener("subscribe", Map.class, (client, data, ack) -> {
            if (ack.isAckRequested()) {
                ack.sendAckData(0, true);
            }
        });
        server.addEventListener("unsubscribe", Object.class, (client, data, ack) -> {
            if (ack.isAckRequested()) {
                ack.sendAckData(0);
            }
        });
        server.addEventListener("seekPlayback", Object.class, (client, data, ack) -> {
            Playback playback = playbacks.get(client);
            if (playback != null && data instanceof Number) {
                playback.seek(((Number) data).longValue());
            }
        });
        server.addEventListener("pausePlayback", Object.class, (client, data, ack) -> {
            if (playbacks.containsKey(client)) {
                playbacks.get(client).pause(true);
            }
        });
        server.addEventListener("Playback", Object.class, (client, data, ack) -> {
            if (playbacks.containsKey(client)) {
                playbacks.get(client).pause(false);
            }
        });
        server.addEventListener("signaling_message", Map.class, (client, data, ack) -> signalingMessage(client, data));
        server.addEventListener("leaveRoom", Object.class, (client, data, ack) -> {
            leave(client);
            if (ack.isAckRequested()) {
                ack.sendAckData(0);
            }
        });
        server.addDisconnectListener(this::leave);
    }

    @SuppressWarnings("unchecked")
    private void joinRoom(SocketIOClient client, Map<String, Object> data, AckRequest ack) {
        Map<String, Object> properties = data.get("properties") instanceof Map
                ? new ConcurrentHashMap<>((Map<String, Object>) data.get("properties")) : new ConcurrentHashMap<>();
        Map<String, Object> roomInfo = data.get("roominfo") instanceof Map ? (Map<String, Object>) data.get("roominfo") : new HashMap<>();
        String serial = String.valueOf(roomInfo.getOrDefault("roomid", properties.getOrDefault("serial", "")));
        String peerId = String.valueOf(properties.getOrDefault("id", client.getSessionId().toString()));
        if (roomOf(serial) == null) {
            if (ack.isAckRequested()) {
                ack.sendAckData(1, "no such room: " + serial);
            }
            return;
        }
        Room room = rooms.computeIfAbsent(serial, s -> new Room());
        List<Map<String, Object>> userList = new ArrayList<>();
        for (Member other : usersOf(serial, null)) {
            if (!other.peerId.equals(peerId)) {
                userList.add(other.toUser());
            }
        }
        Member member = new Member(peerId, serial, properties);
        members.put(client, member);
        client.joinRoom(serial);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("userlist", userList);
        Map<String, Object> roomState = new LinkedHashMap<>();
        synchronized (room) {
            reply.put("msglist", new LinkedHashMap<>(room.msglist));
            roomState.put("streams", new ArrayList<>(room.streams.values()));
        }
        reply.put("roominfo", roomState);
        if (ack.isAckRequested()) {
            ack.sendAckData(0, reply);
        }
        for (SocketIOClient other : targets(client, "__allExceptSender")) {
            other.sendEvent("participantJoined", member.toUser());
        }
        playBack(client, serial, String.valueOf(roomInfo.get("recordfilepath")));
    }

    /** A playback join (<serial>_<peer>_<random>:playback): its recording, named by the record path's last part, plays. */
    @SuppressWarnings("unchecked")
    private void playBack(SocketIOClient client, String serial, String recordPath) {
        Map<String, Object> recordings = (Map<String, Object>) roomOf(serial).get("recordings");
        String[] parts = recordPath.split("/");
        if (!serial.endsWith(":playback") || recordings == null || !(recordings.get(parts[parts.length - 1]) instanceof Map)) {
            return;
        }
        Playback playback = new Playback(client, (Map<String, Object>) recordings.get(parts[parts.length - 1]));
        Map<String, Object> duration = new LinkedHashMap<>();
        duration.put("startTime", playback.start);
        duration.put("endTime", playback.end);
        client.sendEvent("duration", duration);
        playback.task = clock.scheduleAtFixedRate(playback::tick, Playback.TICK, Playback.TICK, TimeUnit.MILLISECONDS);
        playbacks.put(client, playback);
    }

    private void leave(SocketIOClient client) {
        Playback playback = playbacks.remove(client);
        if (playback != null) {
            playback.task.cancel(false);
        }
        Member member = members.remove(client);
        if (member == null) {
            return;
        }
        Room room = rooms.get(member.serial);
        List<Object> removed = new ArrayList<>();
        if (room != null) {
            synchronized (room) {
                room.streams.values().removeIf(stream -> {
                    String extensionId = String.valueOf(stream.get("extensionId"));
                    boolean mine = extensionId.equals(member.peerId) || extensionId.startsWith(member.peerId + ":");
                    if (mine) {
                        removed.add(stream.get("id"));
                    }
                    return mine;
                });
            }
        }
        client.leaveRoom(member.serial);
        for (SocketIOClient other : clientsOf(member.serial)) {
            for (Object streamId : removed) {
                Map<String, Object> gone = new LinkedHashMap<>();
                gone.put("id", streamId);
                other.sendEvent("onRemoveStream", gone);
            }
            other.sendEvent("participantLeft", member.peerId);
        }
    }

    private Collection<SocketIOClient> clientsOf(String serial) {
        List<SocketIOClient> clients = new ArrayList<>();
        for (Map.Entry<SocketIOClient, Member> entry : members.entrySet()) {
            if (entry.getValue().serial.equals(serial)) {
                clients.add(entry.getKey());
            }
        }
        return clients;
    }

    /** The clients a toID names: __all, __allExceptSender, __allSuperUsers, __none, or a peer id. */
    private List<SocketIOClient> targets(SocketIOClient sender, String toId) {
        Member from = members.get(sender);
        List<SocketIOClient> result = new ArrayList<>();
        if (from == null || toId == null || "__none".equals(toId)) {
            return result;
        }
        for (Map.Entry<SocketIOClient, Member> entry : members.entrySet()) {
            Member member = entry.getValue();
            if (!member.serial.equals(from.serial)) {
                continue;
            }
            boolean self = entry.getKey().equals(sender);
            boolean wanted;
            switch (toId) {
                case "__all":
                case "__group":
                case "__allExceptAuditor":
                    wanted = true;
                    break;
                case "__allExceptSender":
                case "__allExceptAuditorAndSender":
                    wanted = !self;
                    break;
                case "__allSuperUsers":
                    wanted = member.role() == 0 || member.role() == 1;
                    break;
                default:
                    wanted = member.peerId.equals(toId);
            }
            if (wanted) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    /** pubMsg saves the message (unless do_not_save is present) and relays it, a ClassBegin then the room's time; delMsg removes and relays. */
    private void pubMsg(SocketIOClient client, Map<String, Object> data, AckRequest ack, boolean publish) {
        Member from = members.get(client);
        if (from == null) {
            if (ack.isAckRequested()) {
                ack.sendAckData(1, "not in a room");
            }
            return;
        }
        Map<String, Object> msg = new LinkedHashMap<>(data);
        msg.put("fromID", from.peerId);
        msg.put("ts", System.currentTimeMillis() / 1000);
        msg.put("seq", seq.incrementAndGet());
        String id = String.valueOf(data.get("id"));
        Room room = rooms.computeIfAbsent(from.serial, s -> new Room());
        synchronized (room) {
            if (publish && !data.containsKey("do_not_save")) {
                room.msglist.put(id, msg);
            } else if (!publish) {
                room.msglist.remove(id);
            }
        }
        for (SocketIOClient target : targets(client, String.valueOf(data.get("toID")))) {
            target.sendEvent(publish ? "pubMsg" : "delMsg", msg);
        }
        if (ack.isAckRequested()) {
            ack.sendAckData(0);
        }
        if (publish && "ClassBegin".equals(data.get("name"))) { // to all, as a teacher's UpdateTime: the room screens' class clocks start
            pubMsg(client, Map.of("name", "UpdateTime", "id", "UpdateTime", "toID", "__all", "data", Map.of(), "do_not_save", ""), ack, true);
        }
    }

    @SuppressWarnings("unchecked")
    private void setProperty(SocketIOClient client, Map<String, Object> data, AckRequest ack) {
        Member from = members.get(client);
        if (from == null) {
            return;
        }
        String id = String.valueOf(data.get("id"));
        Map<String, Object> properties = data.get("properties") instanceof Map ? (Map<String, Object>) data.get("properties") : new HashMap<>();
        List<SocketIOClient> targets = targets(client, String.valueOf(data.get("toID")));
        for (Map.Entry<SocketIOClient, Member> owner : members.entrySet()) {
            Member member = owner.getValue();
            if (member.serial.equals(from.serial) && member.peerId.equals(id)) {
                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                    if (entry.getValue() != null) {
                        member.properties.put(entry.getKey(), entry.getValue());
                    }
                }
                // The user whose property another one changes hears of it too (the chat blacklist goes to the super users only).
                if (owner.getKey() != client && !targets.contains(owner.getKey())) {
                    targets.add(owner.getKey());
                }
            }
        }
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("id", id);
        msg.put("fromID", from.peerId);
        msg.put("properties", properties);
        for (SocketIOClient target : targets) {
            target.sendEvent("setProperty", msg);
        }
        if (ack.isAckRequested()) {
            ack.sendAckData(0);
        }
    }

    /** A user put out of the room (evictUser: id, reason): the room tells that user who did it and why. */
    private void evictParticipant(SocketIOClient client, Map<String, Object> data) {
        Member from = members.get(client);
        if (from == null) {
            return;
        }
        for (Map.Entry<SocketIOClient, Member> member : members.entrySet()) {
            if (member.getValue().serial.equals(from.serial) && member.getValue().peerId.equals(String.valueOf(data.get("id")))) {
                member.getKey().sendEvent("participantEvicted", Map.of("fromId", from.peerId, "reason", data.getOrDefault("reason", 0)));
            }
        }
    }

    private void sendMessage(SocketIOClient client, Map<String, Object> data, AckRequest ack) {
        Member from = members.get(client);
        if (from == null) {
            return;
        }
        Map<String, Object> msg = new LinkedHashMap<>(data);
        msg.put("fromID", from.peerId);
        msg.put("nickname", from.properties.getOrDefault("nickname", ""));
        msg.put("role", from.role());
        msg.put("ts", System.currentTimeMillis() / 1000);
        for (SocketIOClient target : targets(client, String.valueOf(data.get("toID")))) {
            target.sendEvent("sendMessage", msg);
        }
        if (ack.isAckRequested()) {
            ack.sendAckData(0);
        }
    }

    /** publish: a new stream id in the ack, then onAddStream to everyone in the room. */
    private void publish(SocketIOClient client, Map<String, Object> data, AckRequest ack) {
        Member from = members.get(client);
        if (from == null) {
            if (ack.isAckRequested()) {
                ack.sendAckData(1, "not in a room");
            }
            return;
        }
        // Stream ids are numbers beyond the int range: the client reads them as a long.
        long streamId = STREAM_ID_BASE + seq.incrementAndGet();
        Map<String, Object> stream = new LinkedHashMap<>();
        stream.put("id", streamId);
        stream.put("extensionId", data.getOrDefault("extensionId", from.peerId));
        stream.put("audio", data.getOrDefault("audio", true));
        stream.put("video", data.getOrDefault("video", true));
        stream.put("screen", data.getOrDefault("screen", false));
        stream.put("attributes", data.getOrDefault("attributes", new HashMap<>()));
        Room room = rooms.computeIfAbsent(from.serial, s -> new Room());
        synchronized (room) {
            room.streams.put(String.valueOf(streamId), stream);
        }
        if (ack.isAckRequested()) {
            ack.sendAckData(0, streamId);
        }
        for (SocketIOClient target : clientsOf(from.serial)) {
            target.sendEvent("onAddStream", stream);
        }
    }

    @SuppressWarnings("unchecked")
    private void unpublish(SocketIOClient client, Object data, AckRequest ack) {
        Member from = members.get(client);
        String streamId = data instanceof Map ? String.valueOf(((Map<String, Object>) data).get("streamId")) : String.valueOf(data);
        boolean removed = false;
        if (from != null) {
            Room room = rooms.get(from.serial);
            if (room != null) {
                synchronized (room) {
                    // Only the publisher's own streams (its id, or its id and a suffix) can be withdrawn.
                    Map<String, Object> stream = room.streams.get(streamId);
                    String owner = stream == null ? "" : String.valueOf(stream.get("extensionId"));
                    removed = (owner.equals(from.peerId) || owner.startsWith(from.peerId + ":")) && room.streams.remove(streamId) != null;
                }
            }
            if (removed) {
                Map<String, Object> gone = new LinkedHashMap<>();
                gone.put("id", streamId);
                for (SocketIOClient target : clientsOf(from.serial)) {
                    target.sendEvent("onRemoveStream", gone);
                }
            }
        }
        if (ack.isAckRequested()) {
            // The second value: the stream was withdrawn, so its publisher stops capturing it.
            ack.sendAckData(0, removed);
        }
    }

    /** An offer gets an answer that mirrors it, one loopback candidate, then "ready" (the stream flows). */
    @SuppressWarnings("unchecked")
    private void signalingMessage(SocketIOClient client, Map<String, Object> data) {
        Object msgObject = data.get("msg");
        if (!(msgObject instanceof Map)) {
            return;
        }
        Map<String, Object> msg = (Map<String, Object>) msgObject;
        if (!"offer".equals(msg.get("type"))) {
            return;
        }
        String streamId = String.valueOf(data.get("streamId"));
        Map<String, Object> mess = new LinkedHashMap<>();
        mess.put("type", "answer");
        mess.put("sdp", answerTo(String.valueOf(msg.get("sdp")), streamId));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("streamId", streamId);
        reply.put("mess", mess);
        client.sendEvent("signaling_message_mediaserver", reply);
        Map<String, Object> candidate = new LinkedHashMap<>();
        candidate.put("type", "candidate");
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("candidate", "candidate:1 1 udp 2122260223 " + host + " " + socketPort + " typ host generation 0");
        line.put("sdpMid", "0");
        line.put("sdpMLineIndex", "0");
        candidate.put("candidate", GSON.toJson(line));
        Map<String, Object> candidateReply = new LinkedHashMap<>();
        candidateReply.put("streamId", streamId);
        candidateReply.put("mess", candidate);
        client.sendEvent("signaling_message_mediaserver", candidateReply);
        // The stream flows: the media server says it is ready.
        Map<String, Object> ready = new LinkedHashMap<>();
        ready.put("streamId", streamId);
        ready.put("mess", Map.of("type", "ready"));
        client.sendEvent("signaling_message_mediaserver", ready);
    }

    /** Mirrors each m-line: what the offer sends is received, what it asks for is sent. */
    static String answerTo(String offer, String streamId) {
        StringBuilder answer = new StringBuilder();
        String kind = null;
        for (String line : offer.split("\r?\n")) {
            if (line.startsWith("o=")) {
                answer.append("o=- 1 2 IN IP4 127.0.0.1\r\n");
            } else if (line.startsWith("m=")) {
                kind = line.substring(2, line.indexOf(' '));
                answer.append(line).append("\r\n");
            } else if (line.equals("a=sendonly")) {
                answer.append("a=recvonly\r\n");
            } else if (line.equals("a=recvonly")) {
                answer.append("a=sendonly\r\n").append("a=msid:").append(streamId).append(' ').append(kind).append("\r\n");
            } else if (line.startsWith("a=msid:")) {
                continue;
            } else {
                answer.append(line).append("\r\n");
            }
        }
        return answer.toString();
    }
}

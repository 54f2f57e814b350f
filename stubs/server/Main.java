/*
 * Stand-in for the app's backend REST server (the real one can't be had here): every endpoint of
 * app/net/ApiService.java, the token refresh (GET .../getToken) and the update download
 * (app/net/StreamingApi.java), answered from an in-memory store seeded from stubs/server/seed.json.
 * JDK HttpServer + Gson; push messages go to the RabbitMQ broker through Broker.java.
 *
 * Start it:    mvn -B -q -o compile && java -cp "target/classes:$(cat target/cp.txt)" server.Main \
 *                  [port|0] [seed.json] [brokerHost[:port]]
 *              (cp.txt: mvn -q -o dependency:build-classpath -Dmdep.outputFile=target/cp.txt)
 *              It prints "stub server listening on http://127.0.0.1:<port>/examplesvc/api/".
 * From tests:  server.Main.start(0, null, null, 0); int port = server.Main.port(); ... server.Main.stop();
 * Defaults:    port 8080, seed stubs/server/seed.json (relative to the working directory),
 *              broker 127.0.0.1:5672 (user/password of MessagePushManager, or -Dstub.mq.user/password).
 * Point the app at it with the tb_server row: apiServerAddress 127.0.0.1, apiPort <port>,
 * apiPath "examplesvc/api". ServerAddressInterceptor keeps two path segments, so every request
 * arrives as /<p0>/<p1>/<endpoint>; the server routes on what follows the first two segments.
 * Publish a push message: POST /stub/publish {"userId":"u1001","notifyType":6,"content":...}
 * (any RabbitMessage fields) or Main.publish(userId, json). GET /stub/store dumps the store;
 * POST /stub/expire makes every access token expire (the app's next call gets code 1000).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Main {

    /** Access tokens live this long; refresh tokens 30 days. Tests may shorten it. */
    public static long accessTtlMillis = 2 * 3600_000L;
    static final long REFRESH_TTL = 30L * 24 * 3600_000L;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static HttpServer http;
    private static Api api;
    private static Broker broker;

    static final class Session {
        String userId, access, refresh;
        long accessExp, refreshExp;
    }

    static final Map<String, Session> byAccess = new HashMap<>();
    static final Map<String, Session> byRefresh = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seed = args.length > 1 ? args[1] : null;
        String host = null;
        int brokerPort = 0;
        if (args.length > 2) {
            String[] hp = args[2].split(":");
            host = hp[0];
            brokerPort = hp.length > 1 ? Integer.parseInt(hp[1]) : 0;
        }
        start(port, seed, host, brokerPort);
        System.out.println("stub server listening on http://127.0.0.1:" + port() + "/examplesvc/api/");
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 = any free port, see port()). seedPath null means
     * stubs/server/seed.json; brokerHost null / brokerPort 0 mean 127.0.0.1 / 5672.
     */
    public static synchronized void start(int port, String seedPath, String brokerHost, int brokerPort) throws IOException {
        stop();
        File seed = new File(seedPath != null ? seedPath : "stubs/server/seed.json");
        api = new Api(JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject(), seed.getAbsoluteFile().getParentFile());
        broker = new Broker(brokerHost != null ? brokerHost : "127.0.0.1", brokerPort > 0 ? brokerPort : 5672);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", Main::handle);
        http.start();
    }

    public static void stop() {
        HttpServer running;
        synchronized (Main.class) {
            running = http;
            http = null;
            byAccess.clear();
            byRefresh.clear();
        }
        // outside the lock: stop waits for a request in flight, which takes the lock in call()
        if (running != null) {
            running.stop(0);
        }
    }

    public static int port() {
        return http.getAddress().getPort();
    }

    /** The running server's store (read it from tests). */
    public static Api store() {
        return api;
    }

    /**
     * Stores the message for staff userId (new id, createTime now unless given, isRead 0) and
     * publishes it to that user's queue; if the broker can't be reached the message is dropped and
     * an IOException tells why.
     */
    public static JsonObject publish(String userId, JsonObject message) throws IOException {
        synchronized (Main.class) {
            JsonObject m = api.newMessage(userId, message);
            try {
                broker.publish(queuePrefix(message) + userId, api.messageJson(m));
            } catch (IOException | RuntimeException e) {
                api.table("messages").remove(m);
                throw new IOException("publish to " + broker.where() + " failed: " + e, e);
            }
            return Api.pick(m, Api.MESSAGE);
        }
    }

    static String queuePrefix(JsonObject message) {
        String p = Api.s(message, "queuePrefix");
        return !p.isEmpty() ? p : System.getProperty("stub.mq.prefix", "cyvara_cloud:2.0:");
    }

    /** Makes every issued access token expire now (refresh tokens stay valid). */
    public static synchronized void expireAccessTokens() {
        for (Session s : byAccess.values()) s.accessExp = 0;
    }

    static synchronized Session login(String userId) {
        Session s = new Session();
        s.userId = userId;
        s.refresh = UUID.randomUUID().toString().replace("-", "");
        s.refreshExp = System.currentTimeMillis() + REFRESH_TTL;
        newAccess(s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    private static void newAccess(Session s) {
        if (s.access != null) byAccess.remove(s.access);
        s.access = UUID.randomUUID().toString().replace("-", "");
        s.accessExp = System.currentTimeMillis() + accessTtlMillis;
        byAccess.put(s.access, s);
    }

    static synchronized void endSessions(String userId, String refresh) {
        for (Session s : byRefresh.values().toArray(new Session[0])) {
            if (s.userId.equals(userId) || s.refresh.equals(refresh)) {
                byRefresh.remove(s.refresh);
                byAccess.remove(s.access);
            }
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        JsonObject reply;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            String[] seg = Arrays.stream(path.split("/")).filter(x -> !x.isEmpty()).toArray(String[]::new);
            String get = "GET".equals(ex.getRequestMethod()) ? path : null;
            if (get != null && (seg.length == 0 || !seg[seg.length - 1].equals("getToken"))) {
                if (get.equals("/stub/store")) {
                    synchronized (Main.class) {
                        send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(api.db).getBytes(StandardCharsets.UTF_8));
                    }
                    return;
                }
                Object[] file = api.file(path);
                if (file == null) {
                    send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, (String) file[0], (byte[]) file[1]);
                }
                return;
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            JsonElement body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            if (seg.length >= 2 && seg[0].equals("stub")) {
                reply = stub(seg[1], body.getAsJsonObject());
            } else if (seg.length < 3) {
                status = 404;
                reply = result(1002, "no such endpoint: " + path, null);
            } else {
                String tail = String.join("/", Arrays.copyOfRange(seg, 2, seg.length));
                reply = call(tail, ex, body, seg[0] + "/" + seg[1]);
            }
        } catch (RuntimeException e) {
            reply = result(1003, "bad request: " + e, null);
        }
        send(ex, status, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static synchronized JsonObject call(String tail, HttpExchange ex, JsonElement body, String prefix) {
        String access = ex.getRequestHeaders().getFirst("Access-Token");
        String refresh = ex.getRequestHeaders().getFirst("Refresh-Token");
        if (tail.equals("getToken")) {
            Session s = refresh == null ? null : byRefresh.get(refresh);
            if (s == null || s.refreshExp < System.currentTimeMillis()) {
                return result(1001, "Refresh-Token 无效，请重新登录", null);
            }
            newAccess(s);
            return result(0, "success", GSON.toJsonTree(s.access));
        }
        if (tail.equals("logout")) {
            Session s = byRefresh.get(refresh);
            if (s == null) s = byAccess.get(access);
            if (s != null) endSessions("", s.refresh);
            return result(0, "success", GSON.toJsonTree("success"));
        }
        Session s = null;
        if (!tail.equals("login")) {
            if (access == null || access.isEmpty()) return result(1001, "请先登录", null);
            s = byAccess.get(access);
            if (s == null || s.accessExp < System.currentTimeMillis()) return result(1000, "Access-Token 已失效", null);
        }
        try {
            api.host = ex.getRequestHeaders().getFirst("Host");
            api.prefix = prefix;
            Object data = api.handle(tail, body, s == null ? null : s.userId, s);
            return result(0, "success", GSON.toJsonTree(data));
        } catch (Api.Fail f) {
            return result(f.code, f.getMessage(), null);
        }
    }

    private static JsonObject stub(String what, JsonObject body) {
        try {
            switch (what) {
                case "publish":
                    return result(0, "success", publish(Api.s(body, "userId"), body));
                case "expire":
                    expireAccessTokens();
                    return result(0, "success", GSON.toJsonTree("success"));
                default:
                    return result(1002, "no such stub call: " + what, null);
            }
        } catch (IOException e) {
            return result(3000, e.getMessage(), null);
        } catch (Api.Fail f) {
            return result(f.code, f.getMessage(), null);
        }
    }

    static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

/*
 * Stands in for the app's backend "health-webservice" (the HTTP JSON API behind HissNetworkInterface)
 * and for the picture storage that OssPicsUploadThread uploads to; neither can be had here.
 *
 * One plain Java program: an HTTP server on loopback (com.sun.net.httpserver) keeping real state in
 * memory (Store), seeded from seed.json beside this class.
 *
 *   POST <base>/health-webservice/app/<callName>   JSON body -> {type, message, data, code}
 *   POST <base>/health-webservice/app/upload?name= raw bytes -> data = URL of the stored picture
 *   GET  <base>/health-webservice/files/<name>     the stored picture
 *
 * Adding calls (one class per area, each in its own file in this package):
 *   AccountCalls (account, registration, settings), ActivityCalls (main page), ChatCalls (chat, groups),
 *   MomentCalls and CourseCalls, ExamCalls (other areas).
 * An area class has a static register() that calls Backend.register("callName", handler) for each of its
 * calls, and a line in registerAll() below names it. A handler gets the request (Req: typed access to the
 * JSON body, token checks) and returns the reply's data (a JsonElement, String, Number or null); it fails
 * with Backend.fail("message") (type "error"). State lives in Backend.store() (tables of JsonObjects from
 * seed.json; an area adds its own tables to seed.json). Calls run one at a time (under the store's lock).
 * A call nobody registered answers HTTP 404 with type "error".
 *
 * Replies: success {type:"success", message, data, code:0}; a wrong request {type:"error", message, code:1};
 * a token that a later login replaced {type:"error", message, code:1001} (NetApiCallback stops those).
 *
 * Hooks for the IM relay (ImRelay, started by start()): it checks an IM login with
 * Backend.store().tokenValid(userId, token); when it forwards an accepted friend or group answer it
 * calls Store.makeFriends / Store.joinGroup, and Store.removeFriends for a deleted friend (under the
 * store's lock: synchronized (Backend.store())). It sets Backend.imPush to deliver what the server sends
 * (group applications, friend asks of a friend recruit, the accept of a join that needs no answer).
 *
 * SMS stand-in: getActivateCode prints the code to the log and keeps the last code per phone in the system
 * property "hiss.sms.<phone>" (the outbox a test can read).
 *
 * Run alone: mvn -q compile exec:java   (port: -Dhiss.server.port=8086, the default)
 */
package com.im.hiss.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Logger;

public final class Backend {

    /** Answers one call; returns the reply's data. */
    public interface Call {
        Object answer(Req r);
    }

    /**
     * What the server sends to users over IM; the IM relay sets Backend.imPush when it starts
     * (without a relay these notices are only kept as pending state).
     */
    public interface ImPush {
        /** A group application of applicantId to the group's admin (he answers with a group response). */
        void groupApplication(String groupId, String applicantId, String adminId);

        /** A join that needs no admin's answer, answered as his accept would be (a group response). */
        void groupJoined(String groupId, String memberId, String adminId);

        /** A friend ask from fromId to toId with a message (answered with a friend response). */
        void friendAsk(String fromId, String toId, String message);
    }

    public static volatile ImPush imPush;

    /** A wrong request: the reply is type "error" with this message and code. */
    public static class Fail extends RuntimeException {
        final int code;

        Fail(String message, int code) {
            super(message);
            this.code = code;
        }
    }

    public static final String APP_PATH = "/health-webservice/app/";
    public static final String FILES_PATH = "/health-webservice/files/";
    static final Logger LOG = Logger.getLogger("hiss-backend");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static final Map<String, Call> CALLS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static volatile Store store;
    private static HttpServer server;
    private static String baseUrl;

    private Backend() {
    }

    public static void register(String name, Call call) {
        CALLS.put(name, call);
    }

    private static void registerAll() {
        AccountCalls.register();
        ProfileCalls.register();
        ActivityCalls.register();
        ChatCalls.register();
        ExamCalls.register();
        MomentCalls.register();
        CourseCalls.register();
    }

    public static Fail fail(String message) {
        return new Fail(message, 1);
    }

    public static Store store() {
        return store;
    }

    /** Base URL of the API (what HissNetworkInterface's "hiss.server.url" should be). */
    public static String apiUrl() {
        return baseUrl + APP_PATH;
    }

    /**
     * Starts the server on 127.0.0.1:port (0: a free port) with a fresh store from seed.json, and the IM
     * relay. Returns the port.
     */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        store = Store.fromSeed();
        registerAll();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        server.createContext(APP_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                handleApi(ex);
            }
        });
        server.createContext(FILES_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                byte[] file = FILES.get(ex.getRequestURI().getPath().substring(FILES_PATH.length()));
                send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "hiss-backend");
                t.setDaemon(true);
                return t;
            }
        }));
        server.start();
        int bound = server.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + bound;
        LOG.info("backend listening on " + apiUrl());
        ImRelay.start();
        return bound;
    }

    private static void handleApi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(APP_PATH.length());
        byte[] body = readAll(ex.getRequestBody());
        if (name.equals("upload")) {
            String query = ex.getRequestURI().getRawQuery();
            String file = query != null && query.startsWith("name=")
                    ? URLDecoder.decode(query.substring(5), "UTF-8") : "pic";
            String stored = System.nanoTime() + "-" + file.replaceAll("[^A-Za-z0-9._-]", "_");
            FILES.put(stored, body);
            sendJson(ex, 200, reply("success", "上传成功", baseUrl + FILES_PATH + stored, 0));
            return;
        }
        Call call = CALLS.get(name);
        if (call == null || !"POST".equals(ex.getRequestMethod())) {
            sendJson(ex, 404, reply("error", "接口不存在: " + name, null, 1));
            return;
        }
        JsonObject reply;
        try {
            JsonElement json = body.length == 0 ? new JsonObject()
                    : new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            Req req = new Req(name, json.getAsJsonObject());
            Object data;
            synchronized (store) {
                data = call.answer(req);
            }
            reply = reply("success", req.message, data, 0);
        } catch (Fail f) {
            reply = reply("error", f.getMessage(), null, f.code);
        } catch (RuntimeException e) {
            LOG.warning(name + ": " + e);
            reply = reply("error", "请求有误: " + e.getMessage(), null, 1);
        }
        LOG.fine(name + " -> " + reply);
        sendJson(ex, 200, reply);
    }

    private static JsonObject reply(String type, String message, Object data, int code) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("message", message);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        o.addProperty("code", code);
        return o;
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject reply) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("hiss.server.port", "8086"));
        start(port);
        System.out.println("HISS backend stand-in: " + apiUrl() + " ; IM relay: UDP 127.0.0.1:"
                + System.getProperty(ImRelay.PORT_KEY, "7901"));
    }
}

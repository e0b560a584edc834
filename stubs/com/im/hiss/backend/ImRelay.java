/*
 * Part of the backend stand-in (see Backend): the IM server the app's MobileIMSDK client talks to over
 * UDP on loopback, port "hiss.im.port" (default 7901; 0 takes a free port and writes it back into
 * that property, which the app reads).
 *
 * A user logs in with his id and the token of the HTTP login. The relay forwards chat data (to a user,
 * or to every other member of a group), friend asks and answers, deleted friends and group answers to
 * the addressee, adding the sender's profile (and the group) that the receiving screens show; it keeps
 * the server's friends and groups in step with accepted answers. QoS packets are acknowledged to the
 * sender; an unknown addressee is answered with an error instead. A user who is not online, or does
 * not acknowledge, gets his packets at his next login. A login ends the session another user had at the
 * same address (the app's one socket, logged in as someone else before).
 *
 * It sets Backend.imPush, through which the backend's calls send group applications and friend asks.
 */
package com.im.hiss.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.openmob.mobileimsdk.server.protocal.Protocal;
import net.openmob.mobileimsdk.server.protocal.ProtocalType;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class ImRelay {

    public static final String PORT_KEY = "hiss.im.port";
    private static final String SERVER_ID = "0";
    private static final long ACK_WAIT_MS = 2000;

    private static DatagramSocket socket;
    private static ScheduledExecutorService timer;
    private static final Map<String, SocketAddress> online = new HashMap<>();
    private static final Map<String, List<Protocal>> waiting = new HashMap<>();
    /** Packets sent to an online user and not yet acknowledged, by user + fingerprint. */
    private static final Map<String, Protocal> unacked = new HashMap<>();

    private ImRelay() {
    }

    /** Starts the relay (Backend.start calls it); returns its port. */
    public static synchronized int start() throws IOException {
        if (socket == null) {
            int port = Integer.parseInt(System.getProperty(PORT_KEY, "7901"));
            final DatagramSocket s = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "hiss-im-relay");
                    t.setDaemon(true);
                    return t;
                }
            });
            socket = s;
            System.setProperty(PORT_KEY, String.valueOf(s.getLocalPort()));
            Thread receiver = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] buf = new byte[65507];
                    while (!s.isClosed()) {
                        try {
                            DatagramPacket packet = new DatagramPacket(buf, buf.length);
                            s.receive(packet);
                            handle(Protocal.fromBytes(packet.getData(), packet.getLength()), packet.getSocketAddress());
                        } catch (Exception e) {
                            Backend.LOG.warning("IM relay: " + e);
                        }
                    }
                }
            }, "hiss-im-relay-receiver");
            receiver.setDaemon(true);
            receiver.start();
            Backend.imPush = PUSH;
            Backend.LOG.info("IM relay listening on UDP port " + s.getLocalPort());
        }
        return socket.getLocalPort();
    }

    /** What the backend's calls send over IM (Backend.imPush). */
    private static final Backend.ImPush PUSH = new Backend.ImPush() {
        @Override
        public void groupApplication(String groupId, String applicantId, String adminId) {
            synchronized (Backend.store()) {
                JsonObject content = new JsonObject();
                content.addProperty("groupId", groupId);
                content.addProperty("message", "");
                content.add("group", AccountCalls.groupView(Backend.store().group(groupId)));
                content.add("from", AccountCalls.friendView(Backend.store().student(applicantId)));
                deliver(adminId, new Protocal(ProtocalType.GROUP_APPLY, content.toString(), applicantId, adminId, true, null));
            }
        }

        @Override
        public void friendAsk(String fromId, String toId, String message) {
            synchronized (Backend.store()) {
                deliver(toId, friendAskPacket(fromId, toId, message, null));
            }
        }
    };

    private static Protocal friendAskPacket(String from, String to, String message, String fp) {
        JsonObject ask = new JsonObject();
        ask.addProperty("message", message == null ? "" : message);
        ask.add("from", AccountCalls.friendView(Backend.store().student(from)));
        return new Protocal(ProtocalType.FRIEND_ASK, ask.toString(), from, to, true, fp);
    }

    private static void handle(Protocal p, SocketAddress from) throws IOException {
        Store store = Backend.store();
        synchronized (store) {
            switch (p.getType()) {
                case ProtocalType.LOGIN:
                    JsonObject login = new JsonParser().parse(p.getDataContent()).getAsJsonObject();
                    String id = Req.text(login, "loginUserId");
                    boolean ok = store.tokenValid(id, Req.text(login, "loginToken"));
                    send(new Protocal(ProtocalType.LOGIN_RESPONSE, String.valueOf(ok ? ProtocalType.CODE_OK
                            : ProtocalType.CODE_BAD_TOKEN), SERVER_ID, id, false, p.getFp()), from);
                    if (ok) {
                        online.values().removeAll(Collections.singleton(from));
                        online.put(id, from);
                        List<Protocal> queued = waiting.remove(id);
                        if (queued != null) {
                            for (Protocal q : queued) {
                                deliver(id, q);
                            }
                        }
                    }
                    return;
                case ProtocalType.LOGOUT:
                    if (from.equals(online.get(p.getFrom()))) {
                        online.remove(p.getFrom());
                    }
                    return;
                case ProtocalType.RECEIVED:
                    unacked.remove(userAt(from) + "/" + p.getFp());
                    return;
                default:
                    String me = userAt(from);
                    if (me == null || !me.equals(p.getFrom())) {
                        error(p, from, ProtocalType.CODE_NOT_LOGGED_IN, "未登录");
                        return;
                    }
                    String refusal = route(store, me, p);
                    if (refusal != null) {
                        error(p, from, refusal.startsWith("不存在") ? ProtocalType.CODE_UNKNOWN_USER
                                : ProtocalType.CODE_NOT_ALLOWED, refusal);
                    } else if (p.isQoS()) {
                        send(new Protocal(ProtocalType.RECEIVED, null, SERVER_ID, me, false, p.getFp()), from);
                    }
            }
        }
    }

    /** Forwards p from me; returns why it cannot be, or null. */
    private static String route(Store store, String me, Protocal p) {
        String to = p.getTo();
        JsonObject toStudent = store.student(to);
        if (p.getType() == ProtocalType.COMMON_DATA && toStudent == null && store.group(to) != null) {
            JsonObject g = store.group(to);
            if (!store.isMember(g, me)) {
                return "不在群中: " + to;
            }
            for (JsonElement m : g.getAsJsonArray("memberIds")) {
                if (!m.getAsString().equals(me)) {
                    deliver(m.getAsString(), p);
                }
            }
            return null;
        }
        if (toStudent == null) {
            return "不存在的用户: " + to;
        }
        String content = p.getDataContent();
        switch (p.getType()) {
            case ProtocalType.FRIEND_ASK:
                deliver(to, friendAskPacket(me, to, content, p.getFp()));
                return null;
            case ProtocalType.FRIEND_RESPONSE:
                JsonObject answer = new JsonParser().parse(content).getAsJsonObject();
                if (answer.get("accepted").getAsBoolean()) {
                    store.makeFriends(me, to);
                }
                answer.add("from", AccountCalls.friendView(store.student(me)));
                content = answer.toString();
                break;
            case ProtocalType.FRIEND_DELETE:
                store.removeFriends(me, to);
                break;
            case ProtocalType.GROUP_RESPONSE:
                JsonObject groupAnswer = new JsonParser().parse(content).getAsJsonObject();
                JsonObject g = store.group(Req.text(groupAnswer, "groupId"));
                if (g == null) {
                    return "不存在的群: " + Req.text(groupAnswer, "groupId");
                }
                if (!me.equals(Req.text(g, "adminId"))) {
                    return "不是群主";
                }
                if (groupAnswer.get("accepted").getAsBoolean()) {
                    store.joinGroup(Req.text(g, "groupId"), to);
                }
                groupAnswer.add("group", AccountCalls.groupView(g));
                content = groupAnswer.toString();
                break;
            default:
                break;
        }
        deliver(to, new Protocal(p.getType(), content, me, to, true, p.getFp()));
        return null;
    }

    /** Sends p to the user when online (again at his next login if he does not acknowledge it). */
    private static void deliver(final String user, final Protocal p) {
        SocketAddress addr = online.get(user);
        if (addr == null) {
            List<Protocal> queue = waiting.get(user);
            if (queue == null) {
                queue = new ArrayList<>();
                waiting.put(user, queue);
            }
            queue.add(p);
            return;
        }
        final String key = user + "/" + p.getFp();
        unacked.put(key, p);
        send(p, addr);
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (Backend.store()) {
                    if (unacked.remove(key) != null) {
                        online.remove(user);
                        deliver(user, p);
                    }
                }
            }
        }, ACK_WAIT_MS, TimeUnit.MILLISECONDS);
    }

    private static String userAt(SocketAddress addr) {
        for (Map.Entry<String, SocketAddress> e : online.entrySet()) {
            if (e.getValue().equals(addr)) {
                return e.getKey();
            }
        }
        return null;
    }

    private static void error(Protocal p, SocketAddress to, int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("errorCode", code);
        e.addProperty("errorMsg", message);
        send(new Protocal(ProtocalType.ERROR, e.toString(), SERVER_ID, p.getFrom(), false, p.getFp()), to);
    }

    private static void send(Protocal p, SocketAddress to) {
        try {
            byte[] b = p.toBytes();
            socket.send(new DatagramPacket(b, b.length, to));
        } catch (IOException e) {
            Backend.LOG.warning("IM relay send: " + e);
        }
    }
}

/*
 * Stands in for MobileIMSDK's UDP receiving side (the app's modified SDK): owns the client's UDP
 * socket, waits for the server's answers to what was sent, acknowledges QoS packets, drops repeats
 * and hands chat data and the custom packets to the handlers on the main thread.
 */
package net.openmob.mobileimsdk.android.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.conf.ConfigEntity;
import net.openmob.mobileimsdk.android.event.ChatCustomEvent;
import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;
import net.openmob.mobileimsdk.server.protocal.Protocal;
import net.openmob.mobileimsdk.server.protocal.ProtocalFactory;
import net.openmob.mobileimsdk.server.protocal.ProtocalType;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LocalUDPDataReciever {
    private static final String TAG = "LocalUDPDataReciever";
    private static final int TRIES = 3;
    private static final long WAIT_MS = 2000;
    private static LocalUDPDataReciever instance;

    private DatagramSocket socket;
    private final Map<String, Waiter> waiters = new ConcurrentHashMap<>();
    private final Map<String, Boolean> seen = new LinkedHashMap<String, Boolean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
            return size() > 1000;
        }
    };

    private static class Waiter {
        final CountDownLatch latch = new CountDownLatch(1);
        volatile int code;
    }

    public static synchronized LocalUDPDataReciever getInstance() {
        if (instance == null) {
            instance = new LocalUDPDataReciever();
        }
        return instance;
    }

    private synchronized DatagramSocket socket() throws IOException {
        if (socket == null || socket.isClosed()) {
            final DatagramSocket s = new DatagramSocket();
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    receiveLoop(s);
                }
            }, "mobileimsdk-udp");
            t.setDaemon(true);
            t.start();
            socket = s;
        }
        return socket;
    }

    void send(Protocal p) throws IOException {
        byte[] b = p.toBytes();
        socket().send(new DatagramPacket(b, b.length, ConfigEntity.serverAddress(), ConfigEntity.serverUDPPort));
    }

    /**
     * Sends p (a QoS packet) and waits for the server's answer to its fingerprint, sending again
     * when none comes; returns the answer's code or CODE_TIMEOUT / CODE_NETWORK.
     */
    int sendAndWait(Protocal p) {
        Waiter w = new Waiter();
        waiters.put(p.getFp(), w);
        try {
            for (int i = 0; i < TRIES; i++) {
                send(p);
                if (w.latch.await(WAIT_MS, TimeUnit.MILLISECONDS)) {
                    return w.code;
                }
            }
            return ProtocalType.CODE_TIMEOUT;
        } catch (IOException e) {
            Log.w(TAG, "发送失败: " + e);
            return ProtocalType.CODE_NETWORK;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return ProtocalType.CODE_TIMEOUT;
        } finally {
            waiters.remove(p.getFp());
        }
    }

    private void receiveLoop(DatagramSocket s) {
        byte[] buf = new byte[65507];
        while (!s.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                s.receive(packet);
                handle(Protocal.fromBytes(packet.getData(), packet.getLength()));
            } catch (Exception e) {
                Log.w(TAG, "接收出错: " + e);
            }
        }
    }

    private void answer(String fp, int code) {
        Waiter w = fp == null ? null : waiters.get(fp);
        if (w != null) {
            w.code = code;
            w.latch.countDown();
        }
    }

    private void handle(final Protocal p) throws IOException {
        switch (p.getType()) {
            case ProtocalType.LOGIN_RESPONSE:
                answer(p.getFp(), Integer.parseInt(p.getDataContent()));
                return;
            case ProtocalType.RECEIVED:
                answer(p.getFp(), ProtocalType.CODE_OK);
                return;
            case ProtocalType.ERROR:
                JsonObject error = new JsonParser().parse(p.getDataContent()).getAsJsonObject();
                final int code = error.get("errorCode").getAsInt();
                final String msg = error.get("errorMsg").getAsString();
                answer(p.getFp(), code);
                post(new Runnable() {
                    @Override
                    public void run() {
                        ChatTransDataEvent event = ClientCoreSDK.getInstance().getChatTransDataEvent();
                        if (event != null) {
                            event.onErrorResponse(code, msg);
                        }
                    }
                });
                return;
            default:
                if (p.isQoS()) {
                    send(ProtocalFactory.createRecivedBack(p.getTo(), p.getFrom(), p.getFp()));
                    synchronized (seen) {
                        if (seen.put(p.getFp(), Boolean.TRUE) != null) {
                            return;
                        }
                    }
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(p);
                    }
                });
        }
    }

    private void dispatch(Protocal p) {
        if (p.getType() == ProtocalType.COMMON_DATA) {
            ChatTransDataEvent event = ClientCoreSDK.getInstance().getChatTransDataEvent();
            if (event != null) {
                event.onTransBuffer(p.getFp(), p.getFrom(), p.getDataContent());
            }
        } else {
            ChatCustomEvent event = ClientCoreSDK.getInstance().getChatCustomEvent();
            if (event != null) {
                event.onCustomData(p);
            }
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

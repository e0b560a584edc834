package com.im.hiss.ui.fragments.chat;

import com.google.gson.Gson;
import com.im.hiss.ui.JobSteps;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import cn.com.evlario.www.multilib.db.DbChatMessageBean;

import net.openmob.mobileimsdk.server.protocal.Protocal;
import net.openmob.mobileimsdk.server.protocal.ProtocalFactory;
import net.openmob.mobileimsdk.server.protocal.ProtocalType;

import org.json.JSONObject;

/** "The other user" in chat tests: logged in over HTTP, talking to the IM relay from a bare UDP socket. */
final class Peer implements AutoCloseable {
    final String id;
    final String token;
    private final DatagramSocket socket;

    /**
     * Logs in over HTTP for id and token, then logs in to the IM relay over UDP. Construction
     * waits for the login response.
     */
    Peer(String loginName) throws Exception {
        JSONObject d = JobSteps.login(loginName, "123456").getJSONObject("data");
        id = d.getString("id");
        token = d.getString("token");
        socket = new DatagramSocket();
        // Bounds every receive, so next returns null after 5 s instead of hanging.
        socket.setSoTimeout(5000);
        send(ProtocalFactory.createPLoginInfo(id, token));
        next(ProtocalType.LOGIN_RESPONSE);
    }

    private void send(Protocal p) throws Exception {
        byte[] b = p.toBytes();
        // The relay is on loopback at the port given by the "hiss.im.port" system property.
        // Without it, unboxing the null Integer throws.
        socket.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), Integer.getInteger("hiss.im.port")));
    }

    /** The next packet of this type (acknowledging what asks for it); null when none comes in 5 s. */
    Protocal next(int type) throws Exception {
        while (true) {
            // 65507 is the largest IPv4 UDP payload: 65535 minus the 20-byte IP header and the
            // 8-byte UDP header.
            DatagramPacket in = new DatagramPacket(new byte[65507], 65507);
            try {
                socket.receive(in);
            } catch (SocketTimeoutException e) {
                return null;
            }
            Protocal p = Protocal.fromBytes(in.getData(), in.getLength());
            // QoS packets are acknowledged so the sender sees them delivered. RECEIVED packets are
            // themselves acks and are never acknowledged back.
            if (p.isQoS() && p.getType() != ProtocalType.RECEIVED) {
                send(ProtocalFactory.createRecivedBack(id, p.getFrom(), p.getFp()));
            }
            // Packets of other types are dropped, so a caller waiting for one type loses any other
            // that arrives first.
            if (p.getType() == type) {
                return p;
            }
        }
    }

    /** Sends a text chat message to a user ("0") or group ("1") as the app's chat screen does. */
    void say(String to, String chatType, String text) throws Exception {
        DbChatMessageBean msg = new DbChatMessageBean();
        msg.setChatType(chatType);
        msg.setFromUserId(id);
        msg.setTargetId(to);
        msg.setContentType("0");
        msg.setContent(text);
        msg.setCreateTime(System.currentTimeMillis());
        send(ProtocalFactory.createCommonData(new Gson().toJson(msg), id, to, true, null));
        // Returns only after the relay acknowledges the packet, so it has arrived before the test
        // checks the app.
        next(ProtocalType.RECEIVED);
    }

    /** Sends any other packet from this user, e.g. a friend ask or answer. */
    void send(int type, String content, String to) throws Exception {
        send(new Protocal(type, content, id, to, true, null));
        next(ProtocalType.RECEIVED);
    }

    @Override
    public void close() throws Exception {
        // Logs out of the relay before closing, so the next test can log the same user in.
        send(ProtocalFactory.createPLogoutInfo(id));
        socket.close();
    }
}

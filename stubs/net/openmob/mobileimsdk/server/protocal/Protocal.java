/*
 * Stands in for MobileIMSDK's packet (the modified SDK the app was built with; no artifact of it can
 * be had): one UDP datagram between the app and the IM server, carried as JSON text.
 */
package net.openmob.mobileimsdk.server.protocal;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Protocal {
    private static final Gson GSON = new Gson();

    private int type;
    private String dataContent;
    private String from;
    private String to;
    private String fp;
    private boolean QoS;

    /**
     * A packet of the given type (ProtocalType). With QoS the receiver acknowledges it by its
     * fingerprint; a QoS packet without one gets a new fingerprint.
     */
    public Protocal(int type, String dataContent, String from, String to, boolean QoS, String fingerPrint) {
        this.type = type;
        this.dataContent = dataContent;
        this.from = from;
        this.to = to;
        this.QoS = QoS;
        this.fp = QoS && fingerPrint == null ? UUID.randomUUID().toString() : fingerPrint;
    }

    public int getType() {
        return type;
    }

    public String getDataContent() {
        return dataContent;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getFp() {
        return fp;
    }

    public boolean isQoS() {
        return QoS;
    }

    public byte[] toBytes() {
        return GSON.toJson(this).getBytes(StandardCharsets.UTF_8);
    }

    public static Protocal fromBytes(byte[] data, int length) {
        return GSON.fromJson(new String(data, 0, length, StandardCharsets.UTF_8), Protocal.class);
    }
}

/*
 * Stands in for MobileIMSDK's ProtocalFactory (the app's modified SDK): builds the packets.
 */
package net.openmob.mobileimsdk.server.protocal;

import com.google.gson.JsonObject;

public class ProtocalFactory {

    public static Protocal createPLoginInfo(String loginUserId, String loginToken) {
        JsonObject o = new JsonObject();
        o.addProperty("loginUserId", loginUserId);
        o.addProperty("loginToken", loginToken);
        return new Protocal(ProtocalType.LOGIN, o.toString(), loginUserId, "0", true, null);
    }

    public static Protocal createPLogoutInfo(String userId) {
        return new Protocal(ProtocalType.LOGOUT, null, userId, "0", false, null);
    }

    public static Protocal createCommonData(String dataContent, String from, String to, boolean QoS, String fingerPrint) {
        return new Protocal(ProtocalType.COMMON_DATA, dataContent, from, to, QoS, fingerPrint);
    }

    /** Acknowledges the QoS packet with this fingerprint. */
    public static Protocal createRecivedBack(String from, String to, String fingerPrint) {
        return new Protocal(ProtocalType.RECEIVED, null, from, to, false, fingerPrint);
    }

    /** A friend request from from to to, with the asker's words. */
    public static Protocal createFriendAsk(String from, String message, String to) {
        return new Protocal(ProtocalType.FRIEND_ASK, message, from, to, true, null);
    }

    /** The answer to a friend request; dataContent is a PFriendAskResponse as JSON. */
    public static Protocal createFriendResponse(String from, String dataContent, String to) {
        return new Protocal(ProtocalType.FRIEND_RESPONSE, dataContent, from, to, true, null);
    }
}

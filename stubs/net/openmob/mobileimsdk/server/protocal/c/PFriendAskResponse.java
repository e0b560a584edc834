/*
 * Stands in for MobileIMSDK's friend-answer body (the app's modified SDK): carried as JSON in the
 * FRIEND_RESPONSE packet.
 */
package net.openmob.mobileimsdk.server.protocal.c;

public class PFriendAskResponse {
    private boolean accepted;
    private String message;

    public PFriendAskResponse(boolean accepted, String message) {
        this.accepted = accepted;
        this.message = message;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public String getMessage() {
        return message;
    }
}

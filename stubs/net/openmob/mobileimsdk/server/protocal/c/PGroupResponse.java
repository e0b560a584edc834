/*
 * Stands in for MobileIMSDK's group-answer body (the app's modified SDK): the admin's answer to an
 * application to join groupId, carried as JSON in the GROUP_RESPONSE packet.
 */
package net.openmob.mobileimsdk.server.protocal.c;

public class PGroupResponse {
    private String groupId;
    private boolean accepted;

    public PGroupResponse(String groupId, boolean accepted) {
        this.groupId = groupId;
        this.accepted = accepted;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isAccepted() {
        return accepted;
    }
}

/*
 * Stands in for MobileIMSDK's packet types and result codes (the app's modified SDK): the numbers
 * the app itself sends (12 delete a friend, 14 answer a group application) and the rest of this
 * stand-in's protocol.
 */
package net.openmob.mobileimsdk.server.protocal;

public final class ProtocalType {
    // client -> server
    public static final int LOGIN = 0;
    public static final int LOGOUT = 3;
    // both ways
    public static final int COMMON_DATA = 2;
    public static final int RECEIVED = 4;
    public static final int FRIEND_ASK = 10;
    public static final int FRIEND_RESPONSE = 11;
    public static final int FRIEND_DELETE = 12;
    public static final int GROUP_APPLY = 13;
    public static final int GROUP_RESPONSE = 14;
    // server -> client
    public static final int LOGIN_RESPONSE = 50;
    public static final int ERROR = 52;

    // result codes: 0 is success
    public static final int CODE_OK = 0;
    public static final int CODE_NOT_LOGGED_IN = 1;
    public static final int CODE_NETWORK = 2;
    public static final int CODE_TIMEOUT = 3;
    public static final int CODE_BAD_TOKEN = 101;
    public static final int CODE_UNKNOWN_USER = 102;
    public static final int CODE_NOT_ALLOWED = 103;

    private ProtocalType() {
    }
}

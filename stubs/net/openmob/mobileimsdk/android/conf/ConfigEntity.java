/*
 * Stands in for MobileIMSDK's ConfigEntity: where the IM server is (the app sets both from its
 * settings; a null host is the loopback address).
 */
package net.openmob.mobileimsdk.android.conf;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ConfigEntity {
    public static String serverIP = null;
    public static int serverUDPPort = 7901;

    public static InetAddress serverAddress() throws UnknownHostException {
        return serverIP == null || serverIP.isEmpty() ? InetAddress.getLoopbackAddress() : InetAddress.getByName(serverIP);
    }
}

package com.im.hiss;

import com.im.hiss.backend.Backend;
import com.im.hiss.backend.ImRelay;
import com.im.hiss.manager.HissNetworkInterface;

/**
 * Starts ONE in-process backend stand-in per JVM on a free loopback port and points the app at it
 * (system property hiss.server.url), its IM relay on a free port too (hiss.im.port). Call
 * ensureStarted() before talking to the server; safe from Robolectric tests, whose sandboxes load
 * this class again (the guard is a system property).
 */
public final class TestBackend {

    private static final String STARTED = "hiss.test.backend.port";

    private TestBackend() {
    }

    public static void ensureStarted() {
        synchronized (System.getProperties()) {
            if (System.getProperty(STARTED) != null) {
                return;
            }
            try {
                if (System.getProperty(ImRelay.PORT_KEY) == null) {
                    System.setProperty(ImRelay.PORT_KEY, "0");
                }
                int port = Backend.start(0);
                System.setProperty(HissNetworkInterface.SERVER_URL_KEY,
                        "http://127.0.0.1:" + port + Backend.APP_PATH);
                System.setProperty(STARTED, String.valueOf(port));
            } catch (java.io.IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
    }
}

package com.im.hiss;

import com.im.hiss.backend.Backend;
import com.im.hiss.backend.ImRelay;
import com.im.hiss.manager.HissNetworkInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts ONE in-process backend stand-in per JVM on a free loopback port and points the app at it
 * (system property hiss.server.url), its IM relay on a free port too (hiss.im.port). Call
 * ensureStarted() before talking to the server; safe from Robolectric tests, whose sandboxes load
 * this class again (the guard is a system property).
 */
public final class TestBackend {

    private static final String STARTED = "hiss.test.backend.port";
    private static final String STORE = "hiss.test.backend.store";

    private TestBackend() {
    }

    /** A server table's rows as JSON text, read from the store of the sandbox that started the server. */
    public static List<String> rows(String table) throws Exception {
        ensureStarted();
        Object store = System.getProperties().get(STORE);
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (Object row : (List<?>) store.getClass().getMethod("table", String.class).invoke(store, table)) {
                out.add(row.toString());
            }
            return out;
        }
    }

    /** Runs this while the server holds its answers back (each call waits for the store's lock), as a slow server would. */
    public static void whileServerBusy(Runnable r) {
        ensureStarted();
        synchronized (System.getProperties().get(STORE)) {
            r.run();
        }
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
                // the server's state, for tests that check what it now holds from another sandbox (see rows())
                System.getProperties().put(STORE, Backend.store());
            } catch (java.io.IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
    }
}

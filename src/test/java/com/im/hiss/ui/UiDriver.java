package com.im.hiss.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.im.hiss.TestBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Drives the app as a user does under Robolectric: starts the backend stand-in, types, taps,
 * lets the main looper run until the server's reply has been handled, and reads the screen.
 */
public final class UiDriver {

    private UiDriver() {
    }

    /** The backend stand-in (HTTP and IM relay), once per JVM. */
    public static void startBackend() {
        TestBackend.ensureStarted();
    }

    /** Runs what is due on the main looper (rx replies are posted there from Schedulers.io()). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper on, its clock moved by this much (for delayed posts). */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper, its clock running along, until the condition holds; fails after a few seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        // Eight seconds of wall time rather than looper time, since replies come from io threads
        // running in real time.
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            // The looper clock moves 20 ms each round so delayed posts come due.
            pass(20);
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; screen shows: " + texts(null));
            }
            // Real sleep gives io threads time to post their replies.
            SystemClock.sleep(20);
        }
    }

    /** Lets pending work settle: 1.5 s of the main looper's clock, with short pauses for io threads. */
    public static void settle() {
        // 15 rounds make 1.5 s of looper clock and about 0.3 s of real time.
        for (int i = 0; i < 15; i++) {
            pass(100);
            SystemClock.sleep(20);
        }
        idle();
    }

    /** Lets the app run for this much real time (a reply on its way), the main looper idled. */
    public static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The looper clock is not moved here; only work already due runs.
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        tap(view(activity, id));
    }

    public static void tap(View view) {
        // performClick returns false when no listener takes the tap, so a dead button fails the
        // test instead of doing nothing.
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a tap on " + view);
        }
        // Runs what the click posted before the next step reads the screen.
        idle();
    }

    /** The view with this id in the window, the visible (topmost) one where several share the id. */
    public static View view(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        // Searched from the back: collect walks depth first, so later views sit above earlier
        // ones.
        for (int i = found.size() - 1; i >= 0; i--) {
            if (found.get(i).isShown()) {
                return found.get(i);
            }
        }
        if (found.isEmpty()) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on screen");
        }
        // When none is shown, the last match is still returned.
        return found.get(found.size() - 1);
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), id, out);
            }
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Every text shown in the activity's window (or the last started activity's), one string. */
    public static String texts(Activity activity) {
        if (activity == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        appendTexts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void appendTexts(View v, StringBuilder sb) {
        // A hidden view is skipped along with all of its children.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                sb.append(t).append(" | ");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                appendTexts(g.getChildAt(i), sb);
            }
        }
    }

    /** The last added fragment of this type in the activity, its fragments' children included. */
    public static <T extends Fragment> T topFragment(FragmentActivity activity, Class<T> type) {
        T found = find(activity.getSupportFragmentManager().getFragments(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " shown");
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        if (fragments == null) {
            return null;
        }
        // Back to front, so the fragment added last wins.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            // Null entries in the list are skipped.
            if (f == null) {
                continue;
            }
            if (type.isInstance(f)) {
                return (T) f;
            }
            // Only added fragments are asked for their child manager; the support library refuses
            // one for a fragment not attached.
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * The phone as a user has it: on WiFi, with the permissions LoginActivity asks for granted.
     * Then starts the launcher activity.
     */
    public static LoginActivity launch() {
        startBackend();
        // TimeUtils.isDoubleClick() keeps the last tap in a static, which outlives a test's app
        ReflectionHelpers.setStaticField(com.im.hiss.util.TimeUtils.class, "lastClickTime", 0L);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Set so that getTypeName() on this network answers WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Waits until the activity starts one of this type (as login starts HomeActivity) and brings that up. */
    public static <T extends Activity> T started(Activity activity, final Class<T> type) {
        final org.robolectric.shadows.ShadowActivity shadow = shadowOf(activity);
        final Intent[] next = new Intent[1];
        waitFor(type.getSimpleName() + " to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity consumes each intent, so activities of other types
                // started meanwhile are passed over and lost.
                Intent started = shadow.getNextStartedActivity();
                if (started != null && started.getComponent() != null
                        && type.getName().equals(started.getComponent().getClassName())) {
                    next[0] = started;
                }
                return next[0] != null;
            }
        });
        // Robolectric does not start the activity itself; it is built from the captured intent so
        // its extras reach it.
        T brought = Robolectric.buildActivity(type, next[0]).setup().get();
        settle();
        return brought;
    }

    /** Starts the app, logs in with a seeded account and returns the HomeActivity it opens. */
    public static HomeActivity logIn(String loginName, String password) {
        LoginActivity login = launch();
        type(login, R.id.id_login_name, loginName);
        type(login, R.id.id_login_pw, password);
        tap(login, R.id.id_login_btn);
        return started(login, HomeActivity.class);
    }

    /** Saves a PNG of the activity's window under target/ and returns it. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // At least 1×1, since createBitmap refuses a zero size, which an undrawn window can have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ must already exist for the
        // file to be opened.
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}

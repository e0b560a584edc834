package com.im.hiss.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.com.evlario.www.multilib.ui.AddressMapActivity;

import com.im.hiss.manager.HissNetworkInterface;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * What the job tests need beside UiDriver: finding and tapping what a user sees in any window (the
 * activity, dialogs, bottom sheets, pickers, drop-downs), the SMS the server sent, and asking the
 * server what it now holds.
 */
final class Screen {

    private Screen() {
    }

    /** The topmost shown view (newest window first) whose text is exactly this, or null. */
    static View withText(String text) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            collect(roots.get(i), text, found);
            if (!found.isEmpty()) {
                return found.get(found.size() - 1);
            }
        }
        return null;
    }

    private static void collect(View v, String text, List<View> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    static boolean shows(String text) {
        return withText(text) != null;
    }

    /** Logs a seeded student in (password 123456); returns the home screen. */
    static HomeActivity logIn(String phone) {
        return UiDriver.logIn(phone, "123456");
    }

    /** Taps what shows this text: a list row, or the clickable view around the text. */
    static void tapText(final String text) {
        UiDriver.waitFor("\"" + text + "\" on screen", () -> shows(text));
        View v = withText(text);
        View child = v;
        for (ViewParent p = v.getParent(); p instanceof View; child = (View) p, p = p.getParent()) {
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(child);
                list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                UiDriver.idle();
                return;
            }
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        UiDriver.tap(v);
    }

    /** Turns the shown picker wheel that lists this item (or, without a list, shows the number) to it. */
    static void turnTo(String item) {
        List<View> pickers = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            pickers(root, pickers);
        }
        for (View v : pickers) {
            NumberPicker wheel = (NumberPicker) v;
            if (!wheel.isShown()) {
                continue;
            }
            int at = wheel.getDisplayedValues() != null ? Arrays.asList(wheel.getDisplayedValues()).indexOf(item)
                    : item.matches("\\d+") && Integer.parseInt(item) >= wheel.getMinValue()
                    && Integer.parseInt(item) <= wheel.getMaxValue() ? Integer.parseInt(item) : -1;
            if (at >= 0) {
                // as a turn of the wheel: the picker hears of it (and refills the wheels after it)
                ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                        ReflectionHelpers.ClassParameter.from(int.class, at),
                        ReflectionHelpers.ClassParameter.from(boolean.class, true));
                return;
            }
        }
        StringBuilder seen = new StringBuilder();
        for (View v : pickers) {
            String[] values = ((NumberPicker) v).getDisplayedValues();
            seen.append(values == null ? "numbers" : Arrays.toString(values)).append(' ');
        }
        throw new AssertionError("no picker shows " + item + "; the wheels show " + seen);
    }

    /** Turns the shown picker's wheels to these items and confirms ("确定"). */
    static void pick(String... items) {
        for (String item : items) {
            turnTo(item);
        }
        tapText("确定");
    }

    /** Picks a picture from the gallery in the shown photo sheet ("从相册中选择"): a small PNG. */
    static void choosePicture(FragmentActivity activity) throws Exception {
        tapText("从相册中选择");
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        File png = new File(activity.getCacheDir(), "picked-" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        Shadows.shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        UiDriver.idle();
    }

    /** Picks a place on the map that the shown screen opened, and hands it back. */
    static void choosePlace(FragmentActivity activity) {
        ShadowActivity.IntentForResult open = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        Activity map = Robolectric.buildActivity(AddressMapActivity.class, open.intent).setup().get();
        UiDriver.idle();
        map.findViewById(R.id.multilib_title_option_text).performClick();
        Shadows.shadowOf(activity).receiveResult(open.intent, Shadows.shadowOf(map).getResultCode(),
                Shadows.shadowOf(map).getResultIntent());
        UiDriver.idle();
    }

    private static void pickers(View v, List<View> out) {
        if (v instanceof NumberPicker && v.isShown()) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Whether the loading dialog (BaseActivity's) is up. */
    static boolean loading() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    /** Lets the app run for this much real time (a reply on its way). */
    static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            UiDriver.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast says this. */
    static void toastSays(final String text) {
        UiDriver.waitFor("toast \"" + text + "\"", () -> text.equals(toast()));
    }

    /** The SMS code the server last sent to this phone (its outbox). */
    static String sms(String phone) {
        return System.getProperty("hiss.sms." + phone);
    }

    static JSONObject call(rx.Observable<JSONObject> o) {
        return o.toBlocking().single();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static HissNetworkInterface net() {
        return HissNetworkInterface.getInstance();
    }

    /** The server's answer to a login with these credentials. */
    static JSONObject login(String phone, String password) {
        return call(net().login(map("loginName", phone, "password", password, "phoneUuid", "t",
                "ipAddress", "WIFI", "sourceType", "android", "language", "zh")));
    }
}

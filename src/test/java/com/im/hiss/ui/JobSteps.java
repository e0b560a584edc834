package com.im.hiss.ui;

import static com.im.hiss.ui.UiDriver.tap;
import static com.im.hiss.ui.UiDriver.texts;
import static com.im.hiss.ui.UiDriver.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.com.evlario.www.multilib.ui.AddressMapActivity;

import com.flyco.tablayout.CommonTabLayout;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.ui.base.BaseApplication;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import rx.Observable;

/**
 * What the job tests need beside UiDriver: tabs, finding and tapping what a user sees in any window
 * (the activity, dialogs, pickers, drop-downs), pictures and places picked, the SMS the server sent,
 * and asking the server what it now holds.
 */
public final class JobSteps {

    private JobSteps() {
    }

    /** Taps the home screen's bottom tab (0 home .. 4 more). */
    public static void openTab(Activity home, int index) {
        // the double-tap guard keeps its last tap in a static field, which outlives a test while the
        // test clock starts over: forget it, as a new app process would
        ReflectionHelpers.setStaticField(com.im.hiss.util.TimeUtils.class, "lastClickTime", 0L);
        // The activity's own tab bar, index 0 to 4.
        CommonTabLayout tabs = (CommonTabLayout) UiDriver.view(home, R.id.id_tl_1);
        // The title view itself may have no click listener; the tap goes to the nearest view
        // around it that has one.
        tapAncestor(tabs.getTitleView(index));
        UiDriver.settle();
    }

    /** Waits until the text shows (in the newest window showing it), then taps it or the view around it that takes taps. */
    public static void tapText(final String text) {
        // Waits first because the text often shows only after a server reply has been handled.
        waitFor("\"" + text + "\" on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(text);
            }
        });
        tapAncestor(withText(text));
    }

    /** The shown view whose text is exactly this (the last one in the newest window showing it), or null. */
    private static TextView withText(String text) {
        // Windows are listed oldest first, so walking backwards lets a dialog or popup win over
        // the activity beneath it.
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = find(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static boolean shows(String text) {
        return withText(text) != null;
    }

    /** Taps the view or the nearest one around it that takes taps (a list's row counts). */
    private static void tapAncestor(View v) {
        // Moves the test clock 600 ms ahead of each tap, so taps made back to back by a test reach
        // the double-tap guard spaced apart.
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(600));
        // Climbs until a view with a click listener turns up or the parent is no longer a View
        // (the window root).
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            // Rows of a list take item clicks, not onClick, so a row is clicked through its list
            // with its position and id.
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int row = list.getPositionForView(v);
                list.performItemClick(v, row, list.getItemIdAtPosition(row));
                UiDriver.idle();
                return;
            }
            v = (View) v.getParent();
        }
        // Where no view on the way up has a listener, the topmost view reached gets the tap.
        tap(v);
    }

    private static TextView find(View v, String text) {
        // isShown also checks every ancestor, so a hidden subtree is skipped as a whole.
        if (!v.isShown()) {
            return null;
        }
        TextView last = null;
        // Matches the whole text exactly; String.valueOf turns a null text into "null".
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            last = (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                // Keeps the last match in tree order, so a later sibling wins over an earlier one.
                if (t != null) {
                    last = t;
                }
            }
        }
        return last;
    }

    /**
     * The texts of the pager's page in view (the pages beside it are laid out too). Draws the window
     * first, as the screen's next frame would: a pager scrolls to a tapped tab's page while it draws.
     */
    public static String pageTexts(Activity activity, int pagerId) {
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a width or height of 0, which a window not yet laid out reports; 1
        // x 1 is the smallest it takes.
        decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, decor.getWidth()),
                Math.max(1, decor.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
        ViewGroup pager = (ViewGroup) UiDriver.view(activity, pagerId);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page in view is the child whose left edge sits at the pager's scroll offset; the
            // pages beside it start one page width off.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                textsOf(pager.getChildAt(i), sb);
            }
        }
        return sb.toString();
    }

    /** Appends the texts shown in this view and its children. */
    public static void textsOf(View v, StringBuilder sb) {
        // Texts are joined as "a | b | ", with the separator after the last one too; hidden
        // TextViews are left out.
        if (v instanceof TextView && v.isShown()) {
            sb.append(((TextView) v).getText()).append(" | ");
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                textsOf(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Waits until the text shows anywhere on the screen. */
    public static void waitForText(final Activity activity, final String text) {
        waitFor("\"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity).contains(text);
            }
        });
    }

    /** Picks the row showing this text in the drop-down list that is open (a spinner's). */
    public static void choose(String text) {
        // A spinner's drop-down is a popup window whose content is a ListView; the newest popup is
        // taken to be the open one.
        android.widget.ListView list = (android.widget.ListView) Shadows
                .shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are matched on their item's string form.
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                // Clicked with no view, using the row position as the id as well.
                list.performItemClick(null, i, i);
                UiDriver.idle();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" to choose");
    }

    /** Waits for the row of the list that shows this text and returns it. */
    public static View row(final ViewGroup list, final String text) {
        final View[] found = new View[1];
        waitFor("a row with " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Lets pending replies reach the adapter before the rows are built.
                UiDriver.idle();
                list.measure(0, 0);
                // Measured without limits and laid out in a fixed 480 x 2000 box; rows that fall
                // beyond 2000 px get no view and cannot be found.
                list.layout(0, 0, 480, 2000);
                for (int i = 0; i < list.getChildCount(); i++) {
                    StringBuilder sb = new StringBuilder();
                    textsOf(list.getChildAt(i), sb);
                    if (sb.toString().contains(text)) {
                        // When several rows contain the text, the last one wins.
                        found[0] = list.getChildAt(i);
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Waits until the screen's loading dialog has gone (the reply it waits for was handled). */
    public static void waitForLoading(final Activity activity) {
        waitFor("the loading dialog to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the activity's field by name; null means the dialog was never made.
                android.app.Dialog d = ReflectionHelpers.getField(activity, "loadingDialog");
                return d == null || !d.isShowing();
            }
        });
    }

    /** Waits until this toast shows. */
    public static void waitForToast(final String text) {
        waitFor("toast \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast counts: a matching toast followed by another one does not
                // satisfy the wait.
                return text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Turns the open picker's wheels, one item each in order (a wheel without a list: the number), as a
     * user does, and taps "确定".
     */
    public static void pick(String... items) {
        for (int i = 0; i < items.length; i++) {
            // The wheels are gathered again for each turn because turning one may refill the
            // wheels after it.
            List<NumberPicker> wheels = new ArrayList<>();
            for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
                wheels(root, wheels);
            }
            // The i-th shown wheel across all windows in tree order.
            NumberPicker wheel = wheels.get(i);
            String[] values = wheel.getDisplayedValues();
            // With a list of values the item's index becomes the value (e.g. the third entry gives
            // 2); without one the number itself does, so pick("3") sets 3.
            int at = values != null ? Arrays.asList(values).indexOf(items[i]) : Integer.parseInt(items[i]);
            // An item not in the list gives index -1 and fails here as well.
            if (at < wheel.getMinValue() || at > wheel.getMaxValue()) {
                throw new AssertionError("wheel " + i + " has no " + items[i] + ": "
                        + (values != null ? Arrays.toString(values) : wheel.getMinValue() + ".." + wheel.getMaxValue()));
            }
            // as a turn of the wheel: the picker hears of it (and refills the wheels after it)
            ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                    ClassParameter.from(int.class, at), ClassParameter.from(boolean.class, true));
        }
        tapText("确定");
    }

    private static void wheels(View v, List<NumberPicker> out) {
        // Hidden pickers are skipped, so a closed picker's wheels do not shift the count.
        if (v instanceof NumberPicker && v.isShown()) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the view with this id in the dialog (popup, bottom sheet) shown last. */
    public static void tapInDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
        UiDriver.settle();
    }

    /** Picks a picture from the gallery in the shown photo sheet ("从相册中选择"): a small PNG. */
    public static void choosePicture(Activity activity) throws Exception {
        tapText("从相册中选择");
        // The gallery request the sheet started; it is answered below as the gallery would answer
        // it, with a file URI.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // nanoTime keeps each picked file new.
        File png = new File(activity.getCacheDir(), "picked-" + System.nanoTime() + ".png");
        // A blank 64 x 48 RGB image.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        Shadows.shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        UiDriver.idle();
    }

    /** Picks a place on the map that the shown screen opened, and hands it back. */
    public static void choosePlace(Activity activity) {
        ShadowActivity.IntentForResult open = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // Built from the same intent, so the map gets the extras its caller sent.
        Activity map = Robolectric.buildActivity(AddressMapActivity.class, open.intent).setup().get();
        UiDriver.idle();
        // The title bar's option hands back the place the map shows.
        tap(map, R.id.multilib_title_option_text);
        // The map's result code and data go back to the caller as if the map had finished.
        Shadows.shadowOf(activity).receiveResult(open.intent, Shadows.shadowOf(map).getResultCode(),
                Shadows.shadowOf(map).getResultIntent());
        UiDriver.idle();
    }

    /** The SMS code the server last sent to this phone (its outbox). */
    public static String sms(String phone) {
        // The server puts the last code sent to each phone in a system property, which every
        // sandbox can read.
        return System.getProperty("hiss.sms." + phone);
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Arguments go in key, value pairs; keys must be Strings, and an odd count throws when the
        // last value is read.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A request with the logged-in user's id and token plus these pairs. */
    public static Map<String, Object> asMe(Object... kv) {
        Map<String, Object> m = map(kv);
        // putIfAbsent, so an id or token passed in the pairs wins.
        m.putIfAbsent("studentId", BaseApplication.getID());
        m.putIfAbsent("token", BaseApplication.getToken());
        return m;
    }

    /** The server's reply to a call made as the test (not through a screen). */
    public static JSONObject server(Observable<JSONObject> call) {
        // Blocks until the reply arrives; single() fails if the call emits no reply or more than
        // one.
        return call.toBlocking().single();
    }

    public static HissNetworkInterface net() {
        return HissNetworkInterface.getInstance();
    }

    /** Gives 王芳 (13800000003) her seeded password back, where a test changed it to this one. */
    public static void restorePassword(String changed) throws Exception {
        JSONObject r = login("13800000003", changed);
        // Only when the changed password still logs in; otherwise the account is left as it is.
        if ("success".equals(r.getString("type"))) {
            server(net().editStudentPassword(map("studentId", "10003",
                    "token", r.getJSONObject("data").getString("token"), "password", "123456")));
        }
    }

    /** The server's answer to a login with these credentials. */
    public static JSONObject login(String phone, String password) {
        // Fixed device fields, the same for every login made by a test.
        return server(net().login(map("loginName", phone, "password", password, "phoneUuid", "t",
                "ipAddress", "WIFI", "sourceType", "android", "language", "zh")));
    }
}

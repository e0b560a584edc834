package com.im.hiss.ui.fragments.chat;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.UiDriver;

import org.robolectric.shadows.ShadowDialog;

/** Screen steps the chat job tests share. */
final class ChatUi {

    private ChatUi() {
    }

    /** Taps the bottom tab (0-based) of the home screen. */
    public static void tab(HomeActivity home, int position) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) UiDriver.view(home, R.id.id_tl_1)).getChildAt(0);
        UiDriver.tap(tabs.getChildAt(position));
        UiDriver.settle();
    }

    /** The row of a list that shows this text. */
    public static View row(final ViewGroup list, final String text) {
        final View[] found = new View[1];
        UiDriver.waitFor("a row with " + text, () -> {
            UiDriver.idle();
            list.measure(0, 0);
            list.layout(0, 0, 480, 2000);
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder sb = new StringBuilder();
                collect(list.getChildAt(i), sb);
                if (sb.toString().contains(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the row of a list that shows this text, as a finger does (a ListView's item click too). */
    public static void tapRow(ViewGroup list, String text) {
        View r = row(list, text);
        if (list instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) list;
            int pos = a.getPositionForView(r);
            a.performItemClick(r, pos, a.getItemIdAtPosition(pos));
            UiDriver.idle();
        } else {
            UiDriver.tap(r);
        }
        UiDriver.settle();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** On the chat tab, taps its title tab: 0 messages, 1 phone book. */
    public static void chatTitleTab(HomeActivity home, int position) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) UiDriver.view(home, R.id.id_chat_title_selector)).getChildAt(0);
        UiDriver.tap(tabs.getChildAt(position));
        UiDriver.settle();
    }

    /** Taps the view with this id in the dialog (popup, bottom sheet) shown last. */
    static void tapInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        UiDriver.tap(d.findViewById(id));
        UiDriver.settle();
    }

    static String textOf(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

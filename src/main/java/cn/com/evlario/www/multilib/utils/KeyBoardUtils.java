/*
 * Hides the soft keyboard of the window that holds the given view. It returns quietly on null
 * arguments.
 */
package cn.com.evlario.www.multilib.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyBoardUtils {

    /**
     * 收起 view 所在窗口的软键盘
     */
    public static void hideKeyBoard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // A view not attached to a window has a null token, and the request then hides
            // nothing.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

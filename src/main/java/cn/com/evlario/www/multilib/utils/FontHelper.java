/*
 * Applies the OpenSans regular font from assets to a view tree. injectFont walks down ViewGroups
 * recursively and sets the typeface on each TextView it reaches. The typeface is loaded once
 * through the application context and cached in a static field that all calls share.
 */
package cn.com.evlario.www.multilib.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 给文字控件换上 assets 里的 OpenSans 字体
 */
public class FontHelper {

    private static final String TAG = "FontHelper";

    private static final String FONT_REGULAR = "OpenSans-Regular.ttf";

    /**
     * Stays null after a failed load, so getRegular tries loading again on the next call.
     */
    private static Typeface regular;

    private static Typeface getRegular(Context context) {
        if (regular == null) {
            try {
                // The application context is used so the cached Typeface does not depend on the
                // calling view's context.
                regular = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_REGULAR);
            } catch (Exception e) {
                Log.e(TAG, "字体加载失败: " + FONT_REGULAR);
            }
        }
        return regular;
    }

    /**
     * TextView（含 Button、EditText）直接换字体；ViewGroup 逐个子控件处理。
     * 字体文件缺失时保持原样。
     */
    public static void injectFont(View view) {
        if (view == null) {
            return;
        }
        // TextView is checked first. Views that are neither a TextView nor a ViewGroup are left
        // unchanged.
        if (view instanceof TextView) {
            Typeface tf = getRegular(view.getContext());
            if (tf != null) {
                ((TextView) view).setTypeface(tf);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                injectFont(group.getChildAt(i));
            }
        }
    }
}

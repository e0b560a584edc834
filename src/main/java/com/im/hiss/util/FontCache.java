/*
 * Caches Typeface objects loaded from app assets in one static Hashtable keyed by asset path. The
 * no-name get uses a fixed default path, so both forms share the cached entry for that path.
 */
package com.im.hiss.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * 字体库框架
 * 
 */
public class FontCache {

	private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

	// 自定义字体位置
	private static final String DEFAULT_FONT_NAME = "fonts/iconfont.ttf";

	/**
	 * 获得字库对象
	 * 
	 * 
	 * @param name
	 * @param context
	 * @return
	 */
	public static Typeface get(String name, Context context) {

		Typeface tf = fontCache.get(name);

		if (tf == null) {
			try {

				// If loading throws, the exception is swallowed and nothing is cached. The method
				// returns null, and the next call for the same name tries again.
				tf = Typeface.createFromAsset(context.getAssets(), name);

				fontCache.put(name, tf);
			} catch (Exception e) {
			}
		}

		return tf;
	}

	public static Typeface get(Context context) {

		Typeface tf = fontCache.get(DEFAULT_FONT_NAME);

		if (tf == null) {
			try {

				tf = Typeface.createFromAsset(context.getAssets(),
						DEFAULT_FONT_NAME);

				fontCache.put(DEFAULT_FONT_NAME, tf);
			} catch (Exception e) {
			}
		}

		return tf;
	}

}

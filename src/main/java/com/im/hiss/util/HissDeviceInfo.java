package com.im.hiss.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.im.hiss.ui.base.BaseApplication;

/**
 * Static helpers for screen size, density, build data, device ID and network type.
 */
public class HissDeviceInfo {

	private static final String TAG = "HissDeviceInfo-->";

	// [0]:width [1]:height
	private static int[] deviceWidthHeight = new int[2];

	public static int[] getDeviceInfo(Context context) {

		// The result is cached after the first call, with both zeros meaning "not read yet". Later
		// rotations or size changes are not seen.
		if (deviceWidthHeight[0] == 0 && deviceWidthHeight[1] == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);

			deviceWidthHeight[0] = metrics.widthPixels;
			deviceWidthHeight[1] = metrics.heightPixels;
		}
		// The shared array is returned, so a caller that writes to it changes the cache for
		// everyone.
		return deviceWidthHeight;

	}

	/**
	 * 显示屏幕信息
	 * 
	 * 
	 * @param cx
	 * @return
	 */
	public static String getDisplayMetrics(Context cx) {
		String str = "";
		DisplayMetrics dm = new DisplayMetrics();
		// The new DisplayMetrics above is replaced here by the application's metrics.
		dm = cx.getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels; // 屏幕宽（像素，如：480px）
		int screenHeight = dm.heightPixels; // 屏幕高（像素，如：800p）
		float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		float densityDpi = dm.densityDpi; // 屏幕密度DPI（120 / 160 / 240）
		// 理论上：
		// densityDpi / 160 = density
		// 0.75 120 0.75
		// 1 160 1.0
		// 1.5 240 1.5
		//
		// 千万不要认为densityDpi是width的dpi，实际上这个值是density与160的乘积

		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		float scaledDensity = dm.scaledDensity;

		str += "The absolute width:" + String.valueOf(screenWidth) + "pixels"
				+ "\n";
		str += "The absolute height:" + String.valueOf(screenHeight) + "pixels"
				+ "\n";
		str += "The logical density :" + String.valueOf(density) + "" + "\n";
		str += "The logical densityDpi :" + String.valueOf(densityDpi) + ""
				+ "\n";
		str += "The logical scaledDensity :" + String.valueOf(scaledDensity)
				+ "" + "\n";
		str += "X dimension :" + String.valueOf(xdpi) + "pixels per inch"
				+ "\n";
		str += "Y dimension :" + String.valueOf(ydpi) + "pixels per inch"
				+ "\n";
		str += "PS:densityDpi / 160 = density" + "\n";
		// Besides building the text, this stores the metrics in BaseApplication's static fields as
		// a side effect.
		BaseApplication.screenWidth = dm.widthPixels; // 屏幕宽（像素，如：480px）
		BaseApplication.screenHeight = dm.heightPixels; // 屏幕高（像素，如：800p）
		BaseApplication.density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		BaseApplication.densityDpi = dm.densityDpi; // 屏幕密度DPI（120 / 160 / 240）
		BaseApplication.scaledDensity = dm.scaledDensity;

		return str;
	}

	/**
	 * Width in pixels from the application resources, which may differ from the real display size.
	 */
	public static int getW(Context cx) {
		int screenWidth = 0;
		DisplayMetrics dm = new DisplayMetrics();
		dm = cx.getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels; // 屏幕宽（像素，如：480px）
		float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）

		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;

		
		return screenWidth;
	}
	
	public static int getH(Context cx){
		int screenHeight = 0;
		DisplayMetrics dm = new DisplayMetrics();
		dm = cx.getApplicationContext().getResources().getDisplayMetrics();
		screenHeight = dm.heightPixels; // 屏幕高（像素，如：800p）
		float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）

		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		
		return screenHeight;
	}
	
	

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int Dp2Px(Context context, float dpValue) {

		final float scale = context.getResources().getDisplayMetrics().density;

		// Adding 0.5 before the int cast rounds to nearest for positive values. For example, 10dp
		// at density 1.5 gives 15.5, which becomes 15.
		return (int) (dpValue * scale + 0.5f);

	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int Px2Dp(Context context, float pxValue) {

		final float scale = context.getResources().getDisplayMetrics().density;

		// For example, 15px at density 1.5 gives 10.0 + 0.5, which truncates to 10.
		return (int) (pxValue / scale + 0.5f);

	}

	public static void showRealDisplay(Activity act) {
		// Fetch the reference to the default display
		Display display = act.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// getRealSize() - Returns the real display size in pixels.
		display.getRealSize(size);
		int width = size.x;
		int height = size.y;
		Log.e("showRealDisplay", "real width = " + width + " ; real height = "
				+ height);
	}

	/**
	 * Build类
	 * 
	 * Build类中包含了手机的信息，包括手机厂商、型号、硬件信息等等，这些信息可以用于手机的管理工具。
	 * 
	 * 
	 * OS Build Information
	 * 
	 * This class contains the information for identifying the build of the OS.
	 * 
	 * 
	 */
	@SuppressLint("NewApi")
	public static void showBuildInfos() {

		// Everything is only logged at error level; the catch keeps an unavailable field or method
		// from crashing the caller.
		try {
			// board - the name of the underlying board.
			Log.e(TAG, "android.os.Build.BOARD = " + android.os.Build.BOARD);
			// bootloader - the system bootloader version number.
			Log.e(TAG, "android.os.Build.BOOTLOADER = "
					+ android.os.Build.BOOTLOADER);
			// brand - the consumer-visible brand with which the product/build
			// is associated, if any.
			Log.e(TAG, "android.os.Build.BRAND = " + android.os.Build.BRAND);
			// device - the name of the industrial design
			Log.e(TAG, "android.os.Build.DEVICE = " + android.os.Build.DEVICE);
			// display - the user-visible build ID.
			Log.e(TAG, "android.os.Build.DISPLAY = "
					+ android.os.Build.DISPLAY);
			// fingerprint - a string that uniquely identifies this build.
			Log.e(TAG, "android.os.Build.FINGERPRINT = "
					+ android.os.Build.FINGERPRINT);
			// hardware - the name of the hardware (from the kernel command
			// line or /proc).
			Log.e(TAG, "android.os.Build.HARDWARE = "
					+ android.os.Build.HARDWARE);
			Log.e(TAG, "android.os.Build.HOST = " + android.os.Build.HOST);
			// id - either a changelist number, or a label.
			Log.e(TAG, "android.os.Build.ID = " + android.os.Build.ID);
			// manufacturer - the manufacturer of the product/hardware.
			Log.e(TAG, "android.os.Build.MANUFACTURER = "
					+ android.os.Build.MANUFACTURER);
			// model - the end-user-visible name for the end product.
			Log.e(TAG, "android.os.Build.MODEL = " + android.os.Build.MODEL);
			// product - the name of the overall product.
			Log.e(TAG, "android.os.Build.PRODUCT = "
					+ android.os.Build.PRODUCT);
			Log.e(TAG, "android.os.Build.RADIO = " + android.os.Build.RADIO);
			// serial - a hardware serial number, if available.
			Log.e(TAG, "android.os.Build.SERIAL = " + android.os.Build.SERIAL);
			// tags - comma-separated tags describing the build.
			Log.e(TAG, "android.os.Build.TAGS = " + android.os.Build.TAGS);
			Log.e(TAG, "android.os.Build.TIME = " + android.os.Build.TIME);
			// type - the type of build, like "user" or "eng".
			Log.e(TAG, "android.os.Build.TYPE = " + android.os.Build.TYPE);
			Log.e(TAG, "android.os.Build.USER = " + android.os.Build.USER);
			Log.e(TAG, "android.os.Build.getRadioVersion() = "
					+ android.os.Build.getRadioVersion());
			Log.e(TAG, "android.os.Build.VERSION.CODENAME = "
					+ android.os.Build.VERSION.CODENAME);
			Log.e(TAG, "android.os.Build.VERSION.INCREMENTAL = "
					+ android.os.Build.VERSION.INCREMENTAL);
			Log.e(TAG, "android.os.Build.VERSION.RELEASE = "
					+ android.os.Build.VERSION.RELEASE);
			Log.e(TAG, "android.os.Build.VERSION.SDK = "
					+ android.os.Build.VERSION.SDK);
			Log.e(TAG, "android.os.Build.VERSION.SDK_INT = "
					+ android.os.Build.VERSION.SDK_INT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过IMEI获取的设备Id
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getIMEI(Context mContext) {
		// This fallback is returned only if the lookup throws. If getDeviceId returns null, null
		// is returned.
		String s = "unknownIMEI";
		try {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			s = tm.getDeviceId();
		} catch (Exception e) {
		}
		return s;
	}

	// 获取设备的IP地址
	public static void showWiFiIP(Context mContext) {
		// 获取系统服务（WIFI_SERVICE）返回一个 WifiManager 对象
		WifiManager wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		// 判断wifi是否开启
		if (!wifiManager.isWifiEnabled()) {
			// Results are logged; a Toast is shown only when the context is an Activity.
			Log.e(TAG, "Wifi is not enabled");
		} else {
			// 获取 WifiInfo 对象
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// 返回32位的 IP 地址
			int ipAddress = wifiInfo.getIpAddress();
			String ip = intToIp(ipAddress);
			Log.e(TAG, "The IP is " + ip);
			if (mContext instanceof Activity) {
				Toast.makeText(mContext, "The IP is " + ip, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	private static String intToIp(int paramInt) {
		// The low byte becomes the first octet. For example, 0x0101A8C0 becomes 192.168.1.1.
		return (paramInt & 0xFF) + "." + (0xFF & paramInt >> 8) + "."
				+ (0xFF & paramInt >> 16) + "." + (0xFF & paramInt >> 24);
	}

	public final static int NETWORKTYPE_INVALID = 0;

	public final static int NETWORKTYPE_WAP = 1;

	public final static int NETWORKTYPE_2G = 2;

	public final static int NETWORKTYPE_3G = 3;

	public final static int NETWORKTYPE_WIFI = 4;

	/**
	 * 设备的网络状态
	 * 
	 * @param context
	 * @return
	 */
	public static int getNetWorkType(Context context) {
		// This starting value is kept when connected through a type that is neither WIFI nor
		// MOBILE.
		int mNetWorkType = NETWORKTYPE_WIFI;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			String type = networkInfo.getTypeName();
			if (type.equalsIgnoreCase("WIFI")) {
				mNetWorkType = NETWORKTYPE_WIFI;
			} else if (type.equalsIgnoreCase("MOBILE")) {
				String proxyHost = Proxy.getDefaultHost();
				// A non-empty default proxy host marks WAP. Otherwise the radio type decides
				// between 3G and 2G.
				mNetWorkType = TextUtils.isEmpty(proxyHost) ? (isFastMobileNetwork(context) ? NETWORKTYPE_3G
						: NETWORKTYPE_2G)
						: NETWORKTYPE_WAP;
			}
		} else {
			mNetWorkType = NETWORKTYPE_INVALID;
		}

		return mNetWorkType;
	}

	private static boolean isFastMobileNetwork(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Types not listed here count as slow.
		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return false; // ~ 50-100 kbps
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return false; // ~ 14-64 kbps
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return false; // ~ 50-100 kbps
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return true; // ~ 400-1000 kbps
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return true; // ~ 600-1400 kbps
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return false; // ~ 100 kbps
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return true; // ~ 2-14 Mbps
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return true; // ~ 700-1700 kbps
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return true; // ~ 1-23 Mbps
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return true; // ~ 400-7000 kbps
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true; // ~ 1-2 Mbps
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return true; // ~ 5 Mbps
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return true; // ~ 10-20 Mbps
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false; // ~25 kbps
		case TelephonyManager.NETWORK_TYPE_LTE:
			return true; // ~ 10+ Mbps
			// Unknown
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		default:
			return false;
		}
	}

}

/*
 * Reacts to system broadcasts by action. A package replacement records initTime and opens
 * SplashScreenActivity in a new task. A screen unlock or battery change starts HissStickyService
 * if HissStickyService.isStickServiceAlive reports it is not running. Boot completion only logs.
 * Every broadcast first builds a HissFileService with a timestamped message.
 */
package com.im.hiss.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.evlario.www.multilib.utils.HissDate;
import cn.com.evlario.www.multilib.utils.HissFileService;

import com.im.getui.service.HissStickyService;
import com.im.hiss.ui.SplashScreenActivity;

public class HissBroadcast extends BroadcastReceiver {

	private static final String TAG = "HissBroadcast --->>> ";

	private static final String MY_PACKAGE_NAME = "com.im.hiss.ui";

	private static final String BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";


	/**
	 * Stays 0 until startProgram runs, then holds the launch time in epoch milliseconds; it is
	 * public static so other classes can read it.
	 */
	public static long initTime = 0;

	@Override
	public void onReceive(Context context, Intent intent) {

		HissFileService hissFileService = new HissFileService(context, "HissBroadcast 接到开机启动广播 : " + HissDate.getCurrentDate("yyyy-MM-dd HH:mm:ss"));

		if (intent.getAction().equals(BOOT_COMPLETED)) {
			// 开机启动完毕
			Log.e(TAG, "系统启动完毕");
		} else if (intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
			// 安装包更新
			Log.e(TAG, "安装包更新");
			startProgram(context);
		} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
			// 解锁屏幕
			// 防止服务死掉,开启哈希守护
			startStickyService(context);

		} else if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			// 电量发生变化
			// 防止服务死掉,开启哈希守护
			startStickyService(context);

		}

	}

	/**
	 * 主动拉活ui进程
	 *
	 * @param context
	 */

	private void startProgram(Context context) {

		initTime = System.currentTimeMillis();

		killOldApk(context);

		Intent machine = new Intent(context, SplashScreenActivity.class);
		// A receiver's Context is not an Activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
		machine.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(machine);
	}


	private void killOldApk(Context context) {
	}

	/**
	 * 开启哈希守护
	 * @param context
	 */

	public static void startStickyService(Context context) {


		// Any exception from the liveness check or startService is printed and swallowed, so
		// onReceive never fails because of it.
		try {

			if (HissStickyService.isStickServiceAlive(context)) {

				Log.e(TAG, "HissStickyService服务健在");

			} else {
				Log.e(TAG, "HissStickyService服务未运行");
				Intent intent = new Intent(context, HissStickyService.class);
				context.startService(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



}

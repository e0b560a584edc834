/*
 * Turns the delayed VIDEO_TIMER broadcasts scheduled by HomeActivity.sendMessage into a status-bar
 * notification. The title and message extras become the notification text. The isSendMessage extra
 * decides whether anything is posted at all, and other actions are ignored.
 */
package com.im.hiss.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 
 * 接收发送消息信息
 */
public class AutoReceiver extends BroadcastReceiver {
	/**
	 * Every notification is posted under this single id, so a new one replaces the previous one
	 * instead of stacking.
	 */
	private static final int NOTIFICATION_FLAG = 1;  

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("VIDEO_TIMER")) {
			String title=intent.getStringExtra("title");
			String message=intent.getStringExtra("message");
			boolean isSendMessage = intent.getBooleanExtra("isSendMessage", false);
			Log.e("issendmessage",String.valueOf(isSendMessage));
			
			//点击通知打开主页面
			PendingIntent pIntent = PendingIntent.getActivity(context, 0,
					new Intent(context, HomeActivity.class), 0);
			Log.e("title.message", title+message); 
			if(isSendMessage){
				Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.logo)
						.setTicker("您有新的消息,查收一下呗")
						.setContentTitle(title)
						.setContentText(message)
						.setContentIntent(pIntent)
						.setDefaults( Notification.DEFAULT_VIBRATE)
						.setNumber(1).build();
					// Dismisses the notification once it is tapped and HomeActivity has been
					// opened.
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.notify(NOTIFICATION_FLAG, notification);
					}
		}
	}

}

/*
 * Removes a posted notification by the id that HissNotificationType supplies. It does nothing if
 * the notification service is unavailable.
 */
package cn.com.evlario.www.multilib.utils;

import android.app.NotificationManager;
import android.content.Context;

import cn.com.evlario.www.multilib.common.HissNotificationType;

/**
 * 通知栏
 */
public class HissNotification {

    /**
     * 撤掉该种类的通知
     */
    public static void cancel(Context context, HissNotificationType type) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // Cancelling an id that has no posted notification has no effect.
            nm.cancel(type.getNotifyId());
        }
    }
}

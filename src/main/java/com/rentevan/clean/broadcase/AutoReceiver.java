/*
 * Reacts to two broadcast actions, each meaning a different reminder. For either action it posts
 * MessageChange(true) on the default EventBus and stores a read flag with a minute-precision
 * timestamp in shared preferences. It then shows a notification that opens MainActivity when
 * tapped. Both branches notify with the same id 1, so a later reminder replaces one that is still
 * shown.
 */
package com.rentevan.clean.broadcase;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentevan.clean.R;
import com.rentevan.clean.activity.MainActivity;
import com.rentevan.clean.model.eventbus.MessageChange;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.prefs.SharedPrefsUtils;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class AutoReceiver extends BroadcastReceiver {

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        // The two branches differ only in log text, preference keys and notification title and
        // text; an action matches at most one of the two literals, so at most one branch runs.
        if (intent.getAction().equals("VIDEO_TIMER1")) {
            LogUtil.debug("fufufu", "工作汇报收到提醒");

            EventBus.getDefault().post(new MessageChange(true));

            SharedPrefsUtils.put("is_work_read", true);
            // The time is formatted in the device's default time zone and locale to minute
            // precision, so two reminders within the same minute store the same text.
            SharedPrefsUtils.put("is_work_read_time", DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd HH:mm"));

            //点击通知跳转到MainActivity
            Intent notificationIntent = new Intent(context, MainActivity.class);
            // Both branches build an equal intent with request code 0, so they share one
            // PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker("TickerText:您有新短消息，请注意查收！")
                    .setContentTitle("工作提醒")
                    .setContentText("点击汇报工作")
                    .setContentIntent(pendingIntent)
                    .setNumber(1).build();
            // The flags are OR-ed in so that flags already set by the builder stay: auto-cancel
            // dismisses the notification once it is tapped, and sound and vibration use the system
            // defaults.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            //id是区分通知栏的标志
            manager.notify(1, notification);
        }

        // Attendance clock-in branch, which writes the is_kao_qin_read keys instead of the
        // is_work_read keys.
        if (intent.getAction().equals("VIDEO_TIMER2")) {
            LogUtil.debug("fufufu", "考勤打卡收到提醒");

            EventBus.getDefault().post(new MessageChange(true));

            SharedPrefsUtils.put("is_kao_qin_read", true);
            SharedPrefsUtils.put("is_kao_qin_read_time", DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd HH:mm"));

            //点击通知跳转到MainActivity
            Intent notificationIntent = new Intent(context, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker("TickerText:您有新短消息，请注意查收！")
                    .setContentTitle("打卡提醒")
                    .setContentText("点击新增考勤")
                    .setContentIntent(pendingIntent)
                    .setNumber(1).build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            //id是区分通知栏的标志
            manager.notify(1, notification);
        }

    }
}

/*
 * Schedules or cancels the two daily reminder alarms according to the logged-in user's post, then
 * stops itself. Each alarm broadcasts to AutoReceiver with its own action. Leaders get both
 * alarms, supervisors only the 19:00 one, and any other post has both cancelled.
 */
package com.rentevan.clean.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rentevan.clean.broadcase.AutoReceiver;
import com.rentevan.clean.util.UserSession;

import java.util.Calendar;

/**
 * 设置每天的提醒闹钟，由 AutoReceiver 发通知：
 * 19:00 工作汇报提醒（领班、主管），8:00 考勤打卡提醒（领班）
 */
public class MyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int post = UserSession.getPost();
        setAlarm("VIDEO_TIMER1", 19, 1, post == UserSession.POST_LEADER || post == UserSession.POST_SUPERVISOR);
        setAlarm("VIDEO_TIMER2", 8, 2, post == UserSession.POST_LEADER);
        // 闹钟由系统保存，服务不必常驻
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void setAlarm(String action, int hour, int requestCode, boolean enabled) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, AutoReceiver.class);
        intent.setAction(action);
        // The request code and action identify each alarm, so building the same PendingIntent
        // again lets cancel find the one set earlier, and FLAG_UPDATE_CURRENT reuses it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (!enabled) {
            alarmManager.cancel(pendingIntent);
            return;
        }
        // 下一次到点的时间，之后每天重复
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: if the service starts at 20:00, today's 19:00 has passed, so the first alarm is
        // tomorrow at 19:00; started at 07:00, the 8:00 alarm still fires today.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}

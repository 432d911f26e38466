/*
 * Schedules a daily RTC_WAKEUP alarm that broadcasts AlarmReceiver's check action. onReceive
 * schedules it on any broadcast it gets, and scheduleAlarm is public for other callers. The static
 * s_alarmManager doubles as a guard, so only the first call in a process schedules the alarm.
 */
package com.tencent.tmgp.zombiecf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

public class BootReceiver extends BroadcastReceiver {

	private static AlarmManager s_alarmManager = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		scheduleAlarm(context);
	}
	
	public static void scheduleAlarm(Context context) {
		
		if (s_alarmManager == null) {
			
			s_alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, AlarmReceiver.class);
			intent.setAction(AlarmReceiver.CHECK_AND_SHOW_NOTIFICATION_ACTION);

			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

			// set first occurence of the alarm
			Calendar calendar = Calendar.getInstance();

			//每天中午12点检查
			calendar.set(Calendar.HOUR_OF_DAY, 12);
			Date date = calendar.getTime();
			//setRepeating() lets you specify a precise custom interval.
			s_alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, date.getTime(), AlarmManager.INTERVAL_DAY, pendingIntent);
		}
	}
}

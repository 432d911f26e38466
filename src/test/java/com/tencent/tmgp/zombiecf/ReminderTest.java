/*
 * Exercises the daily reminder. A boot broadcast schedules a repeating RTC_WAKEUP alarm at noon,
 * and each alarm broadcast decides from preferences whether to post notification 1 and which text
 * it shows. The keys written here (last play time, clock offset, on switch, stamina time and
 * versus flag) outlive each test through CCPrefs, so every test sets what it relies on and clears
 * the versus flag at the end.
 */
package com.tencent.tmgp.zombiecf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Taken from the application's NotificationManager, so every reminder the receiver posts is
	 * counted here.
	 */
	private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	/** Last played 38 hours ago, on a clock pinned to a Wednesday noon, where no sale runs. */
	private void lastPlayed38HoursAgo() {
		long now = System.currentTimeMillis();
		// Last play time is kept in seconds, so now is divided by 1000 before 38 hours, 136800 s,
		// are subtracted.
		CCPrefs.saveLong(app, GameActivity.PREFS_KEY_LAST_PLAY_TIME, now / 1000 - 38 * 60 * 60);
		// Only day of week and hour are pinned; minutes and seconds keep their current values. For
		// example, at Monday 09:00 the offset saved is 51 hours, 183600000 ms.
		Calendar wednesday = Calendar.getInstance();
		wednesday.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
		wednesday.set(Calendar.HOUR_OF_DAY, 12);
		CCPrefs.saveString(app, GameActivity.PREFS_KEY_TIME_DIFF_4_NOTI, "" + (wednesday.getTimeInMillis() - now));
	}

	private void sendAlarm() {
		// setPackage limits delivery to this app's receivers.
		app.sendBroadcast(new Intent(AlarmReceiver.CHECK_AND_SHOW_NOTIFICATION_ACTION).setPackage(app.getPackageName()));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void bootSchedulesTheDailyAlarmThatPostsTheReminder() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		ShadowLooper.idleMainLooper();
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The trigger time is turned into a local calendar, so only its hour, 12, is checked,
		// whatever the day.
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(12, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());

		lastPlayed38HoursAgo();
		// Sending the alarm's own PendingIntent delivers the same broadcast the alarm would when
		// it fires.
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		Notification reminder = notifications.getNotification(1);
		assertEquals(app.getString(R.string.app_name), shadowOf(reminder).getContentTitle());
		assertEquals(app.getString(R.string.we_need_your_protection), shadowOf(reminder).getContentText());
		assertEquals(R.drawable.ic_launcher, reminder.icon);
		// Tapping the reminder opens GameActivity, as read from the intent saved in its content
		// PendingIntent.
		Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(GameActivity.class.getName(), tap.getComponent().getClassName());

		TestSupport.launch("46000");
		// After a launch, cancelAllNotifications empties the shadow's list.
		GameActivity.cancelAllNotifications();
		assertEquals(0, notifications.size());
	}

	@Test
	public void noReminderWhenSwitchedOffOrNeverPlayed() {
		lastPlayed38HoursAgo();
		// With the switch off, nothing is posted even though the last play is 38 hours old.
		CCPrefs.saveBoolean(app, AlarmReceiver.PREFS_KEY_NOTIFICATION_ON, false);
		sendAlarm();
		assertEquals(0, notifications.size());

		CCPrefs.saveBoolean(app, AlarmReceiver.PREFS_KEY_NOTIFICATION_ON, true);
		// Without a last play time nothing is posted either, even with the switch on.
		CCPrefs.remove(app, GameActivity.PREFS_KEY_LAST_PLAY_TIME);
		sendAlarm();
		assertEquals(0, notifications.size());

		lastPlayed38HoursAgo();
		sendAlarm();
		assertEquals(1, notifications.size());
	}

	/** Each alarm reaches the last, versus-mode branch with chance 1/4 here: 64 alarms miss it all with chance 1e-8. */
	private boolean challengedWithin64Alarms() {
		boolean challenged = false;
		for (int i = 0; i < 64; i++) {
			sendAlarm();
			// Notification 1 is replaced on every alarm, so its text is checked after each send
			// rather than once at the end.
			challenged |= app.getString(R.string.someone_challenging_you).equals(shadowOf(notifications.getNotification(1)).getContentText());
		}
		return challenged;
	}

	@Test
	public void challengeOnlyAfterVersusMode() {
		lastPlayed38HoursAgo();
		// The stamina restore time is set an hour ahead, in milliseconds, while the versus flag is
		// still unset, so none of the 64 alarms may show the challenge text.
		CCPrefs.saveString(app, "prefs_key_stamina_full_restore_time", "" + (System.currentTimeMillis() + 3600000));
		assertFalse(challengedWithin64Alarms());

		CCPrefs.saveString(app, "prefs_key_has_played_vs_mode", "1");
		assertTrue(challengedWithin64Alarms());
		CCPrefs.remove(app, "prefs_key_has_played_vs_mode"); // CCPrefs keeps its preferences across tests
	}
}

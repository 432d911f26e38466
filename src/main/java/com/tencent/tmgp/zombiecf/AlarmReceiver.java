/*
 * Handles the repeating alarm broadcast and posts a notification when two things hold: the switch
 * stored in CCPrefs is on, and the last recorded play is more than 37 hours old. The kind of
 * notification comes from random draws weighed against stored state: a stamina refill time, a
 * vs-mode flag, the last play day and year, and a server-adjusted clock for weekend gold sales.
 * onReceive must store m_context first, because every helper reads preferences through it.
 * prepareTitleAndContent fills m_title and m_content, and showNotification then posts them under
 * notification ID 1.
 */
package com.tencent.tmgp.zombiecf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Action put on the alarm intent that BootReceiver.scheduleAlarm builds.
	 */
	public static final String CHECK_AND_SHOW_NOTIFICATION_ACTION = "com.blood.zombies2.shownoti";
	private static final String PREFS_KEY_LAST_PLAY_DAY = "prefs_key_last_day";
	private static final String PREFS_KEY_LAST_PLAY_YEAR = "prefs_key_last_year";
	
	private static final int NOTIFICATION_ID = 1;
	private static final int NOTI_BIG_REWARD = 1;
	private static final int NOTI_GOLD_ON_SALE = 2;
	private static final int NOTI_DOUBLED_FREE_GOLD = 3;
	private static final int NOTI_NEED_PROTECTION = 4;
	private static final int NOTI_CHALLENGED = 5;
	private static final int NOTI_ENERGY_REFILLED = 6;

	public static final String PREFS_KEY_NOTIFICATION_ON = "prefs_key_notification_on";

	private Context m_context;
	private String m_title = "";
	private String m_content = "";
	
	/**
	 * Hours converted to seconds when compared: 37 * 60 * 60 = 133200.
	 */
	private static final int HOURS_START_TO_SHOW_NOTI = 37;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		m_context = context;
		
		//如果开关是打开的
		boolean isNotificationOn = CCPrefs.getBoolean(context, PREFS_KEY_NOTIFICATION_ON, true);
		if (isNotificationOn && isMoreThan37HoursSinceLastPlay()) {
			//并且上次游戏时间与此时时间相隔超过37小时
			int notiType = determineNotiType();
			showNotification(notiType);
		}
	}

	/**
	 * The stored play time is in seconds, so the current millis are divided by 1000 before
	 * subtracting. A stored 0, which is also the default for a missing key, gives false. Example:
	 * last play 1000000 and now 1133201 give a gap of 133201 > 133200, so true.
	 */
	private boolean isMoreThan37HoursSinceLastPlay() {
		
		boolean isMore37Hours = false;
		long lastPlayTime = CCPrefs.getLong(m_context, GameActivity.PREFS_KEY_LAST_PLAY_TIME, 0);
		
		if (lastPlayTime != 0) {
			//上次游戏时间以秒保存
			long curTime = System.currentTimeMillis() / 1000;
			if (curTime - lastPlayTime > HOURS_START_TO_SHOW_NOTI * 60 * 60) {
				isMore37Hours = true;
			}
		}
		
		return isMore37Hours;
	}

	/**
	 * Each test takes a fresh random draw, which weights the outcome. In half of the calls, gold
	 * sale and then doubled gold are tried, and the result stays NEED_PROTECTION if neither holds.
	 * Otherwise energy refill wins with chance 1/2 if refilled, then login bonus with 1/2, then
	 * NEED_PROTECTION with 1/2. Last comes CHALLENGED, and only if vs mode was played.
	 */
	private int determineNotiType() {

		//初始值为需要保护的推送, 后面逐次筛选确保出现频率。
		int ret = NOTI_NEED_PROTECTION;

		boolean isGoldOnSale = isGoldOnSale();
		boolean isFreeGoldDoubled = isFreeGoldDoubled();
		boolean hasLoginBonus = hasLoginBonus();
		boolean isEnergyRefilled = isEnergyRefilled();

		if (Math.random() < 0.5) {
			if (isGoldOnSale) {
				ret = NOTI_GOLD_ON_SALE;
			} else if (isFreeGoldDoubled) {
				ret = NOTI_DOUBLED_FREE_GOLD;
			}
		} else if (isEnergyRefilled && Math.random() < 0.5) {

			ret = NOTI_ENERGY_REFILLED;

		} else if (hasLoginBonus && Math.random() < 0.5) {

			ret = NOTI_BIG_REWARD;

		} else if (Math.random() < 0.5) {
			
			ret = NOTI_NEED_PROTECTION;
			
		} else if (hasPlayedVsMode()) {


			//没有被攻击过的也不显示，上面的推送不受影响。
			ret = NOTI_CHALLENGED;

		}

		return ret;
	}

	/**
	 * The stored value is a millisecond timestamp kept as a string. A value of 0, the default when
	 * the key is missing, gives false. Long.parseLong throws NumberFormatException on text that is
	 * not a number.
	 */
	private boolean isEnergyRefilled () {

		String defaultValueStr = "0";
		String str = CCPrefs.getString(m_context, "prefs_key_stamina_full_restore_time", defaultValueStr);
		long energyRefilledMillis = Long.parseLong(str);
		boolean ret = false;

		if (energyRefilledMillis != 0) {
			ret =  System.currentTimeMillis() > energyRefilledMillis;
		}

		return ret;
	}

	private boolean hasPlayedVsMode( ) {
		String str = CCPrefs.getString(m_context, "prefs_key_has_played_vs_mode", "0");
		return Long.parseLong(str) != 0;
	}
	
	/**
	 * When no day or year is stored, the defaults equal today, so the result is false. A stored
	 * day 40 with today at day 41 gives true.
	 */
	private boolean hasLoginBonus() {
		
		boolean ret = false;
		Calendar calendar = Calendar.getInstance();

		int lastYear = CCPrefs.getInt(m_context, PREFS_KEY_LAST_PLAY_YEAR, calendar.get(Calendar.YEAR));
		int lastDay = CCPrefs.getInt(m_context, PREFS_KEY_LAST_PLAY_DAY, calendar.get(Calendar.DAY_OF_YEAR));

		int curYear = calendar.get(Calendar.YEAR);
		int curDay = calendar.get(Calendar.DAY_OF_YEAR);

		if (curYear != lastYear || curDay != lastDay) {
			ret = true;
		}

		return ret;
	}

	private boolean isFreeGoldDoubled() {
		
		boolean ret = false;
		
		return ret;
	}

	/**
	 * Uses server-adjusted time. It is true all Saturday and Sunday, on Friday from 16:00 on (hour
	 * > 15), and on Monday before 08:00.
	 */
	private boolean isGoldOnSale() {
		
		Calendar calendar = getServerDateTime();
		boolean ret = false;
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		//Sunday == 1;
		//Monday == 2;
		//Friday == 6;
		//Saturday == 7;
		//促销从周五15点后持续到周一8点前
		if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
			
			ret = true;
			
		} else if (dayOfWeek == Calendar.FRIDAY) {
			
			ret = hour > 15;
			
		} else if (dayOfWeek == Calendar.MONDAY) {
			
			ret = hour < 8;
		}
		
		return ret;
	}

	/**
	 * Adds a stored millisecond offset, kept as a string, to the device clock. The default offset
	 * of 0 leaves device time as it is.
	 */
	private Calendar getServerDateTime() {

		Calendar calendar = Calendar.getInstance();

		long curPhoneMillis = System.currentTimeMillis();
		String defaultTimeDiff = "0";
		String strTimeDiff = CCPrefs.getString(m_context, GameActivity.PREFS_KEY_TIME_DIFF_4_NOTI, defaultTimeDiff);
		long timeDiff = Long.parseLong(strTimeDiff);
		long serverMillis = curPhoneMillis + timeDiff;
		calendar.setTimeInMillis(serverMillis);
		
		return calendar;
	}


	private void showNotification(int notiType) {
		
		NotificationManager notificationManager = (NotificationManager) m_context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes this app's earlier notifications first, so only the new one remains.
		notificationManager.cancelAll();

		// This must run before m_title and m_content are read below. For the doubled-gold kind it
		// sets nothing, so both fields keep their earlier values, which are empty strings on a new
		// instance.
		prepareTitleAndContent(m_context, notiType);
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = m_content;
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent notificationIntent = new Intent(m_context, GameActivity.class);
		// FLAG_ONE_SHOT lets this pending intent be sent once; a tap opens GameActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(m_context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
		notification.setLatestEventInfo(m_context, m_title, m_content, contentIntent);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	private void prepareTitleAndContent(Context context, int notiType) {

		if (notiType == NOTI_BIG_REWARD) {

			m_title = context.getResources().getString(R.string.tap_to_get_reward_title);
			m_content = context.getResources().getString(R.string.tap_to_get_reward);

		} else if (notiType == NOTI_GOLD_ON_SALE) {

			m_title = context.getResources().getString(R.string.gold_is_on_sale_title);
			m_content = context.getResources().getString(R.string.gold_is_on_sale);

		} else if (notiType == NOTI_DOUBLED_FREE_GOLD) {

			//双倍金币没有推送文案

		} else if (notiType == NOTI_NEED_PROTECTION) {

			m_title = context.getResources().getString(R.string.we_need_your_protection_title);
			m_content = context.getResources().getString(R.string.we_need_your_protection);

		} else if (notiType == NOTI_CHALLENGED) {

			m_title = context.getResources().getString(R.string.someone_challenging_you_title);
			m_content = context.getResources().getString(R.string.someone_challenging_you);

		} else if (notiType == NOTI_ENERGY_REFILLED) {

			m_title = context.getResources().getString(R.string.energy_refilled_title);
			m_content = context.getResources().getString(R.string.energy_refilled);
		}

		// A title resource reading GameName, in any letter case, is replaced with the app name.
		if (m_title.equalsIgnoreCase("GameName")) {
			m_title = context.getResources().getString(R.string.app_name); 
		}
	}
}

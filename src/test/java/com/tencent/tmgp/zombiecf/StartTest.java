/*
 * Checks what one launch leaves behind: the game log's create and focus lines, the notice layout
 * on top of the content view, a scheduled alarm, a stored last play time and the carrier chosen
 * from the SIM operator.
 */
package com.tencent.tmgp.zombiecf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchStartsTheGame() {
		SoGameActivity activity = TestSupport.launch("46000").get();

		assertTrue(TestSupport.gameLog().contains("nativeCreateOpenGL"));
		assertTrue(TestSupport.gameLog().contains("nativeOnWindowFocusChanged true"));
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Being the last child of the content view puts the notice layout above the game view in
		// drawing order.
		assertEquals(activity.noticeWebViewLayout, content.getChildAt(content.getChildCount() - 1));
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
		assertNotEquals(0, CCPrefs.getLong(activity, GameActivity.PREFS_KEY_LAST_PLAY_TIME, 0));
		// Operator 46000 sets the static s_carrier to SoGameActivity.CHINA_MOBILE.
		assertEquals(SoGameActivity.CHINA_MOBILE, SoGameActivity.s_carrier);
	}
}

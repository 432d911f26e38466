/*
 * Writes each value type through CCPrefs on the Robolectric application context and reads it back,
 * then checks the answers for absent keys and the md5 helper's hex output.
 */
package com.tencent.tmgp.zombiecf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CCPrefsTest {
	@Test
	public void savedValuesReadBackAndMissingKeysGiveDefaults() {
		Context context = RuntimeEnvironment.getApplication();
		CCPrefs.saveInt(context, "int", 7);
		CCPrefs.saveLong(context, "long", 1234567890123L);
		CCPrefs.saveBoolean(context, "bool", true);
		CCPrefs.saveString(context, "string", "text");
		assertEquals(7, CCPrefs.getInt(context, "int"));
		assertEquals(1234567890123L, CCPrefs.getLong(context, "long", 0));
		assertTrue(CCPrefs.getBoolean(context, "bool", false));
		// Reading straight from the "default" file checks where CCPrefs stores values, not just
		// that they round-trip.
		assertEquals("text", context.getSharedPreferences("default", Context.MODE_PRIVATE).getString("string", null));

		// Without a fallback, getInt answers CCPrefs.NONE for an absent key; the overload answers
		// the fallback given.
		assertEquals(CCPrefs.NONE, CCPrefs.getInt(context, "missing"));
		assertEquals(5, CCPrefs.getInt(context, "missing", 5));
		assertNull(CCPrefs.getString(context, "missing"));
		assertEquals("default", CCPrefs.getString(context, "missing", "default"));
		// After remove, the key reads as absent again, so getString gives null.
		CCPrefs.remove(context, "string");
		assertNull(CCPrefs.getString(context, "string"));
	}

	@Test
	public void md5IsLowerCaseHexOfTheUtf8Bytes() {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", CCPrefs.md5(""));
		// A non-ASCII input shows the digest is taken over UTF-8 bytes, since another charset
		// would give other bytes and another digest.
		assertEquals("a7bac2239fcdcb3a067903d8077c4a07", CCPrefs.md5("中文"));
	}
}

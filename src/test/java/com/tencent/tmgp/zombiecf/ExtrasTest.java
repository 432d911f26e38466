/*
 * Covers smaller features of a launched activity: the soft keyboard, as seen through the shadow
 * InputMethodManager; what the 46003 operator offers; and the signing certificate that OpenGLTune
 * reports.
 */
package com.tencent.tmgp.zombiecf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.view.inputmethod.InputMethodManager;

import com.garmerix.opengl.OpenGLTune;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {
	@Test
	public void softKeyboardIsShownAndHidden() {
		SoGameActivity activity = TestSupport.launch("46000").get();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		activity.showSoftKeyboard();
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// The GL surface view is passed as the view whose window holds the keyboard.
		activity.hideSoftKeyboard(activity.mGLSurfaceView);
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void telecomExtras() {
		TestSupport.launch("46003");
		SoGameActivity.ctMoreGames();
		// Idling first lets any work ctMoreGames posted run before the latest dialog is read.
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		// The three flags are the string "false", not booleans, under this operator.
		assertEquals("false", SoGameActivity.shouldShowCTLogo());
		assertEquals("false", SoGameActivity.isCMCCMusicEnabled());
		assertEquals("false", SoGameActivity.shouldCallJniForMusicEnabled());
	}

	@Test
	public void glBitMapIsTheFirstSigningCertificate() {
		SoGameActivity activity = TestSupport.launch("46000").get();
		// Replacing the signatures in the shadow's mutable package info chooses what OpenGLTune
		// sees; only the first, "3082abcd", is expected back in string form.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
				new Signature[] { new Signature("3082abcd"), new Signature("0102") };
		assertEquals("3082abcd", new OpenGLTune().getGLBitMap());
	}
}

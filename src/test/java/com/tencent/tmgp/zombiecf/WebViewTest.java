/*
 * Shows, replaces, hides and removes the news web view through GameActivity statics, and checks
 * the layout the activity builds from the call's arguments. Every step idles the main looper
 * before reading the views.
 */
package com.tencent.tmgp.zombiecf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.util.DisplayMetrics;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
	private static final String URL = "file:///android_asset/news.html";

	private static void show() {
		// The arguments give top 10, width 80 and height 60 as percentages of the screen, then the
		// URL and a font scale of 1.5.
		GameActivity.showNews(10, 80, 60, URL, 1.5f);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void newsPageIsShownOverTheGameAndRemoved() {
		SoGameActivity activity = TestSupport.launch("46000").get();
		show();

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.webView.getLayoutParams();
		// For example, on a 320 by 470 screen: width (int)(320*0.8) = 256, height (int)(470*0.6) =
		// 282, left margin (320-256)/2 = 32 to centre it, top margin (int)(470*10/100.0) = 47.
		assertEquals((int) (metrics.widthPixels * 0.8f), params.width);
		assertEquals((int) (metrics.heightPixels * 0.6f), params.height);
		assertEquals((metrics.widthPixels - params.width) / 2, params.leftMargin);
		assertEquals((int) (metrics.heightPixels * 10 / 100.0F), params.topMargin);
		// The font scale is added to the URL as a query parameter.
		assertEquals(URL + "?fontScale=1.5", shadowOf(activity.webView).getLastLoadedUrl());
		assertSame(activity.webView, activity.noticeWebViewLayout.getChildAt(0));
		assertSame(activity.progressBar, activity.noticeWebViewLayout.getChildAt(1));

		// A second show while one is open changes nothing: there are still two children and the
		// first URL.
		GameActivity.showWebView(-1, 50, 50, "file:///other.html", 1f);
		ShadowLooper.idleMainLooper();
		assertEquals(2, activity.noticeWebViewLayout.getChildCount());
		assertEquals(URL + "?fontScale=1.5", shadowOf(activity.webView).getLastLoadedUrl());

		GameActivity.removeNews();
		ShadowLooper.idleMainLooper();
		// removeNews empties the layout and sets the webView field to null.
		assertEquals(0, activity.noticeWebViewLayout.getChildCount());
		assertNull(activity.webView);
	}

	@Test
	public void pauseKeepsThePageForShowLastWebViewAndRemoveNewsForgetsIt() {
		ActivityController<SoGameActivity> controller = TestSupport.launch("46000");
		SoGameActivity activity = controller.get();
		show();

		// Pausing takes the views out of the layout but keeps the page, which showLastWebView
		// reloads after resume.
		controller.pause();
		ShadowLooper.idleMainLooper();
		assertEquals(0, activity.noticeWebViewLayout.getChildCount());
		controller.resume();
		GameActivity.showLastWebView();
		ShadowLooper.idleMainLooper();
		assertEquals(URL + "?fontScale=1.5", shadowOf(activity.webView).getLastLoadedUrl());

		GameActivity.removeNews();
		// After removeNews, showLastWebView adds nothing.
		GameActivity.showLastWebView();
		ShadowLooper.idleMainLooper();
		assertEquals(0, activity.noticeWebViewLayout.getChildCount());
	}
}

/*
 * Turns the message codes GameActivity posts into changes to a single overlay web view and its
 * loading spinner inside the activity's noticeWebViewLayout. Each message is first passed to
 * Cocos2dxHandler, then the four web-view codes are handled here. When a view is created, its URL,
 * geometry and font scale are saved so showLastWebView can rebuild it. Full removal clears that
 * URL, while the pause path keeps it. The view references live on the activity, and a show request
 * is ignored while a web view already exists, so at most one is shown.
 */
package com.tencent.tmgp.zombiecf;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxHandler;

public class GameActivityHandler extends Cocos2dxHandler {
	/**
	 * The saved parameters of the last created web view, which showLastWebView replays.
	 */
	private String m_strLastUrl;
	private int m_nLastTopMarginPercent;
	private int m_nLastHeightPercent;
	private int m_nlastWidthPercent;
	private float m_fLastFontScale;

	public static String m_strHtmlCurrentContent;
	
	public static final int AD_VIEW_VISIBILITY_MESSAGE = 100;
	public static final int HANDLER_PURCHASE = 101;
	public static final int HANDLER_REMOVE_WEB_VIEW = 102;
	public static final int HANDLER_DELETE_BACKUP_DATA = 103;
	public static final int HANDLER_SHOW_WEB_VIEW = 104;
	public static final int HANDLER_DOWNLOAD_IMAGE_FINISHED = 105;
	public static final int HANDLER_SHOW_LAST_WEBVIEW = 106;
	public static final int HANDLER_REMOVE_WEBVIEW_4_PAUSE = 109;
	
	private GameActivity mActivity;
	
	public GameActivityHandler(GameActivity activity) {
		super(activity);
		mActivity = activity;
		
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case HANDLER_REMOVE_WEB_VIEW:
			removeWebView();
			break;
		case HANDLER_SHOW_WEB_VIEW:
		{
			// msg.obj must be a ShowWebViewParam, or this cast throws a ClassCastException.
			GameActivity.ShowWebViewParam showWebViewParam = (GameActivity.ShowWebViewParam)msg.obj;
			showWebView(showWebViewParam.m_strUrl, showWebViewParam.m_yMarginPecent, showWebViewParam.m_nWidthPecent, showWebViewParam.m_nHeightPecent, showWebViewParam.m_fFontScale);
			break;
		}
		case HANDLER_SHOW_LAST_WEBVIEW:
		{
			showLastWebView();
			break;
		}
		case HANDLER_REMOVE_WEBVIEW_4_PAUSE:
		{
			removeWebView4Pause();
			break;
		}
		}
	}
	private void removeWebView(){

		// Clearing the URL makes a later showLastWebView do nothing until a new view is shown.
		m_strLastUrl = "";
		m_nLastTopMarginPercent = 0;
		m_nlastWidthPercent = 0;
		m_nLastHeightPercent = 0;
		if (mActivity.webView != null){
			mActivity.noticeWebViewLayout.removeView(mActivity.progressBar);
			mActivity.noticeWebViewLayout.removeView(mActivity.webView);
			mActivity.webView.destroy();
			mActivity.webView = null;
			mActivity.progressBar = null;
			// Focus returns to the GL surface so input goes back to the game.
			mActivity.mGLSurfaceView.requestFocus();
		}
	}
	
	/**
	 * Performs the same teardown as removeWebView but keeps the saved parameters for a later
	 * restore.
	 */
	private void removeWebView4Pause(){

		if (mActivity.webView != null){
			mActivity.noticeWebViewLayout.removeView(mActivity.progressBar);
			mActivity.noticeWebViewLayout.removeView(mActivity.webView);
			mActivity.webView.destroy();
			mActivity.webView = null;
			mActivity.progressBar = null;
			mActivity.mGLSurfaceView.requestFocus();
		}
	}
	@SuppressLint("NewApi")
	private void showLastWebView()
	{
		// Only rebuilds when a non-empty URL was saved.
		if(m_strLastUrl != null && !isStringEmpty(m_strLastUrl)){
			showWebView(m_strLastUrl, m_nLastTopMarginPercent, m_nlastWidthPercent, m_nLastHeightPercent, m_fLastFontScale);
		}
		
	}
	boolean isStringEmpty(String theStr){
		return (theStr == null || theStr.length() == 0);
	}
	
		
	@SuppressLint("SetJavaScriptEnabled") private void showWebView(String strUrl, int topMarginPercent, int nWidthPecent, int nHeightPecent, float fontScale){
		// A request that arrives while a web view exists is ignored entirely, including its
		// parameters.
		if (mActivity.webView == null){
			m_strLastUrl = strUrl;
			m_nLastTopMarginPercent = topMarginPercent;
			m_nlastWidthPercent = nWidthPecent;
			m_nLastHeightPercent = nHeightPecent;
			m_fLastFontScale = fontScale;
			mActivity.webView = new WebView(mActivity);
			
			mActivity.webView.getSettings().setJavaScriptEnabled(true);
			mActivity.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            mActivity.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            mActivity.webView.setHorizontalScrollBarEnabled(false);
			mActivity.noticeWebViewLayout.addView(mActivity.webView);
			
			DisplayMetrics displaymetrics = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
						

			// On a 1080x1920 screen, a width of 80% and a height of 50% give 864x960 pixels.
			int width = (int)(displaymetrics.widthPixels * (nWidthPecent / 100.0F));
			int height = (int)(displaymetrics.heightPixels * (nHeightPecent / 100.0F));
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
			// -1 centers the view vertically
			if(topMarginPercent == -1){
				// Continuing that example, -1 gives (1920-960)/2 = 480, while 10% would give 192.
				layoutParams.topMargin = (int) ((float) (displaymetrics.heightPixels - height) / 2);
			}else{
				layoutParams.topMargin = (int) (displaymetrics.heightPixels * topMarginPercent / 100.0F);
			}
			
			// The view is always centered horizontally: (1080-864)/2 = 108.
			layoutParams.leftMargin = (int) ((float) (displaymetrics.widthPixels - width) / 2);
			
			mActivity.webView.setLayoutParams(layoutParams);
			
			// An alpha of 1 out of 255 makes the background almost fully transparent.
			mActivity.webView.setBackgroundColor(Color.argb(1, 255, 255, 255));

			// For example, "notice.html" with a scale of 1.5 loads "notice.html?fontScale=1.5".
			String strUrlWithFontSize = strUrl + "?fontScale=" + fontScale;
			mActivity.webView.loadUrl(strUrlWithFontSize);
			
			
			mActivity.progressBar = new ProgressBar(mActivity);
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					64, 64);
			// The 64-pixel spinner is centered on the web view: 108 + 864/2 - 32 = 508.
			layoutParams2.leftMargin = layoutParams.leftMargin + layoutParams.width/2 - 32;
			layoutParams2.topMargin = layoutParams.topMargin + layoutParams.height/2 - 32;
			mActivity.progressBar.setLayoutParams(layoutParams2);
			mActivity.noticeWebViewLayout.addView(mActivity.progressBar);
			
			// Returning true consumes long clicks, so no selection or context menu appears.
			mActivity.webView.setOnLongClickListener(new View.OnLongClickListener(){
				   
				@Override
				public boolean onLongClick(View arg0) {
					return true;
				}
			       
			});

			mActivity.webView.setWebViewClient(new WebViewClient() {
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {  
					// Every navigated link loads inside this same web view.
					view.loadUrl(url);
					return true;
				}
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					mActivity.progressBar.setVisibility(View.VISIBLE);
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					mActivity.progressBar.setVisibility(View.GONE);
					 mActivity.webView.scrollBy(0,-3);
				}
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					// A load error hides the spinner just as a finished load does.
					mActivity.progressBar.setVisibility(View.GONE);
				}
			});
		}
		
	}
	
	
	
}

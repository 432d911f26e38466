/*
 * Acts as the Cocos2d-x activity and the one live instance behind static bridge methods for device
 * and app details, store links, network state, notifications, the soft keyboard, purchases and
 * web-view overlays. onCreate stores itself in s_instance and STATIC_REF, fills the static device
 * fields through init, creates the handler and an empty full-screen overlay layout, schedules an
 * alarm and only then calls native code to create OpenGL. Static methods that use s_instance or
 * _handler need onCreate to have run, or they throw a NullPointerException. Web-view requests
 * never touch views directly; they post message codes that GameActivityHandler turns into view
 * changes. onResume saves the last play time in seconds, and onPause posts removal of any open web
 * view.
 */
package com.tencent.tmgp.zombiecf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.blood.framework.CrashDumpUploader;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity{
	private static final int BOTTOM_LEFT = 0;
	/**
	 * Preferences key under which updateLastPlayTime stores the last resume time, in whole
	 * seconds.
	 */
	static final String PREFS_KEY_LAST_PLAY_TIME = "prefs_key_last_play_time";
	static final String PREFS_KEY_TIME_DIFF_4_NOTI = "prefs_key_time_diff_4_NOTI";

	/**
	 * Set in onCreate and null until then, so every static helper that dereferences it depends on
	 * the activity having been created.
	 */
	private static GameActivity s_instance = null;
	/**
	 * Created in onCreate; the static web-view methods only post messages to it, so calling them
	 * earlier throws.
	 */
	public static GameActivityHandler _handler; // the handler
	


	protected int _promoteIndex;


	/**
	 * Refreshed from preferences on every onStart, falling back to "0" when no "User_ID" entry
	 * exists.
	 */
	public static String s_userID;

	public static GameActivity getInstance() {
		return s_instance;
	}
	
	/**
	 * sIMEI, sAndroidID and sCountry are filled by init; after it runs, each is non-null, with ""
	 * standing for an unavailable value.
	 */
	private static String sIMEI;
	private static String sAndroidID;
	private static String sCountry;
	
	public static void setAdViewVisibility(int vis, int adPositionType) {
	
	}
	
	/**
	 * Any failure to open the store page, for example when no app handles the market scheme, is
	 * printed and swallowed.
	 */
	public static void rateGame() {
		try {
			s_instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUri(s_instance.getPackageName()))));
		} catch (Throwable ignored) {
			ignored.printStackTrace();
		}
	}
	private static String getMarketUri(String packageStr) {
		String result = "market://details?id=";
		result += packageStr;
		return result;
	}
	/**
	 * The same object as s_instance, exposed as a Context through getContext.
	 */
	public static Context STATIC_REF = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        STATIC_REF = this;
        // The screen stays on for as long as this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  		
        
		s_instance = this;
		// Device identifiers are gathered before native code is started further down, so later
		// static getters return filled values.
		init(this);

		
		DeviceInformation.getDeviceInformation(this);
		// Hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		_promoteIndex = 1;

		_handler = new GameActivityHandler(this);
		// The overlay layout must exist before the handler can add a web view to it.
		setupWebView();
		BootReceiver.scheduleAlarm(this);
		// Native OpenGL creation comes last, after the handler and overlay exist, so native calls
		// back into the static methods find them ready.
		nativeCreateOpenGL();
		
	}

	public static Context getContext() {
        return STATIC_REF;
    }


	@Override
	public void onStart(){
		super.onStart();
			
		s_userID = CCPrefs.getString(this, "User_ID", "0");
		
		// Runs on every start, handing the application context and the upload endpoint to the
		// crash dump uploader.
		CrashDumpUploader.getInstance().checkAndUpload(getApplicationContext(), "http://crashdump.example:18080/index.php/upload/");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Posted rather than done here; the pause path removes the view but keeps the saved URL
		// and geometry, so showLastWebView can rebuild it later.
		_handler.sendMessage(_handler.obtainMessage(GameActivityHandler.HANDLER_REMOVE_WEBVIEW_4_PAUSE));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		updateLastPlayTime();
	}
	
	
	private void updateLastPlayTime() {
		// Milliseconds are cut to whole seconds, so 123456789 ms is stored as 123456.
		long curPhoneTime = System.currentTimeMillis()/1000;
		CCPrefs.saveLong(this, PREFS_KEY_LAST_PLAY_TIME, curPhoneTime);
	}
	
	
	
	 @Override
	 public void onWindowFocusChanged(boolean hasFocus) {
		 // Native code hears of the focus change before the base class handles it.
		 nativeOnWindowFocusChanged(hasFocus);
		 super.onWindowFocusChanged(hasFocus);
	 }
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns the version code as text, for example 12 becomes "12", or "" if the package lookup
	 * fails.
	 */
	public static String getAppVersionCode() {
	    try {
	        PackageInfo pinfo = s_instance.getPackageManager().getPackageInfo(s_instance.getPackageName(), 0);
	        if(null != pinfo) {
	            return "" + pinfo.versionCode;
	        }

	    } catch (NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return "";
	}
	
	public static String getAppVersionName() {
	    try {
	        PackageInfo pinfo = s_instance.getPackageManager().getPackageInfo(s_instance.getPackageName(), 0);
	        if(null != pinfo) {
	            return pinfo.versionName;
	        }

	    } catch (NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return "";
	}

	public static String getGamePackageName(){
		return getInstance().getPackageName();
	}

	/**
	 * Null from DeviceInformation is turned into "" here and in the next two getters, so callers
	 * always get a non-null string.
	 */
	public static String getDeviceID(){
		String r = DeviceInformation.getDeviceId();
		if(r == null) r = "";
		return r;
	}

	public static String getDeviceType(){
		String r = DeviceInformation.getDeviceType();
		if(r == null) r = "";
		return r;
	}

	public static String getOsVersion(){
		String r = DeviceInformation.getOsVersion();
		if(r == null) r = "";
		return r;
	}

	public static String getNewGUID(){
		return UUID.randomUUID().toString();
	}


	/**
	 * The numeric form of getAppVersionCode; it returns 0 when the lookup fails.
	 */
	public static int getVersionCode(){
	    try {
	        PackageInfo pinfo = s_instance.getPackageManager().getPackageInfo(s_instance.getPackageName(), 0);
	        if(null != pinfo) {
	            return pinfo.versionCode;
	        }

	    } catch (NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return 0;
	}
	
	public static String getDeviceModel(){
		return android.os.Build.MODEL;
	}
	public static String getIMEI(){
		return sIMEI;
	}
	public static String getAndroidID(){
		return sAndroidID;
	}
	
	public static int getSDKInt(){
		return android.os.Build.VERSION.SDK_INT;
	}
	
	public static String getCountry(){
		return sCountry;
	}
	
	/**
	 * Returns the default locale's country code unchanged, for example "US", unlike getCountry,
	 * whose value init lowercases.
	 */
	public static String getLocale(){
		Locale l = Locale.getDefault();
		if(l != null){
			return l.getCountry();
		}else{
			return "";
		}
		
	}
	

    
    /**
     * The country falls back from the network ISO code to the SIM ISO code to the configuration
     * locale's country, and the result is lowercased, so "US" becomes "us". Any Throwable from the
     * telephony lookup, such as a missing permission, is swallowed, and the fallbacks below still
     * run.
     */
    public static void init(Context context){
		try{
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			sIMEI = telephonyManager.getDeviceId();
			sCountry = telephonyManager.getNetworkCountryIso();
			if(sCountry == null || sCountry.equals("")){
				sCountry = telephonyManager.getSimCountryIso();
			}
		}catch(Throwable t){
			
		}
		if(sIMEI == null) sIMEI = "";

		if(sCountry == null || sCountry.equals("")){
			Configuration config = context.getResources().getConfiguration();
			Locale local = config.locale;
			sCountry = local.getCountry();
		}
		sCountry = sCountry.toLowerCase();	
		try{
			sAndroidID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}catch(Throwable t){	
		}
		// A failed or null Android ID lookup leaves "" rather than null.
		if(sAndroidID == null) sAndroidID = "";
    }

	/***
	 * Check whether New App is installed.
	 * If so, run the new app, if not, jump into the market page
	 * @param newPkgName
	 */
	public static void checkNewApk(String newPkgName){
		// System apps and updated system apps are skipped, so a matching package of that kind
		// counts as not found and leads to the store page. When the package is found, this
		// activity is finished before the other app's launch intent is started.
		PackageManager packageManager = getInstance().getPackageManager();
		boolean bFound = false;
		
		List<ApplicationInfo> list = packageManager.getInstalledApplications(0);
		if (list != null) {
			if (list.size() > 0) {
				for (ApplicationInfo app : list) {
					if (app.packageName != null && (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && (app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
						if(app.packageName.equals(newPkgName) == true){
							bFound = true;
							break;
						}
					}
				}	
			}
		}
		
		if(bFound){
			getInstance().finish();
			Intent intent = packageManager.getLaunchIntentForPackage(newPkgName);
			getInstance().startActivity(intent);				
		}else{
			try {
				getInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUri(newPkgName))));
			} catch (Throwable ignored) {
				ignored.printStackTrace();
			}
		}
	}
	
	public void showSoftKeyboard(){
		InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
		// toggleSoftInput toggles, so calling this while the keyboard is already shown can hide
		// it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS); 	
	}
	public void hideSoftKeyboard(View v){
		InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
		// The window token comes from the given view, so that view must be attached to a window.
		imm.hideSoftInputFromWindow(v.getWindowToken(),0);	
	}
    private RelativeLayout m_NoteLayout;
    RelativeLayout noticeWebViewLayout;
	public RelativeLayout mRelativeLayout;
    public ProgressBar progressBar;
    public WebView webView;
	/**
	 * The empty layout is added over the content view; the handler later places the web view and
	 * its progress bar inside it.
	 */
	private void setupWebView(){
		noticeWebViewLayout = new RelativeLayout(this);
		addContentView(noticeWebViewLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
 	
	
	public static void showLastWebView(){
		_handler.sendMessage(_handler.obtainMessage(GameActivityHandler.HANDLER_SHOW_LAST_WEBVIEW));
	}
	
	public static void removeNews() {
		_handler.sendMessage(_handler.obtainMessage(GameActivityHandler.HANDLER_REMOVE_WEB_VIEW));	
    }
      	
    /**
     * The parameters are bundled into an inner ShowWebViewParam and carried to the handler as
     * msg.obj. Width and height are percentages of the screen, and a y margin of -1 centers the
     * view vertically.
     */
    public static void showWebView(int yMarginPecent, int nWidthPecent, int nHeightPecent, String strUrl, float fontScale){
		_handler.sendMessage(_handler.obtainMessage(GameActivityHandler.HANDLER_SHOW_WEB_VIEW, s_instance.new ShowWebViewParam(yMarginPecent, nWidthPecent, nHeightPecent, strUrl, fontScale)));

    }
	
	public static void showNews(int yMarginPecent, int nWidthPecent, int nHeightPecent, String strUrl, float fontScale){

		showWebView(yMarginPecent, nWidthPecent, nHeightPecent, strUrl, fontScale);
		

	}
      
	/**
	 * Returns the strings "true" or "false" rather than a boolean; with no active network it
	 * returns "false".
	 */
	public static String hasNetwork(){

		 ConnectivityManager cm = (ConnectivityManager) s_instance.getSystemService(Context.CONNECTIVITY_SERVICE); 
		    NetworkInfo info = cm.getActiveNetworkInfo(); 
		
		if(info == null){
			return "false";
		}
		else{
    		boolean nIsConnected = info.isConnected();		
			return (nIsConnected ? "true" : "false");
		}
			
	}
	
	private native void nativeCreateOpenGL();
	
	public static void downloadNewApk(String newApkUrl){
		// 下载并且安装新APK
        Intent intent;  
        try {  
            intent = new Intent(Intent.ACTION_VIEW);  
            intent.setData(Uri.parse(newApkUrl));
			getInstance().startActivity(intent); 
        } catch (Exception e) {  
            e.printStackTrace();  
        } 
	}

	
	public static void cancelAllNotifications(){
		NotificationManager notificationManager = (NotificationManager) s_instance.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels every notification this app has posted.
		notificationManager.cancelAll();
	}

	public native boolean   shouldShowAd();
	private native void		nativeOnWindowFocusChanged(boolean hasFocus);
	public native void		nativeOnOpenGL(String ret);
	public native void		nativeCancelOpenGL(String ret);
	public native void		nativeSetRespondToMenuKey();
	public native void		nativeSetCallJniOnExit();
	private native void     nativeQueryInventoryStarted();
    private native void     nativeQueryInventoryFinished(boolean bSuccessOrNot);

	/**
	 * Carries one show request from a static caller to the handler through the message object.
	 */
	class ShowWebViewParam {
		public String m_strUrl;
		public int m_yMarginPecent;
		public int m_nWidthPecent;
		public int m_nHeightPecent;
		public float m_fFontScale;
		public ShowWebViewParam(int yMarginPecent, int nwidthPecent, int nheightPecent, String strUrl, float fontScale)
		{
			m_yMarginPecent = yMarginPecent;
			m_nWidthPecent = nwidthPecent;
			m_nHeightPecent = nheightPecent;
			m_strUrl = strUrl;
			m_fFontScale = fontScale;
		}
	}

	class MailInfo {
		public String m_strName;
		public String m_strContent;
		public int m_nWidthPecent;
		public int m_nHeightPecent;

		public MailInfo(int nwidthPecent, int nheightPecent, String strName,
				String strMessageContent) {
			m_nWidthPecent = nwidthPecent;
			m_nHeightPecent = nheightPecent;
			m_strName = strName;
			m_strContent = strMessageContent;
		}
	}

	private static final String base64EncodedPublicKey = "";

	private static final int RC_REQUEST = 10001;
	


	static {
		// Loads the "game" native library when the class is initialized, before any native method
		// here can be called.
		System.loadLibrary("game");
	}

	private final static String[] PURCHASE_ITEM_WORD = {"game_valid" , "gift2" , "diamond2", "diamond1", "diamond3", "coin1" , "coin2", "coin3", "revival" , "gift1"};

	public static void purchase(String itemNo) {
		// Purchases go straight to PurchaseHandler, and no handler message is involved.
		PurchaseHandler.onBuyRequest(itemNo);
	}
}

/*
 * Extends the game activity so that it picks one carrier billing SDK from the SIM operator code,
 * sets it up in onCreate, and passes intents and lifecycle events to WGPlatform. determineCarrier
 * must run before the billing branch because it sets the static s_carrier that the branch reads.
 * Static fields hold the latest instance, the mobile purchase object and the listeners. Static
 * helpers post telecom dialogs to the UI thread, and three switches return the fixed text "false".
 */
package com.tencent.tmgp.zombiecf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.unicom.dcLoader.Utils;

import mm.purchasesdk.Purchase;

public class SoGameActivity extends GameActivity
{	
	public static GameActivity s_instance = null;
	//CMCC info 
	public static CMCC_MM_IAPListener s_CMCC_MM_Listener;
	public static Purchase s_CMCC_MM_Purchase = null;
	
	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	// 移动
	public static final int CHINA_MOBILE = 0;
	// 电信
	public static final int CHINA_TELECOME = 1;
	// 联通
	public static final int CHINA_UNICOM = 2;
	
	// carrier id
	public static int s_carrier = -1;
	
	// CT listener
	public static EgamePayListener s_CT_Listener;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	// This is static and reset on each creation, so it points to the newest activity.
    	s_instance = this;
    	
    	//初始化运营商信息
    	determineCarrier();
    	
    	//init CMCC MM order
    	if(s_carrier == CHINA_MOBILE){
    		s_CMCC_MM_Purchase = Purchase.getInstance();
    		try {
    			// A failure here is only logged, and init is still attempted.
    			s_CMCC_MM_Purchase.setAppInfo(APPID, APPKEY);
    		}catch (Exception e) {
    			e.printStackTrace();
    		}
    		s_CMCC_MM_Listener = new CMCC_MM_IAPListener(this);
    		try {
    			s_CMCC_MM_Purchase.init(this, s_CMCC_MM_Listener);
    		}catch (Exception e) {
    			e.printStackTrace();
    			// Returning here also skips the WGPlatform setup below for this creation.
    			return;
    		}
    	} else if(CHINA_UNICOM == s_carrier) {
    		Utils.getInstances().initSDK(this, 0);
    	} else if(CHINA_TELECOME == s_carrier) {
    		//发行渠道，初始化
    		EgamePay.init(this);
    		s_CT_Listener = new CTIAPListener();
    	}

		
        MsdkBaseInfo baseInfo = new MsdkBaseInfo();
        baseInfo.qqAppId="YOUR_QQ_APP_ID";
        baseInfo.qqAppKey="YOUR_QQ_APP_KEY";

        WGPlatform.Initialized(this,baseInfo);
        // The launch intent is handled here, and onNewIntent handles later ones delivered to the
        // same activity.
        WGPlatform.handleCallback(getIntent());
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        WGPlatform.handleCallback(intent);
    }
   
    @Override
    protected void onPause()
    {
        super.onPause();
        
        WGPlatform.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        WGPlatform.onResume();
    }

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
        
        WGPlatform.onDestory(this);
    }
	
	public static void showCMCCExitDlg(){
		
	}
		
	private void determineCarrier() {
		// An empty operator string, as with no SIM, matches none of the codes and ends in the -1
		// branch.
		TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		
		String operator = manager.getSimOperator();
		if (operator != null) {
			// 确定运营商
			// 中国移动
			if (operator.contentEquals("46000") || operator.contentEquals("46002")
					|| operator.contentEquals("46007")) {
				s_carrier = CHINA_MOBILE;
			}
			// 中国联通
			else if (operator.contentEquals("46001") || operator.contentEquals("46006")
					|| operator.contentEquals("46010")) {
				s_carrier = CHINA_UNICOM;
			}
			// 中国电信
			else if (operator.contentEquals("46003") || operator
					.contentEquals("46005")) {
				s_carrier = CHINA_TELECOME;
			}
			else {
				// 未知运营商
				s_carrier = -1;
			}
		}
	}
	
	//移动音乐开关控制
	public static String isCMCCMusicEnabled() {
		// These switches return text rather than a boolean, so callers compare strings.
		return "false";
	}
	
	public static String shouldCallJniForMusicEnabled(){
		return "false";
	}
	
	public static void ctMoreGames() {
		// runOnUiThread makes the CheckTool call on the main thread, whatever thread calls this.
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CheckTool.more(GameActivity.getInstance());
			}
		});
	}
	public static void showCTExitDlg(){
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Confirming exit finishes the activity that GameActivity.getInstance() returns.
				// Cancel does nothing, so the game keeps running.
				CheckTool.exit(GameActivity.getInstance(), new ExitCallBack() {
					@Override
					public void exit() {
						GameActivity.getInstance().finish();
					}


					@Override
					public void cancel() {

					}
				});
			}
		});
	}
	//是否显示电信logo
	public  static String shouldShowCTLogo()
	{
		return "false";
	}
	
}

/*
 * Receives purchase SDK callbacks and passes billing results to PurchaseHandler. Codes 102, 104
 * and 1001 with a result map report the Paycode as a success. Any other code reports a failure.
 * The constructor casts its context to GameActivity, so it must be given that activity.
 */
package com.tencent.tmgp.zombiecf;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;

public class CMCC_MM_IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
	
	private GameActivity mGameActivity = null;
	
	public CMCC_MM_IAPListener(Context context) {
		mGameActivity = (GameActivity)context;
	}

	public void onAfterApply() {
	}

	public void onAfterDownload() {
	}

	public void onBeforeApply() {
	}  

	public void onBeforeDownload() {
		
	}

	public void onBillingFinish( int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String paycode = "";
		String tradeID = "";
		Log.d(TAG, "1");
		if (code == 102 || code == 104||code==1001 ) {// 认证计费成功
			Log.d(TAG, "2");
			// A success code with a null map reports neither success nor failure.
			if (arg1 != null) {
				paycode = (String)arg1.get("Paycode");
				tradeID = (String)arg1.get("TradeID");
				PurchaseHandler.on_CMCC_MM_BuySuccess(paycode);
				Log.d(TAG, "3");
			}
		} else {
			Log.d(TAG, "4");
			PurchaseHandler.on_CMCC_MM_BuyFail();
			// 认证计费失败
		}
		Log.d(TAG, "5");
	}

	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
	}

	public void onQueryFinish(int code, HashMap map) {
	}

	public void onUnsubscribeFinish(int arg0) {
	}
}

/*
 * Passes payment SDK results to PurchaseHandler. Success sends the toolsAlias value as the pay
 * code, failure sends the error number, and cancel reports a failure with no number.
 */
package com.tencent.tmgp.zombiecf;

import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.Map;

public class CTIAPListener implements EgamePayListener
{
	@Override
	public void paySuccess(Map<String, String> params)
	{
        String paycode = params.get("toolsAlias");
        PurchaseHandler.onCTBuySuccess(paycode);
	}

	@Override
	public void payFailed(Map<String, String> params,int errorInt)
	{
		PurchaseHandler.onCTBuyFail(errorInt);
	}

	@Override
	public void payCancel(Map<String, String> params)
	{
		PurchaseHandler.onCTBuyFail();
	}
}

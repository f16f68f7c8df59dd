/*
 * Billing service for purchase checks: a buy request gets response code 0 and a pending intent,
 * and the last consume call is recorded so a check can see which token the game consumed.
 */
package jp.norvavex.YotonGame;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.UnpaidBillingService;

import org.robolectric.RuntimeEnvironment;

/** Test code alone: the store's billing stand-in set to paid. */
class PaidBillingService extends UnpaidBillingService {

	/**
	 * Null until consumePurchase runs, then version, package and token joined by single spaces,
	 * e.g. "3 jp.norvavex.YotonGame token-1".
	 */
	String consumed;

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
				new Intent("buy " + sku), PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		consumed = apiVersion + " " + packageName + " " + purchaseToken;
		return 0;
	}
}

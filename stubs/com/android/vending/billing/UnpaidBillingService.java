/*
 * Stand-in for the store's billing service (not rebuilt here): it always answers unpaid.
 */
package com.android.vending.billing;

import android.os.Bundle;

public class UnpaidBillingService extends IInAppBillingService.Stub {

    static final int BILLING_UNAVAILABLE = 3;
    static final int ITEM_NOT_OWNED = 8;

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        // Unlike Google Play, this stub never adds a BUY_INTENT, and every purchase gets
        // BILLING_UNAVAILABLE.
        bundle.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return ITEM_NOT_OWNED;
    }
}

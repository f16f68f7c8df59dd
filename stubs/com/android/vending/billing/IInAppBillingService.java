/*
 * Stand-in for the store's in-app billing service interface (not rebuilt here):
 * plain Java, with only the calls that the game makes.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public interface IInAppBillingService {

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        public static IInAppBillingService asInterface(IBinder service) {
            Log.i("IInAppBillingService", "connected to " + service);
            // Casts directly, where the generated AIDL Stub would wrap a foreign binder in a
            // proxy.
            return (IInAppBillingService) service;
        }
    }
}

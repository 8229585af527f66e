// Stand-in for the Play Billing client library (com.android.billingclient:billing 4): the Play Store's billing service cannot run here.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

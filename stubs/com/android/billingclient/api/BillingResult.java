// Stand-in for the Play Billing client library (com.android.billingclient:billing 4): the Play Store's billing service cannot run here.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
